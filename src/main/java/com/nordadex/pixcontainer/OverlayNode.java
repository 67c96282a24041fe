package com.nordadex.pixcontainer;

import android.graphics.PointF;

/**
 * Adds nothing to ContainerNode, so reset stays a no-op.
 */
public final class OverlayNode extends ContainerNode {
    // Receives the angle of the first two fingers; does nothing here.
    public void onRotate(float rotation, PointF focus) {
    }
}
