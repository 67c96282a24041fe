/*
 * Holds a server reply as code, error code, message, data and tips, and parses an OkHttp response
 * into it with the shared Gson instance. The body is read as text once, attached to status-type
 * data, and parse failures become AigcException.
 */
package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

import java.lang.reflect.Type

import okhttp3.Response

data class ResponseBean<T>(
    val code: Int = 0,
    val errorCode: Int = 0,
    val message: String? = null,
    val data: T? = null,
    val tips: Map<String, String>? = null
) {

    companion object {
        @Throws(AigcException::class)
        fun <T> parse(seq: Int, response: Response, type: Type): ResponseBean<T> {
            // string() consumes the body, so it is read once here and reused for errors. A null
            // body throws outside the try, not as AigcException.
            val bodyString = response.body!!.string()
            try {
                // Because T is erased, type must describe the whole ResponseBean<T>.
                val bean = GsonManager.gson.value!!.fromJson<ResponseBean<T>>(bodyString, type)
                if (bean.data is AigcStatusResponse) {
                    bean.data.serverResponse = bodyString
                }
                return bean
            } catch (e: Exception) {
                // For example, a failed parse with status 502 reports "http error 502", while a
                // non-JSON 200 body becomes the error message.
                if (response.code != 200) {
                    // http 错误
                    throw AigcException(MtAigcError(seq, httpCode = response.code, errorMsg = "http error ${response.code}"))
                }

                throw AigcException(
                    MtAigcError(
                        seq,
                        errorMsg = bodyString
                    )
                )
            }
        }
    }
}
