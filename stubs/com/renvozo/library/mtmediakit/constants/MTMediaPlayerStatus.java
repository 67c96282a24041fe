// Stand-in for the media SDK's player status enum (com.renvozo.library.mtmediakit.constants
// .MTMediaPlayerStatus), which no registry serves: the states the player reports to its listeners.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaPlayerStatus {
    MTMediaPlayerStatusOnPrepare,
    MTMediaPlayerStatusRenderStart,
    MTMediaPlayerStatusOnStart,
    MTMediaPlayerStatusOnPause,
    MTMediaPlayerStatusOnStop,
    MTMediaPlayerStatusOnComplete,
    MTMediaPlayerRenderOnceEnd
}
