package com.lormeren.video.mediakit

/**
 * The beauty effects the media kit can switch on for the edited video: the editor tabs enable
 * theirs through BaseEditStudioStateHolder.enableMediaKitEffect.
 */
enum class MediaKitEffect {
    RETOUCH,
    FACE_TUNE,
    BODY_TUNE,
    MAKE_UP,
}
