// Stand-in for the media SDK's mirroring of a clip (com.renvozo.library.mtmediakit.constants.MTMediaClipFlipType),
// which no registry serves.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaClipFlipType {
    FLIP_NONE, FLIP_HORIZONTAL, FLIP_VERTICAL, FLIP_VERTICAL_HORIZONTAL
}
