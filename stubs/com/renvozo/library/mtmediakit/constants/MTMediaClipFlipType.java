// Stand-in for the media SDK's mirroring of a clip (com.renvozo.library.mtmediakit.constants.MTMediaClipFlipType),
// which no registry serves.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaClipFlipType {
    FLIP_NONE(0), FLIP_HORIZONTAL(1), FLIP_VERTICAL(2), FLIP_VERTICAL_HORIZONTAL(3);

    private final int type;

    MTMediaClipFlipType(int type) {
        this.type = type;
    }

    /** The flip code the engine's tracks take (MTITrack.setFlip). */
    public int getType() {
        return type;
    }
}
