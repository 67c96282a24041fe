/*
 * Helpers that connect OkHttp calls to coroutines and render Ktor URLBuilder parts. awaitCall
 * suspends until an enqueued call is answered through ContinuationCallback. toUrlString and
 * toPathString render the authority and the path, and setPathSegments parses a path string back
 * into the segment form that toPathString reads.
 */
package com.renvozo.webview.protocol

import com.renvozo.webview.protocol.network.ContinuationCallback
import io.ktor.http.URLBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

suspend fun Call.awaitCall(): Response {
    return suspendCancellableCoroutine { cont ->
        enqueue(ContinuationCallback(cont))
    }
}

/**
 * 构建URL网络字符串，不包含 scheme 和 path
 */
fun URLBuilder.toUrlString(): String {
    val authority = buildString {
        if (encodedUser != null) {
            append(encodedUser)
            if (encodedPassword != null) {
                append(':')
                append(encodedPassword)
            }
            append("@")
        }
    }

    return buildString {
        append(authority)
        append(host)
        //端口号比较特殊 需要特殊处理
        when (val localPort: Int = port) {
            // A port of 0, or the protocol's default port, is left out; e.g. http with port 80
            // gives "host", and port 8080 gives "host:8080".
            0 -> {

            }

            protocol.defaultPort -> {

            }

            else -> {
                append(":")
                append("$localPort")
            }
        }
    }
}

/**
 * 构建URL网络字符串，不包含 scheme, userInfo, host, and port
 */
fun URLBuilder.toPathString(): String {
    if (encodedPathSegments.isEmpty()) {
        return ""
    }
    // A single empty segment stands for the root path; a leading slash is stored as an empty first
    // segment, so ["", "a"] joins to "/a".
    if (encodedPathSegments.size == 1) {
        if (encodedPathSegments.first().isEmpty()) {
            return "/"
        }
        return encodedPathSegments.first()
    } else {
        return encodedPathSegments.joinToString(separator = "/")
    }
}

fun URLBuilder.setPathSegments(value: String) {
    // Inverse of toPathString: "/a/b" splits to ["", "a", "b"], "/" gives one empty segment, and a
    // blank string gives none.
    encodedPathSegments = if (value.isBlank()) {
        emptyList()
    } else if (value == "/") {
        listOf("")
    } else {
        value.split('/').toMutableList()
    }
}
