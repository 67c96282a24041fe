/*
 * Signs outgoing HTTP requests and sends them through a shared client. createAuthenticationHeader
 * signs the server time in seconds and a fresh nonce with the app key and secret, and packs the
 * result into a Sign. get and post each build a new request, set its URL, attach the four
 * signature headers, run the caller's block, then fix the method and execute on the client from
 * HttpClientHolder.
 */
package com.lormeren.video.extension

import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.lormeren.video.utils.s3.SignGenerator
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit
import com.nordadex.kmp.neptune.security.ApiSecurity
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.util.generateNonce

fun HttpRequestBuilder.applySignHeaders(headerData: SignGenerator.Sign) {
    header("X-Nonce", headerData.nonce)
    header("X-App-Key", headerData.appKey)
    header("X-Timestamp", headerData.timestamp)
    header("X-Sign", headerData.sign)
}

/** Builds the signed header data from the current time (seconds) and a fresh nonce. */
suspend fun createAuthenticationHeader(
    appKey: String,
    appSecret: String
): SignGenerator.Sign {
    val timestamp = ServerTime.getTimestamp(TimeUnit.SECOND)
    val nonce = generateNonce()
    val sign = ApiSecurity.createSignature(
        accessKeyId = appKey,
        timestamp = timestamp,
        secretAccessKey = appSecret,
        nonce = nonce
    )

    // Arguments are positional, so their order must match the Sign constructor: signature,
    // timestamp, nonce, then app key.
    return SignGenerator.Sign(sign, timestamp, nonce, appKey)
}

suspend fun get(
    urlString: String,
    appKey: String,
    appSecret: String,
    block: HttpRequestBuilder.() -> Unit
): HttpResponse {
    // Signed per call, so every request carries its own timestamp and nonce.
    val sign = createAuthenticationHeader(appKey, appSecret)

    val builder = HttpRequestBuilder().apply {
        url(urlString)
        applySignHeaders(sign)
        // Runs after the URL and headers are set, so the caller's block can override either of
        // them.
        block()
    }
    // Set after the block, so any method the block picks is replaced by GET.
    builder.method = HttpMethod.Get
    return HttpStatement(builder, HttpClientHolder.getClient()).execute()
}

suspend fun post(
    urlString: String,
    appKey: String,
    appSecret: String,
    block: HttpRequestBuilder.() -> Unit
): HttpResponse {
    val sign = createAuthenticationHeader(appKey, appSecret)

    val builder = HttpRequestBuilder().apply {
        url(urlString)
        applySignHeaders(sign)
        block()
    }
    // As in get, this overwrites any method the block set, here with POST.
    builder.method = HttpMethod.Post
    return HttpStatement(builder, HttpClientHolder.getClient()).execute()
}
