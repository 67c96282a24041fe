// Stand-in for the native AI engine SDK's per-run switches (no registry serves the SDK): a module
// runs only when its option is set here.
package com.renvozo.mtlab.MTAiInterface.common;

import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;

public class MTAiEngineEnableOption {
    public MTFaceOption faceOption;
}
