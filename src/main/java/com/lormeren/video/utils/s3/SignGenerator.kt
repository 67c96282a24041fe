/*
 * Signs an app key for authentication. genSign fetches a server timestamp and draws an
 * eight-character random nonce. It joins key, timestamp and nonce into a query-style string, signs
 * it with HMAC-SHA256 using the app secret, then Base64- and URL-encodes the digest. The returned
 * Sign bundles the signature with the inputs that produced it. genSign suspends on the time
 * request, so it must be called from a coroutine.
 */
package com.lormeren.video.utils.s3

import android.util.Base64
import appcontext.AppContextHolder
import app.log.logWithStackTrace
import logging.logger
import app.setup.getHttpModule
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.net.URLEncoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SignGenerator {

    /**
     * Nonce alphabet; every entry is a single ASCII byte, so the byte-to-char conversion in
     * randomSalt yields the same character.
     */
    private val chars: ByteArray = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".toByteArray()
    private val random: SecureRandom = SecureRandom()

    data class Sign(
        val sign: String,
        val timestamp: Long,
        val nonce: String,
        val appKey: String
    )

    // Fetches the server time; any failure is logged and yields 0.
    private suspend fun getTimestamp(): Long {
        return try {
            getHttpModule.http.get(TIME_URL).let { response ->
                val bodyAsText = response.body<String>()
                val data = Json.decodeFromString<JsonObject>(bodyAsText)
                // A missing key gives 0; a non-numeric value makes long throw, which the catch
                // also turns into 0.
                data["timestamp"]?.jsonPrimitive?.long ?: 0L
            }
        } catch (e: Exception) {
            AppContextHolder.logger.logWithStackTrace(TAG, null, e)
            0L
        }
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun hmacSHA256(key: ByteArray, content: ByteArray): ByteArray {
        val hmacSHA256 = "HmacSHA256"
        val mac = Mac.getInstance(hmacSHA256)
        mac.init(SecretKeySpec(key, 0, key.size, hmacSHA256))
        return mac.doFinal(content)
    }

    private fun randomSalt(): String {
        val builder = StringBuilder()
        val length = chars.size
        for (i in 0 until 8) {
            // nextInt(length) picks an index from 0 to size-1, so each alphabet character is
            // equally likely.
            builder.append(chars[random.nextInt(length)].toUShort().toInt().toChar())
        }
        return builder.toString()
    }

    suspend fun genSign(appKey: String, appSecret: String): Sign {
        val timestamp = getTimestamp()
        val nonce = randomSalt()

        AppContextHolder.logger.debug(TAG) { "nonce: $nonce" }

        // The signed bytes depend on this exact field order and formatting.
        val signMeta = "app_key=$appKey&timestamp=$timestamp&nonce=$nonce"
        AppContextHolder.logger.debug(TAG) { signMetaMessage(signMeta) }

        val signKey = appSecret.toByteArray(Charsets.UTF_8)
        val signContent = signMeta.toByteArray(Charsets.UTF_8)
        // Flag 0 is Base64.DEFAULT, which appends a newline; a 32-byte digest encodes to 44
        // characters plus that newline, which trim removes.
        val signNext = Base64.encodeToString(hmacSHA256(signKey, signContent), 0)
        // Encodes characters such as +, / and = as percent escapes.
        val sign = URLEncoder.encode(signNext.trim(), "UTF-8")

        AppContextHolder.logger.debug(TAG) { "signNext: $sign" }

        // The timestamp here is the one that was signed, including 0 when the fetch failed.
        return Sign(sign, timestamp, nonce, appKey)
    }

    companion object {
        private const val TAG = "SignGenerator"
        private const val TIME_URL = "https://api.timeservice.example/time"
        @JvmStatic fun nonceMessage(nonce: String): String = "nonce: $nonce"
        @JvmStatic fun signMetaMessage(signMeta: String): String = "signMeta: $signMeta"
    }
}
