/*
 * Fetches the product configuration text with an HTTP GET. It signs the parameter values with
 * SigEntity and picks the pre-release or production address from a system property. It sends every
 * parameter plus the signature fields as query parameters, and returns the UTF-8 body only for a
 * 2xx status.
 */
package com.lormeren.video.data.datasource.api

import android.app.Application
import base.BaseApi
import com.renvozo.secret.SigEntity
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter as appendEntry
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import kotlin.coroutines.cancellation.CancellationException
import app.log.logWithStackTrace as logError
import logging.LoggerProvider

/**
 * The Application is used only as an argument to signature generation.
 */
class ProductConfigApi(val application: Application) : BaseApi() {

    /**
     * 获取商品配置（挂起函数协程版）
     * @param preMode 是否预发环境
     * @param params 请求参数
     * @return 响应内容（HTTP2xx成功则返回，否则null）
     */
    suspend fun fetchProductConfig(
        preMode: Boolean,
        params: Map<String, String>
    ): String? {
        // Any Exception but a cancellation, including a signing failure, yields null like a non-2xx status.
        try {
            // 生成签名
            val sigEntity = SigEntity.generatorSig(
                "v1/product_config",
                params.values.toTypedArray(),
                "YOUR_SIG_APP_ID",
                application
            )
            // 构造请求URL (each address is a setting, the system property named here)
            val url = if (preMode) System.getProperty("product.config.pre.url", "https://api-pre.service.example/v1/product_config")
            else System.getProperty("product.config.url", "https://api.service.example/v1/product_config")
            LoggerProvider.app().debug("product_config") {
                "params：$params," +
                "isPre：${preMode}"
            }
            // Uses the shared client from HttpClientHolder instead of building one per call.
            val client = HttpClientHolder.getClient()
            val builder = HttpRequestBuilder()
            builder.url(url)
            // The signature above was computed from the values alone, in this map's iteration
            // order, while the request sends both keys and values.
            for ((key, value) in params) {
                builder.appendEntry(key, value)
            }
            // A null signature result does not stop the request; it is sent without sig,
            // sigVersion and sigTime.
            if (sigEntity != null) {
                builder.appendEntry("sig", sigEntity.sig)
                builder.appendEntry("sigVersion", sigEntity.sigVersion)
                builder.appendEntry("sigTime", sigEntity.sigTime)
            }
            builder.method = HttpMethod.Get
            // 执行请求
            val response: HttpResponse = HttpStatement(builder, client).execute()
            LoggerProvider.app().debug("product_config") { "response：$response" }
            val status = response.status.value
            // For example, 204 passes and its body is read, while 304 or 404 returns null without
            // reading the body.
            if (status < 200 || status >= 300) {
                return null
            }
            return response.bodyAsText(Charsets.UTF_8)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being turned into a
            // null result.
            throw e
        } catch (e: Exception) {
            // 异常时记录日志并返回 null
            LoggerProvider.app().logError("product_config", "request failed", e)
            return null
        }
    }
}
