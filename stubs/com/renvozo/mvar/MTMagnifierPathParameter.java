// Stand-in for the AR engine's magnifier crop-path parameters
// (com.renvozo.mvar.MTMagnifierPathParameter, filled by the engine's native side, which no
// registry serves).
package com.renvozo.mvar;

public class MTMagnifierPathParameter {
    /** 0 for a shape mask, otherwise a path mask. */
    public int type;
    public int shape;
    public int mType;
    public float circular;
    public int mPointCount;
    public float mPathWidth;
    public float mPathHeight;
}
