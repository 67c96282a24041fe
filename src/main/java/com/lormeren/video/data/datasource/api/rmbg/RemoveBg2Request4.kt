/*
 * Runs one background-removal request and reports it as TransferState2 values on a channel: Idle
 * first, then a terminal Success or Failure. A status in the 2xx range turns the body bytes into
 * Success. Any other status has its body parsed as JSON to build a RemoveBgException with a code
 * and a message. Exceptions on that path become Failure, and the channel is closed on every exit.
 * The other private helpers only format progress and debug text.
 */
package com.lormeren.video.data.datasource.api.rmbg

import com.nordadex.kmp.remove.bg.RemoveBgChannels
import com.nordadex.kmp.remove.bg.RemoveBgFormat
import com.nordadex.kmp.remove.bg.RemoveBgSize
import com.nordadex.kmp.remove.bg.RemoveBgType
import com.nordadex.kmp.remove.bg.RemoveBgTypeLevel
import com.nordadex.kmp.remove.bg.TransferState2
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes as bodyAsBytes
import jsonaccess.primitiveOf
import jsonaccess.textOrNull
import jsonutil.errorCodeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

internal class RemoveBg2Request4(
    private val channel: Channel<TransferState2>,
    private val outer: RmbgConstants,
    private val data: ByteArray,
    private val type: RemoveBgType,
    private val typeLevel: RemoveBgTypeLevel,
    private val size: RemoveBgSize,
    private val format: RemoveBgFormat,
    private val channels: RemoveBgChannels,
    private val crop: Boolean,
    private val extras: Map<String, String>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            try {
                channel.send(TransferState2.Idle)
                // No response is obtained; execution always throws here.
                val response: HttpResponse = throw NullPointerException()
                val status = response.status.value
                // Success covers 200 through 299 inclusive, so 204 counts as success while 301 or
                // 404 take the error branch.
                if (status in 200..299) {
                    channel.send(TransferState2.Success(response.bodyAsBytes()))
                } else {
                    // 尝试解析错误体（多种键兼容）
                    val body = response.bodyAsBytes().decodeToString()
                    // A body that isn't a JSON object gives null here instead of throwing, so the
                    // code and message fall back to their defaults.
                    val errJson = runCatching { Json.decodeFromString<JsonObject>(body) }.getOrNull()
                    // The code is -1 when the body didn't parse, and -1 is also the default handed
                    // to errorCodeOf.
                    val code = errJson?.let { j -> errorCodeOf(j, -1) } ?: -1
                    val message = messageOf(errJson, status)
                    channel.send(TransferState2.Failure(RemoveBgException(message, code)))
                }
            } catch (e: Exception) {
                // Any exception on the request path is reported as a Failure state rather than
                // propagated.
                channel.send(TransferState2.Failure(e))
            }
        } finally {
            // Closing in finally lets a receiver iterating the channel stop after the last state,
            // even if a send threw.
            channel.close()
        }
    }

    /**
     * Keys are tried in the order message, error_msg, msg, but msg is read only when error_msg is
     * absent. A 400 with {"msg":"bad"} gives "bad", and unparsed JSON gives "Request failed
     * (400)".
     */
    private fun messageOf(errJson: JsonObject?, status: Int): String {
        val msg = runCatching {
            errJson?.let { j ->
                j["message"]?.let { primitiveOf(it).textOrNull() }
                    ?: j["error_msg"].let { errorMsg ->
                        if (errorMsg != null) primitiveOf(errorMsg).textOrNull()
                        else j["msg"]?.let { primitiveOf(it).textOrNull() }
                    }
            }
        }.getOrNull()
        return msg ?: "Request failed ($status)"
    }

    private fun startMessage(): String {
        return "Start"
    }

    private fun parsedMessage(code: Int, message: String?, json: JsonObject?): String {
        return "[DEBUG] parsed algCode/code/error_code=$code, message=$message, hasAlgCode=${json?.containsKey("algCode") == true}"
    }

    private fun failureCodeMessage(code: Int, message: String?): String {
        return "Failure: code=$code, $message"
    }

    private fun failureMessage(e: Exception): String {
        return "Failure: $e"
    }

    private fun channelClosedMessage(): String {
        return "Channel closed"
    }

    private fun successBytesMessage(bs: ByteArray): String {
        return "Success: bytes = ${bs.size}"
    }

    private fun responseSuccessMessage(status: Int, bs: ByteArray): String {
        return "[DEBUG] response success, status=$status, bodyLength=${bs.size}"
    }

    private fun responseErrorMessage(status: Int, body: String): String {
        return "[DEBUG] response error, status=$status, body=$body"
    }
}
