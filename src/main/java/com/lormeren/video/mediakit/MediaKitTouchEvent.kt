package com.lormeren.video.mediakit

/**
 * Touch-event flag the media engine carries on a track or effect ([text] is what is set with
 * setTouchEvent / touchEventFlag), so a touch on the player can be told apart by layer.
 */
enum class MediaKitTouchEvent(val text: String) {
    PLACEHOLDER("PLACEHOLDER"),
    PIP("PIP")
}
