// Stand-in for the media SDK's manager status enum (com.renvozo.library.mtmediakit.core
// .MTMediaStatus), which no registry serves: the states a media manager passes through.
package com.renvozo.library.mtmediakit.core;

public enum MTMediaStatus {
    NONE,
    CREATE,
    INIT,
    PREVIEW,
    SAVE
}
