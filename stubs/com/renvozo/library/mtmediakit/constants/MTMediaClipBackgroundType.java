// Stand-in for the media SDK's fill behind a clip that leaves canvas uncovered (com.renvozo.library.mtmediakit.constants.MTMediaClipBackgroundType),
// which no registry serves.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaClipBackgroundType {
    NONE
}
