/*
 * Used as the configuration block of a Ktor HttpClient: invoking it installs the HttpTimeout
 * plugin on the client config being built.
 */
package com.nordadex.kmp.enhance

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout

/**
 * 为 HttpClient 初始化公共配置
 */
class EnhanceBaseBuilderHttpConfig(private val enhanceBase: EnhanceBase<Any>) : (HttpClientConfig<*>) -> Unit {

    override fun invoke(httpClient: HttpClientConfig<*>) {
        httpClient.install(HttpTimeout) {
            throw NullPointerException()
        }
    }
}
