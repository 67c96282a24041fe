// Stand-in for the media SDK's effect type enum (com.renvozo.library.mtmediakit.constants
// .MTMediaEffectType), which no registry serves: the kinds of effects an editor holds.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaEffectType {
    PIP,
    AR_EFFECT,
    MATTE,
    MUSIC,
    Filter
}
