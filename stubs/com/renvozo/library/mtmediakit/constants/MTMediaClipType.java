// Stand-in for the media SDK's clip kind enum (com.renvozo.library.mtmediakit.constants.MTMediaClipType),
// which no registry serves: the kinds of media a timeline clip holds.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaClipType {
    TYPE_VIDEO,
    TYPE_PHOTO,
    TYPE_GIF,
    TYPE_SNAPSHOT,
    TYPE_COMPOSITE
}
