// Stand-in for the media SDK's way a clip fills the canvas (com.renvozo.library.mtmediakit.constants.MTMediaClipScaleType),
// which no registry serves.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaClipScaleType {
    CENTER_CROP
}
