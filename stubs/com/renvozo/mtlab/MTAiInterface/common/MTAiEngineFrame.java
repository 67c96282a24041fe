// Stand-in for the native AI engine SDK's input frame (no registry serves the SDK).
package com.renvozo.mtlab.MTAiInterface.common;

public class MTAiEngineFrame {
    public boolean firstFrame;
    public boolean captureFrame;
    public MTAiEngineImage colorImage;
}
