// Stand-in for the media SDK's fill behind a clip that leaves canvas uncovered (com.renvozo.library.mtmediakit.constants.MTMediaClipBackgroundType),
// which no registry serves.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaClipBackgroundType {
    NONE(0), COLOR(1), BLUR(2), TEXTURE(3);

    private final int type;

    MTMediaClipBackgroundType(int type) {
        this.type = type;
    }

    /** The engine's code for this fill (handed to the track's setBackgroundType). */
    public int getType() {
        return type;
    }
}
