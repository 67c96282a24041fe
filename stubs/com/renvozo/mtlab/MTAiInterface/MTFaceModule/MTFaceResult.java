// Stand-in for the native AI engine SDK's face module result (no registry serves the SDK).
package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

public class MTFaceResult {
    public MTFace[] faces;

    public MTFaceResult(MTFace[] faces) {
        this.faces = faces;
    }
}
