package com.nordadex.kmp.neptune.security

import android.net.Uri
import android.util.Base64
import io.ktor.util.generateNonce
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object ApiSecurity {
    // HMAC-SHA256 of the app key, timestamp and nonce, Base64 (no wrap) and URI encoded.
    fun createSignature(accessKeyId: String, timestamp: Long, secretAccessKey: String, nonce: String): String = Uri.encode(Base64.encodeToString(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secretAccessKey.toByteArray(), "HmacSHA256")) }.doFinal("app_key=${accessKeyId}&timestamp=${timestamp}&nonce=${nonce}".toByteArray()), Base64.NO_WRAP))

    /**
     * accessKeyId, secretAccessKey and nonce must be non-null: each is asserted with !!, so a null
     * one throws NullPointerException before any header is built. X-Sign signs the same values
     * sent in the other three headers.
     */
    suspend fun generateHeaders(accessKeyId: String?, secretAccessKey: String?, timestamp: Long, nonce: String?) = mapOf("X-Nonce" to nonce, "X-App-Key" to accessKeyId, "X-Timestamp" to timestamp, "X-Sign" to createSignature(accessKeyId!!, timestamp, secretAccessKey!!, nonce!!))

    // Uses a fresh nonce and the current time in seconds; no app key or secret is supplied.
    suspend fun generateHeaders(): Map<String, Any?> {
        val nonce = generateNonce()
        return generateHeaders(null, null, ServerTime.getTimestamp(TimeUnit.SECOND), nonce)
    }
}
