// Stand-in for the media SDK's scale pair (com.renvozo.library.mtmediakit.model.ScaleWrap), which
// no registry serves.
package com.renvozo.library.mtmediakit.model;

public class ScaleWrap {
    public final float xScale;
    public final float yScale;

    public ScaleWrap(float xScale, float yScale) {
        this.xScale = xScale;
        this.yScale = yScale;
    }
}
