package com.lormeren.video.cloud

/** Receives the progress lines of a cloud processing request, each under a LogEvent tag. */
fun interface CloudReporter {
    fun i(tag: String, message: String)
}
