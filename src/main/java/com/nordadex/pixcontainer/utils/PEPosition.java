/*
 * Mutable transform state. translate and anchor start at (0.5, 0.5), rotate at 0, and ratio and
 * scale at 1.
 */
package com.nordadex.pixcontainer.utils;

import android.graphics.PointF;

public final class PEPosition {
    /**
     * The references are final but PointF coordinates stay mutable, so callers change the points
     * in place rather than replace them.
     */
    public final PointF translate = new PointF(0.5f, 0.5f);
    public final PointF anchor = new PointF(0.5f, 0.5f);

    public float rotate;

    public float ratio = 1.0f;

    public float scale = 1.0f;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PEPosition(translate=");
        builder.append(this.translate);
        builder.append(", anchor=");
        builder.append(this.anchor);
        builder.append(", rotate=");
        builder.append(this.rotate);
        builder.append(", ratio=");
        builder.append(this.ratio);
        builder.append(", scale=");
        return builder.append(this.scale).append(')').toString();
    }
}
