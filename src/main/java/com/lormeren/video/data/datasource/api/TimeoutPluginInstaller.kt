/*
 * Configures Ktor's HttpTimeout capability, setting the request, connect and socket limits to the
 * same 600000 ms.
 */
package com.lormeren.video.data.datasource.api

import io.ktor.client.plugins.HttpTimeout

/**
 * 超时插件配置块
 * 职责：将三项超时配置均设置为 10 分钟
 */
class TimeoutPluginInstaller : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(config: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // 统一设置 10 分钟 = 600000 毫秒
        val timeout10Min = 10 * 60 * 1000L
        config.apply {
            // The request limit covers the whole call, so a slow response fails even while bytes
            // keep arriving.
            requestTimeoutMillis = timeout10Min
            connectTimeoutMillis = timeout10Min
            socketTimeoutMillis = timeout10Min
        }
    }
}
