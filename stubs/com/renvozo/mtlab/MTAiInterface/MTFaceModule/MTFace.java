// Stand-in for the native AI engine SDK's detected face (no registry serves the SDK): its bounds
// in image pixels.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

import android.graphics.RectF;

public class MTFace {
    public RectF faceBounds;

    public MTFace(RectF faceBounds) {
        this.faceBounds = faceBounds;
    }
}
