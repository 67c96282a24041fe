package aigc.upload

/** Told how one upload goes: its progress, then its result. */
internal interface UploadListener {
    /** progress is the percent Puff reports, 0 to 100. */
    fun onProgress(progress: Double)

    fun onComplete(uploadResponse: UploadResponse)
}
