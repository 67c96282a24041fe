/*
 * Handles a web page's request to manage subscriptions, picking the cached server config under the
 * scene-plus-appId key or else the default key, and stamping the page's trace id on it. Type
 * "Google" replies to the page and then opens the Play Store subscriptions screen; type "Inside"
 * opens the contract list with that config and then replies. Any other type, or no config under
 * either key, sends no reply.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ContractListLauncher
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject
import subscription.buyer.CacheHolder
import java.util.UUID

class MTSubGoSubscribeSettingsScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) :
    ScriptHandler(activity, webView, protocolUri) {

    /**
     * Matched exactly against model.type, so case must agree.
     */
    @JvmField
    val googleChannelType: String = "Google"
    @JvmField
    val insideChannelType: String = "Inside"

    override fun isEnabled(): Boolean {
        getParams2(true, object : ScriptHandler.ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(proguard: UnProguard?) {
                val model = proguard as Model
                val serverConfig = CacheHolder.serveConfigs[model.scene + model.appId]
                    ?: CacheHolder.serveConfigs[CacheHolder.defaultKey] ?: return

                // This writes into the object held in CacheHolder, so the trace id stays on that
                // entry afterwards.
                serverConfig.pointArgs.traceId = model.businessTraceId
                when (model.type) {
                    googleChannelType -> {
                        postMessageToJs(
                            WebViewResult(
                                handlerCode,
                                ProtocolMeta(model),
                                JSONObject()
                            )
                        )
                        MTSub.openPlayStoreSubscriptions(activity, "")
                    }

                    insideChannelType -> {
                        val callback = GoSubscribeSettingsCallback(serverConfig, this@MTSubGoSubscribeSettingsScript)
                        // The host activity must be a FragmentActivity or this cast throws; each
                        // launch gets a new random UUID.
                        ContractListLauncher.launchContractList(
                            activity as FragmentActivity,
                            serverConfig.appId,
                            serverConfig.themePathInt,
                            serverConfig.vipManagerImage,
                            serverConfig.vipGroupId,
                            serverConfig.googleToken,
                            UUID.randomUUID().toString(),
                            callback
                        )

                        postMessageToJs(
                            WebViewResult(
                                handlerCode,
                                ProtocolMeta(model),
                                JSONObject()
                            )
                        )

                    }

                }

            }
        })
        return true
    }

    override fun isBlocking(): Boolean {
        return true
    }

    class Model : UnProguard {
        var type = ""
        var scene = ""
        var appId = AppContextHolder.appId
        /**
         * Each model starts with a fresh random trace id and the app's own id, kept when the
         * parsed request leaves them unset.
         */
        var businessTraceId = UUID.randomUUID().toString()
    }

}
