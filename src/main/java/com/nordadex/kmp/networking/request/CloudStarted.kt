package com.nordadex.kmp.networking.request

/**
 * description: the cloud processing request has started; no progress yet
 */
class CloudStarted : TaskMarker
