// Stand-in for the media SDK's kind of speed change of a clip (com.renvozo.library.mtmediakit.constants.MTMediaClipSpeedMode),
// which no registry serves.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaClipSpeedMode {
    MT_MEDIA_CLIP_SPEED_MODE_NONE, MT_MEDIA_CLIP_SPEED_MODE_STANDARD, MT_MEDIA_CLIP_SPEED_MODE_CURVE
}
