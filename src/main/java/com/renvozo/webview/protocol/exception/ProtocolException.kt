package com.renvozo.webview.protocol.exception

/**
 * A JS-bridge request that can't be served; [code] is the status sent back to the page (for
 * example 403 for an unsupported feature, 422 for a bad value).
 */
class ProtocolException(val code: Int, message: String?) : Exception(message)
