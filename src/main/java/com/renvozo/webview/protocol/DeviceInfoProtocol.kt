/*
 * Builds a map of device and app details for a script request and posts it to the page with a
 * default meta. The map always holds build, version, language and dataProtected, plus channel when
 * it is set. Outside basic mode it adds an equipment string and a GDPR flag computed by
 * isActiveSceneGDPR. Extras from the chooser helper are merged last.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.telephony.TelephonyManager
import com.renvozo.library.gdprsdk.GDPRManager
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.WebViewUtils
import mediachooser.MediaChooserHelper

class DeviceInfoProtocol(
    activity: Activity,
    private val commonWebView: CommonWebView,
    protocolUri: Uri
) : ScriptHandler(activity, commonWebView, protocolUri) {
    override fun isBlocking(): Boolean = false

    /**
     * All the work happens in isEnabled, which returns true once the message is posted.
     */
    override fun isEnabled(): Boolean {
            val deviceInfoMap = HashMap<String, Any>()
            val buildVersion = -1;
            deviceInfoMap["build"] = buildVersion
            val apkVersionName = DeviceInfoProtocol2.apkVersionName
            deviceInfoMap["version"] = apkVersionName
            val CHANNEL = CommonWebView.channel
            if (!CHANNEL.isNullOrEmpty()) {
                deviceInfoMap["channel"] = CHANNEL
            }
            deviceInfoMap["language"] = WebViewUtils.getLanguageCode()
            val screenDisplayMetrics = commonWebView.screenDisplayMetrics
            // Basic mode skips the device fields and the SIM check and reports the data as
            // protected.
            if (CommonWebView.basicMode) {
                deviceInfoMap["dataProtected"] = true
            } else {
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
                val intro = Build.VERSION.SDK_INT
                val width = screenDisplayMetrics.widthPixels
                val height = screenDisplayMetrics.heightPixels
                // Max heap in MiB by integer division, e.g. 268435456 bytes gives 256.
                val totalMem = Runtime.getRuntime().maxMemory() / 1024 / 1024
                // Gives a string such as maker_model,33,1080X2400,256: maker and model, SDK level,
                // width X height in pixels, then heap in MiB.
                val equipStr =
                    manufacturer + "_" + model + "," + intro + "," + width + "X" + height + "," + totalMem

                deviceInfoMap["equipment"] = equipStr

                deviceInfoMap["dataProtected"] = isActiveSceneGDPR(commonWebView.context)
            }
            val chooserProtocol = MediaChooserHelper.a
            val map = chooserProtocol.getExtras()
            // Extras are merged last, so a key they share with the fields above, such as language,
            // takes the extras' value.
            if (map != null) {
                deviceInfoMap.putAll(map)
            }
            val commandScriptListener = commonWebView.mtCommandScriptListener
            val webViewResult = WebViewResult(handlerId, ProtocolMeta(), deviceInfoMap)

            postMessageToJs(webViewResult)

            return true
        }

    // Decides by the SIM's mobile country code, falling back to the locale's country when no usable SIM is present
    private fun isActiveSceneGDPR(context: Context): Boolean {
        // return@run leaves only this block, yielding UNAVAILABLE when there is no telephony
        // service or the SIM is not ready.
        val state: GDPRManager.GDPR_STATE = run {
            val simOperator: String? = try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (telephonyManager == null || telephonyManager.simState != TelephonyManager.SIM_STATE_READY) {
                    return@run GDPRManager.GDPR_STATE.UNAVAILABLE
                }
                telephonyManager.simOperator
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The first three characters are taken as the mobile country code. A non-numeric
            // prefix parses as 0 and, like any code below 1, yields UNAVAILABLE.
            if (simOperator != null && simOperator.length >= 3) {
                val mobileCountryCode = try {
                    simOperator.substring(0, 3).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                when {
                    mobileCountryCode < 1 -> GDPRManager.GDPR_STATE.UNAVAILABLE
                    GDPRManager.gdprMobileCountryCodes.contains(mobileCountryCode) -> GDPRManager.GDPR_STATE.IN_GDPR
                    else -> GDPRManager.GDPR_STATE.NOT_IN_GDPR
                }
            } else {
                GDPRManager.GDPR_STATE.UNAVAILABLE
            }
        }
        return if (state != GDPRManager.GDPR_STATE.UNAVAILABLE) {
            state == GDPRManager.GDPR_STATE.IN_GDPR
        } else {
            // Uses only the first default locale's country, e.g. DE counts only if
            // gdprCountryCodes holds it.
            val locale = LocaleList.getDefault().get(0)
            GDPRManager.gdprCountryCodes.contains(locale.country)
        }
    }
}
