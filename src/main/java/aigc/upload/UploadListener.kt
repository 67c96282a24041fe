package aigc.upload

/** Told how one upload goes: its progress, then its result. */
internal interface UploadListener {
    /** progress runs from 0 to 1. */
    fun onProgress(progress: Double)

    fun onComplete(uploadResponse: UploadResponse)
}
