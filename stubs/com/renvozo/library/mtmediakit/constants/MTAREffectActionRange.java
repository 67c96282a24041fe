// Stand-in for the media SDK's action range enum (com.renvozo.library.mtmediakit.constants
// .MTAREffectActionRange), which no registry serves: where an effect acts. The editor reads the
// ordinal order (video 0, canvas 1, pip 2, composite 3, placeholder 4).
package com.renvozo.library.mtmediakit.constants;

public enum MTAREffectActionRange {
    RANGE_VIDEO,
    RANGE_CANVAS,
    RANGE_PIP,
    RANGE_COMPOSITE,
    RANGE_PLACE_HOLDER
}
