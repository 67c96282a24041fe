/*
 * Builds the JSON body for a gid refresh request and turns the server reply into a
 * GidRefreshResult. The constructor captures the current and stored GidInfo2, the prior token, a
 * device-info snapshot and the stored android update count, so the body reflects state at
 * construction time. parseResponse writes its results into the current info object itself and
 * passes that same object to the result.
 */
package com.renvozo.library.analytics.gid.core

import android.text.TextUtils
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.db.DefaultPermissionJsonFactory
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import gid.GidInfo2
import gid.GidRefreshResult
import gid.GidToken
import org.json.JSONObject

class GidNetWrapper : BaseGidTask<GidRefreshResult> {
    private val curInfo: GidInfo2
    private val localInfo: GidInfo2
    /**
     * Built once in the constructor, so carrier and network reflect the moment the wrapper was
     * created.
     */
    private val deviceInfo: JSONObject
    /**
     * The raw stored string, sent as is; it may be null.
     */
    private val androidUpdateCount: String?
    private val holder: GidToken?

    constructor(
        gidConfig: BaseTConfig,
        curInfo: GidInfo2,
        localInfo: GidInfo2,
        toke: GidToken?
    ) : super(gidConfig) {
        this.curInfo = curInfo
        this.localInfo = localInfo
        holder = toke
        deviceInfo = buildDeviceInfo(gidConfig)
        androidUpdateCount =
            gidConfig.getStorageManager()[Persistence.N_ANDROID_UPDATE_COUNT]
    }

    override fun buildRequestBody(): String {
        val currentSdkVersion = "7.11.2"
        val newInfo = curInfo
        val oldInfo = localInfo
        // A model change is only detected when the stored info has a model. Then the request sends
        // an empty gid and an empty old_info. For example, stored A and current B count as a new
        // model, while an empty stored model never does.
        val isNewModel = !TextUtils.isEmpty(oldInfo.deviceModel) &&
                !TextUtils.equals(oldInfo.deviceModel, newInfo.deviceModel)
        val gid: String?
        val deviceOldInfo: JSONObject
        if (isNewModel) {
            gid = ""
            deviceOldInfo = JSONObject()
        } else {
            gid = oldInfo.gid
            deviceOldInfo = DefaultPermissionJsonFactory.create()
                .put(
                    "imei", oldInfo.imei
                ).put(
                    "iccid", oldInfo.iccId
                ).put(
                    "android_id", oldInfo.androidId
                ).put(
                    "mac_addr", oldInfo.mac
                ).put(
                    "advertising_id", oldInfo.adsId
                ).put("g_uuid", oldInfo.guuId).put(
                    "vaid", oldInfo.vaid
                ).put(
                    "oaid", oldInfo.oaid
                ).put(
                    "aaid", oldInfo.aaid
                ).put(
                    "model",
                    oldInfo.deviceModel
                ).put("deviceInitTime", oldInfo.dITime).get()
        }
        // current_info uses the same keys as old_info, drawn from the current info.
        val deviceNewInfo = DefaultPermissionJsonFactory.create()
            .put(
                "imei", newInfo.imei
            ).put(
                "iccid", newInfo.iccId
            ).put(
                "android_id", newInfo.androidId
            ).put(
                "mac_addr", newInfo.mac
            ).put(
                "advertising_id", newInfo.adsId
            ).put("g_uuid", newInfo.guuId).put("vaid", newInfo.vaid)
            .put(
                "oaid", newInfo.oaid
            ).put("aaid", newInfo.aaid).put("model", newInfo.deviceModel)
            .put(
                "deviceInitTime",
                newInfo.dITime
            ).get()
        // The prior token is sent only when present and valid; otherwise an empty string is sent.
        val oldToken =
            if (this.holder != null && this.holder.isValid) this.holder.token else ""
        // p_ver is fixed at 1, the same value parseResponse writes to version.
        return JsonUtil.with(JSONObject())
            .put("gid", gid)
            .put("sdk_version", currentSdkVersion)
            .put("old_info", deviceOldInfo)
            .put("current_info", deviceNewInfo)
            .put("device_info", deviceInfo)
            .put("android_update_count", androidUpdateCount)
            .put("p_ver", 1)
            .put("old_token", oldToken)
            .get().toString()
    }

    /**
     * 设备信息，必拿项
     */
    private fun buildDeviceInfo(ctx: BaseTConfig?): JSONObject {
        // A missing config or context gives an empty object rather than failing the request.
        if (ctx == null) return JSONObject()
        val appCtx = ctx.context ?: return JSONObject()
        return DefaultPermissionJsonFactory.create()
            .put("device_model", DeviceUtil.HardwareUtil.getDeviceModel(ctx))
            .put("brand", DeviceUtil.HardwareUtil.getDeviceBrand(ctx))
            .put("os_type", "Android")
            .put("os_version", DeviceUtil.HardwareUtil.getOSVersion(ctx))
            .put("carrier", DeviceUtil.NetworkUtil.getCarrier(appCtx, null, ctx))
            .put(
                "network",
                DeviceUtil.NetworkUtil.getNetworkType(appCtx, null, ctx)
            )
            .put(
                "cpu_processor",
                DeviceUtil.CpuUtil.getProcessor(appCtx, ctx)
            )
            .put("cpu_abis", DeviceUtil.CpuUtil.getAbis(ctx))
            .get()
    }

    override fun parseResponse(responseData: String?, status: Short): GidRefreshResult? {
        val action = curInfo
        var toke: GidToken? = null
        //处理各种网络状态
        if (status != 1.toShort() && status != 2.toShort()) {
            action.gid = ""
            action.status = status.toInt()
            action.updateAt = System.currentTimeMillis()
            action.version = 1
        } else {
            if (responseData == null) return null
            val json = JsonUtil.with(responseData)
            val gid = json.getString("gid", null)
            if (TextUtils.isEmpty(gid)) {
                BaseLog.e(TAG, "ParseResponseData get gid from json error.")
                return null
            }
            action.gid = gid
            action.status = status.toInt()
            action.updateAt = System.currentTimeMillis()
            action.version = 1
            val tokenInfo = JsonUtil.with(json.getString("tokenInfo", ""))
            // expires is scaled by 1000, so 3600 becomes 3600000; a missing tokenInfo is parsed
            // from an empty string, which gives 0 and an empty token.
            val expires = tokenInfo.getLong("expires", 0) * 1000
            val token = tokenInfo.getString("token", "")
            val tokenResult = GidToken(status, expires, token)
            // An invalid token is dropped, so the result carries the new gid with a null token.
            if (tokenResult.isValid) toke = tokenResult
        }
        return GidRefreshResult(action, toke)
    }

    companion object {
        private const val TAG = "GidNetWrapper"
    }
}
