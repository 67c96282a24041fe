/*
 * Builds a Ktor client plugin setup: each time it is invoked, it registers the block returned by
 * gidMembershipBlock() as the plugin's onRequest hook.
 */
package com.lormeren.video.data.datasource.api

import io.ktor.client.plugins.api.ClientPluginBuilder

/**
 * 插件构建块
 * 职责：将核心 Block 注册到插件构建器的 hook 列表
 */
class GidMembershipPluginInstaller : (ClientPluginBuilder<Unit>) -> Unit {
    override fun invoke(builder: ClientPluginBuilder<Unit>) {
        val block = gidMembershipBlock()
        builder.onRequest(block)
    }
}
