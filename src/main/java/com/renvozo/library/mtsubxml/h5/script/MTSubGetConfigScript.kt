/*
 * Answers a web page's config request with a map holding the default server config, scene names
 * and a domestic Google channel flag, plus a sceneConfig entry for the requested scene. When the
 * stored config-all data lists the scene, that entry comes from the loaded config map with oversea
 * and channel flags added; otherwise it comes from the cached server config under the
 * scene-plus-appId key. Both branches post the reply to JavaScript.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import app.account.ConfigStorage
import app.account.SystemUtils2
import appcontext.AppContextHolder
import app.pricing.SubConfigLoader
import billing.model.GetConfigAllData as GetConfigAllData2
import com.google.gson.internal.LinkedTreeMap
import com.renvozo.library.mtsub.core.gson.GsonUtils
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import subscription.buyer.CacheHolder

class MTSubGetConfigScript(activity: Activity, view: CommonWebView, uri: Uri) :
    ScriptHandler(activity, view, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ScriptHandler.ModelCallback<UnProguard>(Model::class.java) {

            override fun onModelParsed(proguard: UnProguard?) {
                val model = proguard as Model
                val resultData: MutableMap<String, Any?> = HashMap(4)
                // Skipped when nothing is cached under the default key, so the reply then lacks a
                // defaultConfig entry.
                CacheHolder.serveConfigs[CacheHolder.defaultKey]?.let { defaultConfig ->
                    val configMap = SystemUtils2.toConfigMap(defaultConfig)
                    // appId is written as a string over whatever toConfigMap produced.
                    configMap["appId"] = defaultConfig.appId.toString()
                    resultData["defaultConfig"] = configMap
                }
                resultData["sceneNames"] = CacheHolder.sceneNames
                resultData["isDomesticGoogleChannel"] = if (AppContextHolder.isDomesticGoogleChannel) 1 else 0
                val data: GetConfigAllData2.Data? = GsonUtils.parseToBean(
                    GetConfigAllData2.Data::class.java,
                    ConfigStorage.loadConfigAll(activity)
                )

                // A null data result sends the request down the fallback branch.
                val scene = data?.configs?.firstOrNull {  it.key == model.scene }

                if (scene != null) {
                    // If the config map or the scene's entry is absent, sceneConfig is set to null
                    // and the reply is still sent.
                    @Suppress("UNCHECKED_CAST")
                    val configMap = SubConfigLoader.loadConfigMap()?.get(model.scene) as LinkedTreeMap<String, Any?>?

                    configMap?.run {
                        put("isOversea", if(AppContextHolder.isOverseas) 1 else 0)
                        put("isDomesticGoogleChannel", if(AppContextHolder.isDomesticGoogleChannel) 1 else 0)
                    }
                    resultData["sceneConfig"] = configMap
                    postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(model), resultData))
                } else {
                    // The key is plain concatenation, so scene "vip" and appId "123" give
                    // "vip123"; with no match the reply goes out without sceneConfig.
                    CacheHolder.serveConfigs[model.scene + model.appId]?.let {
                        val resultMap = SystemUtils2.toConfigMap(it)
                        resultMap["appId"] = it.appId.toString()
                        resultMap["isOversea"] = if(AppContextHolder.isOverseas) 1 else 0
                        resultMap["isDomesticGoogleChannel"] = if(AppContextHolder.isDomesticGoogleChannel) 1 else 0
                        resultData["sceneConfig"] = resultMap
                    }
                    postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(model), resultData))
                }
            }
        })
        return true
    }

    override fun isBlocking(): Boolean {
        return true
    }

    class Model : UnProguard {
        /**
         * The app's own id stays as appId when the parsed model does not set it.
         */
        var appId: String = AppContextHolder.appId
        var scene: String = ""

    }

}
