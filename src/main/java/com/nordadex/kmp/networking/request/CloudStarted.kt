package com.nordadex.kmp.networking.request

/**
 * description: the cloud processing request has started; no progress yet. Not a [TaskMarker]: only a task's end
 * (CloudSuccess, CloudFailure) is one
 */
class CloudStarted
