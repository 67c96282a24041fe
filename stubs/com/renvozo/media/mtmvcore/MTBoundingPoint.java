// Stand-in for the native video engine's bounding box of a track on the canvas
// (com.renvozo.media.mtmvcore.MTBoundingPoint, backed by the engine's native library, which no
// registry serves): the four corners of the box, in canvas pixels.
package com.renvozo.media.mtmvcore;

import android.graphics.PointF;

public class MTBoundingPoint {
    public PointF mTopLeft = new PointF();
    public PointF mTopRight = new PointF();
    public PointF mBottomLeft = new PointF();
    public PointF mBottomRight = new PointF();
}
