package com.lormeren.video.extension

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.j_2
import androidx.compose.material3.U1_2
import com.lormeren.video.data.datasource.api.enhance.repair.TaskStatusRequest
import com.lormeren.video.utils.s3.SignGenerator
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit
import com.nordadex.kmp.neptune.security.ApiSecurity
import headers.HeaderSetter
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.d_2
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

fun HttpRequestBuilder.applySignHeaders(headerData: SignGenerator.Sign) {
    HeaderSetter.header(this, "X-Nonce", headerData.nonce)
    HeaderSetter.header(this, "X-App-Key", headerData.appKey)
    HeaderSetter.header(this, "X-Timestamp", headerData.timestamp)
    HeaderSetter.header(this, "X-Sign", headerData.sign)
}

/** Builds the signed header data from the current time (seconds) and a fresh nonce. */
suspend fun createAuthenticationHeader(
    appKey: String,
    appSecret: String
): SignGenerator.Sign {
    // The same seconds value is both signed and sent as X-Timestamp, so the two always agree for
    // one request.
    val timestamp = ServerTime.getTimestamp(TimeUnit.SECOND)
    val nonce = j_2.b()
    val sign = ApiSecurity.createSignature(
        appKey = appKey,
        timestamp = timestamp,
        appSecret = appSecret,
        nonce = nonce
    )

    // Arguments are positional: sign, timestamp, nonce, then appKey; keep this order in step with
    // the Sign constructor.
    return SignGenerator.Sign(sign, timestamp, nonce, appKey)
}

suspend fun get(
    urlString: String,
    appKey: String,
    appSecret: String,
    block: TaskStatusRequest
): HttpResponse {
    // Each call signs anew, so every request carries its own timestamp and nonce.
    val sign = createAuthenticationHeader(appKey, appSecret)

    val builder = HttpRequestBuilder().apply {
        d_2.a(this, urlString)
        applySignHeaders(sign)
        // Runs after the URL and sign headers are set, so the caller's block sees them already in
        // place.
        block.invoke(this)
    }
    return U1_2.a(builder, HttpMethod.Get, builder, null).execute()
}

suspend fun post(
    urlString: String,
    appKey: String,
    appSecret: String,
    block: HttpRequestBuilder.() -> Unit
): HttpResponse {
    val sign = createAuthenticationHeader(appKey, appSecret)

    val builder = HttpRequestBuilder().apply {
        d_2.a(this, urlString)
        applySignHeaders(sign)
        block()
    }
    return U1_2.a(builder, HttpMethod.Post, builder, null).execute()
}
