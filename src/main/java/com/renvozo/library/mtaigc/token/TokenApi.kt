package com.renvozo.library.mtaigc.token

import com.google.gson.JsonElement
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.AigcHttpClient
import com.renvozo.library.mtaigc.http.GsonManager
import com.renvozo.library.mtaigc.http.ResponseBean
import org.json.JSONObject

/**
 * The token service of the AI task api: hands out the token batches (credentials, task endpoints,
 * polling settings) for a token type. Its address is the system property [URL_PROPERTY].
 * Failures are AigcException with code -2 (the token step).
 */
internal object TokenApi {

    const val URL_PROPERTY = "mtaigc.token.url"

    @Throws(AigcException::class)
    fun fetchTokens(
        session: MtAigcSession,
        tokenType: String,
        params: Map<String, String>?,
        attempt: Int,
    ): List<TokenBean> {
        val url = System.getProperty(URL_PROPERTY)
        if (url.isNullOrEmpty()) {
            throw AigcException(MtAigcError(errorCode = -2, errorMsg = "token service url not set ($URL_PROPERTY)"))
        }
        val body = JSONObject().apply {
            put("token_type", tokenType)
            put("session_id", session.sessionId)
            put("retry", attempt)
        }
        val response = try {
            AigcHttpClient.create(0, 0).post(url, null, body, params).execute()
        } catch (e: Exception) {
            throw AigcException(MtAigcError(errorCode = -2, errorMsg = e.message, cause = e))
        }
        val bean = response.use {
            ResponseBean.parse<JsonElement>(-2, it, ResponseBeanTypeToken().type)
        }
        val data = bean.data
        if (bean.code != 0 || bean.errorCode != 0 || data == null || data.isJsonNull) {
            throw AigcException(
                MtAigcError(-2, bean.code, bean.tips, response.code, bean.toString(), null, bean.message)
            )
        }
        val gson = GsonManager.gson.value!!
        // One batch is an object; several come as an array.
        return if (data.isJsonArray) {
            data.asJsonArray.map { gson.fromJson(it, TokenBean::class.java) }
        } else {
            listOf(gson.fromJson(data, TokenBean::class.java))
        }
    }
}
