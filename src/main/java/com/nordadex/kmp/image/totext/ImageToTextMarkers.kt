package com.nordadex.kmp.image.totext

/** The request has started; nothing is sent yet. */
class ImageToTextStarted : ProgressMarker {
    override fun toString(): String = "Started"
}

/** Every byte of the request body has been sent; the reply is awaited. */
class ImageToTextUploaded : ProgressMarker {
    override fun toString(): String = "Uploaded"
}
