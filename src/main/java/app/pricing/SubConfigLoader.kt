/*
 * Builds subscription window configurations. loadConfigMap turns the stored config-all JSON into a
 * map of base and scene configs, with each scene layered over the base it names. buildWindowConfig
 * picks a cached serve config by scene key plus app id, falling back to the default key. It
 * deep-copies that config, then fills in the scene, localized images, callback and point
 * arguments, reporting analytics as it goes. pickLocalizedText and parseJsonMap are helpers shared
 * by both paths.
 */
package app.pricing

import android.content.Context
import android.widget.Toast
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtsub.core.gson.GsonUtils
import com.renvozo.library.mtsub.core.utils.DataTypeAdapter
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubPayWindowKt.PayCallback as b_3
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import app.account.ConfigStorage
import app.analytics.Logger2
import app.analytics.SubStatistics
import billing.model.GetConfigAllData as GetConfigAllData2
import subscription.buyer.CacheHolder
import appcontext.AppContextHolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object SubConfigLoader {

    /**
     * Returns null when no app context is set or when parsing or merging throws. Otherwise returns
     * a map keyed by config key.
     */
    fun loadConfigMap(): ConcurrentHashMap<String, Any>? {
        AppContextHolder.context?.let { ctx ->
            val configJson = ConfigStorage.loadConfigAll(ctx)
            return try {
                val md =
                    GsonUtils.parseToBean(
                        GetConfigAllData2.Data::class.java,
                        configJson
                    ) as GetConfigAllData2.Data?
                val map = ConcurrentHashMap<String, Any>(8)
                // Base configs are collected in a full first pass, so a scene finds its base
                // wherever it appears in the list.
                md?.configs?.forEach {
                    if (it.sceneBizCode == "mtsub_sdk_base") {
                        map[it.key] = parseJsonMap(it.value)
                    }
                }
                md?.configs?.forEach {
                    if (it.sceneBizCode == "mtsub_sdk_scene") {

                        val configModel = parseJsonMap(it.value)

                        // A scene names its base through its mtsub_sdk_base value. If that field
                        // is missing, the key becomes the text null, and the scene is dropped
                        // unless a base with that key exists.
                        val defaultKey = configModel["mtsub_sdk_base"].toString()

                        // Example: base A {color: red, size: 1} and scene S {mtsub_sdk_base: A,
                        // size: 2} give S {color: red, size: 2, mtsub_sdk_base: A}. Scene values
                        // win because they are written second.
                        if (map.containsKey(defaultKey)) {
                            val configDefault = map[defaultKey] as Map<Any, Any>?
                            val hashMap = LinkedTreeMap<Any, Any>()
                            configDefault?.entries?.forEach {
                                hashMap[it.key] = it.value
                            }
                            configModel.entries.forEach {
                                hashMap[it.key] = it.value
                            }
                            // Here it refers to the outer scene config again, so the merged map is
                            // stored under the scene's own key, not the base's.
                            map[it.key] = hashMap
                        }

                    }
                }
                map
            } catch (t: Throwable) {
                Logger2.logError("MTSubConfigTransfer", t, t.message)
                null
            }

        }
        return null
    }

    /**
     * 根据参数获取配置信息
     * @param configKey          场景key
     * @param appID              应用ID
     * @param pointArgs          埋点参数配置
     * @param callback           支付回调
     * @param callerType         调用来源
     */
    fun buildWindowConfig(
        configKey: String,
        appID: String,
        pointArgs: MTSubWindowConfig.PointArgs? = null,
        callback: b_3? = null,
        callerType: String = "0"
    ): MTSubWindowConfigForServe? {
        val configMap = CacheHolder.windowConfigs
        val configDefaultKey = CacheHolder.defaultKey
        val configs: ConcurrentHashMap<Any, Any> = configMap
        val key: String = configDefaultKey
        // configs and configMap are the same shared cache. A randomly chosen entry stored here
        // under the default key persists for later calls and is what the fallback below reads. An
        // empty cache leaves the key unset.
        if (configs[key] == null) {
            configs.entries.randomOrNull().also {
                if (it != null) {
                    configs[key] = it.value
                    Logger2.log(
                        "MTSubConfigTransfer",
                        "未设置默认SDK，已随机选用[" + it.key + "]作为默认主题"
                    )
                }
            }
        }
        // The lookup key is the scene key and app id concatenated; for example, home plus 123
        // gives home123. With an empty scene key it is just the app id.
        var windowConfigForServe = configMap[configKey + appID] as MTSubWindowConfigForServe?
        if (windowConfigForServe == null) {
            windowConfigForServe = configMap[key] as MTSubWindowConfigForServe?
        }

        val extraParams: HashMap<String, String> = HashMap<String, String>()
        extraParams.put("app_id", appID)
        extraParams.put("cf_key", configKey + appID)
        extraParams.put("cf_key_sdk", configDefaultKey)
        extraParams.put("caller", callerType)
        // The first trackException call runs on every call. The second runs only when a non-empty
        // scene key has no cached config of its own, even if the default then serves it.
        SubStatistics.trackException("2", "0", extraParams)
        if (configKey.length > 0 && !configMap.containsKey(configKey + appID))
            SubStatistics.trackException("2", "1", extraParams)

        windowConfigForServe ?: SubStatistics.trackEvent(
            "mtsub_get_app_config_failed",
            customParams = extraParams
        )
        // With no config the method returns null, showing a long toast first only if a context is
        // available.
        windowConfigForServe ?: run {
            val context: Context = AppContextHolder.context ?: return null
            Toast.makeText(context, 2131887948, Toast.LENGTH_LONG).show()
            return null
        }
        SubStatistics.trackEvent("mtsub_get_app_config_success", customParams = extraParams)

        //深拷贝1个windowConfig
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Java serialization gives an independent copy, so the edits below never reach the cached
        // object. writeObject throws if any object in the config graph is not serializable.
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(windowConfigForServe)
        val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val windowConfig = objectInputStream.readObject() as MTSubWindowConfigForServe

        // appScene 修改，使采用默认主题时，弹窗内参数为默认场景
        if (configKey.length == 0) {
            windowConfig.appScene = configDefaultKey
        } else {
            windowConfig.appScene = configKey
        }
        // 下方为你自定义的内容，需要将windowConfigForServe里面的参数传递到windowConfig中
        windowConfig.functionModel = MTSubWindowConfigForServe.FunctionModel()
        windowConfig.functionModel.functionCode =
            windowConfigForServe.functionModel.functionCode
        windowConfig.functionModel.functionCount =
            windowConfigForServe.functionModel.functionCount

        //发送禮包弹窗参数数据
        windowConfig.discountAnimation =
            MTSubWindowConfigForServe.DiscountAnimation()
        windowConfig.discountAnimation.discountBackImage =
            windowConfigForServe.discountAnimation.discountBackImage
        windowConfig.discountAnimation.discountList1 =
            windowConfigForServe.discountAnimation.discountList1
        windowConfig.discountAnimation.discountList2 =
            windowConfigForServe.discountAnimation.discountList2
        windowConfig.discountAnimation.discountList3 =
            windowConfigForServe.discountAnimation.discountList3
        windowConfig.discountAnimation.flashBackImage =
            windowConfigForServe.discountAnimation.flashBackImage

        //发送图片替换数据
        val headBackN = windowConfigForServe.headBackgroundImage
        // Each image prefers the current language's entry from its multi-language JSON and
        // otherwise keeps the single image.
        windowConfig.headBackgroundImage =
            pickLocalizedText(windowConfigForServe.headBackgroundMultiLanguageImage, headBackN)
        val vipManagerImageN = windowConfigForServe.vipManagerImage
        windowConfig.vipManagerImage =
            pickLocalizedText(windowConfigForServe.vipManagerMultiLanguageImage, vipManagerImageN)
        val vipLogoImageN = windowConfigForServe.vipLogoImage
        windowConfig.vipLogoImage =
            pickLocalizedText(windowConfigForServe.vipLogoMultiLanguageImage, vipLogoImageN)
        val headBackI = windowConfigForServe.headBackgroundImageForPayWindows
        windowConfig.headBackgroundImageForPayWindows =
            pickLocalizedText(
                windowConfigForServe.headBackgroundMultiLanguageImageForPayWindows,
                headBackI
            )

        //发送回调数据
        if (callback != null) {
            windowConfig.vipWindowCallback = callback
        } else {
            // Without an explicit callback, the serve config's callback is used, else the default
            // config's. A callbackMap entry for the specific key, or failing that the default key,
            // then overrides both.
            if (windowConfigForServe.vipWindowCallback == null) {
                windowConfig.vipWindowCallback =
                    (configMap[key] as MTSubWindowConfigForServe?)?.vipWindowCallback
            } else {
                windowConfig.vipWindowCallback =
                    windowConfigForServe.vipWindowCallback
            }

            val defaultCallback =
                (CacheHolder.callbackMap[configKey + appID] ?: CacheHolder.callbackMap[key]) as b_3?
            if (defaultCallback != null) {
                windowConfig.vipWindowCallback = defaultCallback
            }
        }

        //支持动态获取PointArgs;判断是否动态埋点配置
        if (pointArgs != null) {
            //自定义
            windowConfig.pointArgs = pointArgs
        } else {
            //默认配置
            windowConfig.pointArgs = windowConfigForServe.pointArgs
        }

        return windowConfig

    }

    /**
     * 多语言下按照语言包获取多语言图
     * @param headBackgroundMultiLanguageImage
     * @param headBackgroundImage
     */
    fun pickLocalizedText(
        headBackgroundMultiLanguageImage: String,
        headBackgroundImage: String
    ): String {
        //单一语言
        if (headBackgroundMultiLanguageImage.length == 0) {
            // An empty multi-language string means a single image, which is returned without
            // parsing.
            return headBackgroundImage
        } else {
            //语言包
            var headBackgroundMultiLanguageMap = parseJsonMap(headBackgroundMultiLanguageImage)
            //获取当前语言
            var language = AppContextHolder.language
            // Entries are checked in insertion order, and the first key containing the normalized
            // language wins. With no match, the single image is returned.
            for (entry in headBackgroundMultiLanguageMap.entries) {
                val key = entry.key
                // Matching tests whether the alias list contains the device language as a
                // substring. For example, zh_tw is absent from the first list but present in the
                // second, so it becomes zh-Hant. Languages not found in any list are used
                // unchanged, and the reassigned value carries over to later entries.
                if ("zh-Hans,zh-hans,zh_hans,zh_cn,zh-cn,zh,zh_sg,zh_cn_#hans,zh_hk_#hans,zh_mo_#hans,zh_sg_#hans,bo,bo-cn,bo_cn,zh-hans-cn".contains(language)) {
                    language = "zh-Hans"
                } else if ("zh-Hant,zh-hant,zh_hant,tw,zh-tw,zh_tw,zh-hans-hk,zh_hans_hk,zh_hk,zh-hk,zh_mo,zh_tw_#hant,zh_mo_#hant,zh_hk_#hant,zh_cn_#hant".contains(language)) {
                    language = "zh-Hant"
                } else if ("en,en-US".contains(language)) {
                    language = "en"
                } else if ("id,in_id,id-ID,in-ID".contains(language)) {
                    language = "id"
                } else if ("th,th_th,th_th_th,th_th_th_#u-nu-thai".contains(language)) {
                    language = "th"
                } else if ("vn,vi,vi_vn".contains(language)) {
                    language = "vi"
                } else if ("kor,ko,ko_kr,ko_kp,kp".contains(language)) {
                    language = "ko"
                } else if ("ja,ja-jp,ja_jp".contains(language)) {
                    language = "ja"
                }

                if (key.contains(language)) {
                    return entry.value.toString()
                }
            }

        }
        return headBackgroundImage
    }

    /**
     * 解析JSON，获取 LinkedTreeMap<String,Object>
     * @param configValue
     */
    fun parseJsonMap(configValue: String): LinkedTreeMap<String, Any> {
        // A new Gson with DataTypeAdapter registered for Map<String, Any?> is built on each call.
        // The result is cast to Gson's LinkedTreeMap, which iterates in insertion order.
        val gson = GsonBuilder()
            .registerTypeAdapter(
                object : TypeToken<Map<String, Any?>?>() {}.type, DataTypeAdapter()
            ).create()
        return gson.fromJson(
            configValue,
            object : TypeToken<Map<String, Any?>?>() {}.type
        ) as LinkedTreeMap<String, Any>
    }



}
