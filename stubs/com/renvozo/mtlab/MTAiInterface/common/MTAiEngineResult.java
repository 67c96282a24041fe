// Stand-in for the native AI engine SDK's result of one run (no registry serves the SDK): null for
// every module that did not run.
package com.renvozo.mtlab.MTAiInterface.common;

import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;

public class MTAiEngineResult {
    public MTFaceResult faceResult;
}
