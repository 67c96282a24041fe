/*
 * Builds a JSON request body from the old and current identifier snapshots, and turns the server
 * reply into a GidToken. Device info and the stored Android update count are read once in the
 * constructor and reused by every later buildRequestBody call. The body always carries the same
 * six keys. Either snapshot may be missing or blanked, in which case empty values are sent in its
 * place.
 */
package com.renvozo.library.analytics.gid.core

import android.text.TextUtils
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.db.DefaultPermissionJsonFactory
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import gid.GidInfo2
import gid.GidToken
import org.json.JSONObject

class GidChangeReport(gidConfig: BaseTConfig, private val currentInfo: GidInfo2?, private val oldInfo: GidInfo2?) : BaseGidTask<GidToken>(gidConfig) {
    /**
     * JSON object of device info.
     */
    private val deviceInfo: JSONObject

    /**
     * Android update count read from storage, "0" when absent.
     */
    private val androidUpdateCount: String

    private val reportStatus: Short

    override fun buildRequestBody(): String {
        val oldGidInfo = oldInfo
        val newGidInfo = currentInfo
        val gidOld: String
        val oldJson: JSONObject
        val newJson: JSONObject
        // If either snapshot is missing, gid is empty and both old_info and current_info are empty
        // objects, so no one-sided comparison is sent.
        if (oldGidInfo == null || newGidInfo == null) {
            gidOld = ""
            oldJson = JSONObject()
            newJson = JSONObject()
        } else {
            val oldModel = oldGidInfo.deviceModel
            val newModel = newGidInfo.deviceModel
            // A changed device model means the old identifiers are not reported
            if (!TextUtils.isEmpty(oldModel) && !TextUtils.equals(oldModel, newModel)) {
                // An empty old model skips this branch, so a snapshot with no recorded model is
                // still sent in full; only a non-empty, different model blanks the old side, while
                // current_info is still filled below.
                gidOld = ""
                oldJson = JSONObject()
            } else {
                // A null old gid is sent as an empty string rather than left out.
                gidOld = oldGidInfo.gid ?: ""
                oldJson = DefaultPermissionJsonFactory.create()
                        .put("imei", oldGidInfo.imei)
                        .put("iccid", oldGidInfo.iccId)
                        .put("android_id", oldGidInfo.androidId)
                        .put("mac_addr", oldGidInfo.mac)
                        .put("advertising_id", oldGidInfo.adsId)
                        .put("g_uuid", oldGidInfo.guuId)
                        .put("vaid", oldGidInfo.vaid)
                        .put("oaid", oldGidInfo.oaid)
                        .put("aaid", oldGidInfo.aaid)
                        .put("model", oldModel)
                        .get()
            }
            newJson = DefaultPermissionJsonFactory.create()
                    .put("imei", newGidInfo.imei)
                    .put("iccid", newGidInfo.iccId)
                    .put("android_id", newGidInfo.androidId)
                    .put("mac_addr", newGidInfo.mac)
                    .put("advertising_id", newGidInfo.adsId)
                    .put("g_uuid", newGidInfo.guuId)
                    .put("vaid", newGidInfo.vaid)
                    .put("oaid", newGidInfo.oaid)
                    .put("aaid", newGidInfo.aaid)
                    .put("model", newModel)
                    .get()
        }
        // Every path writes the same keys; device_info and android_update_count are the values
        // fixed at construction, not re-read here.
        return JsonUtil.with(JSONObject())
                .put("gid", gidOld)
                .put("sdk_version", "7.11.2")
                .put("old_info", oldJson)
                .put("current_info", newJson)
                .put("device_info", deviceInfo)
                .put("android_update_count", androidUpdateCount)
                .get().toString()
    }

    /**
     * A null config or a config without a context yields an empty object, so the device_info key
     * is still present in the body.
     */
    private fun buildDeviceInfo(config: BaseTConfig?): JSONObject {
        if (config == null) {
            return JSONObject()
        }
        val context = config.context
        if (context == null) {
            return JSONObject()
        }
        return DefaultPermissionJsonFactory.create()
                .put("device_model", DeviceUtil.HardwareUtil.getDeviceModel(config))
                .put("brand", DeviceUtil.HardwareUtil.getDeviceBrand(config))
                .put("os_type", "Android")
                .put("os_version", DeviceUtil.HardwareUtil.getOSVersion(config))
                .put("carrier", DeviceUtil.NetworkUtil.getCarrier(context, null, config))
                .put("network", DeviceUtil.NetworkUtil.getNetworkType(context, null, config))
                .put("cpu_processor", DeviceUtil.CpuUtil.getProcessor(context, config))
                .put("cpu_abis", DeviceUtil.CpuUtil.getAbis(config))
                .get()
    }

    /**
     * Package the business JSON result of http response into [GidToken]
     * form to return.
     *
     * @param jsonContent JSON result of http response.
     * @param initialStatus Status of the http request.
     * @return The [GidToken].
     */
    override fun parseResponse(jsonContent: String?, initialStatus: Short): GidToken {
        // Only statuses 1 and 2 can carry a token; any other status is passed through with zero
        // expiry and an empty token.
        return if (initialStatus == 1.toShort() || initialStatus == 2.toShort()) {
            if (jsonContent == null) {
                GidToken(0, 0, "")
            } else {
                val json = JsonUtil.with(jsonContent)
                val expires = json.getLong("expires", -1L)
                val token: String = json.getString("token", "")
                // A missing token or non-positive expiry downgrades the result to status 0;
                // otherwise expires is multiplied by 1000, so 3600 becomes 3600000.
                if (token.isEmpty() || expires <= 0) {
                    GidToken(0, 0, "")
                } else GidToken(initialStatus, expires * 1000, token)
            }
        } else GidToken(initialStatus, 0, "")
    }

    init {
        // Device info is gathered once here, so a body built later reports the carrier and network
        // seen at construction.
        deviceInfo = buildDeviceInfo(gidConfig)
        androidUpdateCount = gidConfig.storageManager.get(Persistence.N_ANDROID_UPDATE_COUNT) ?: "0"
        reportStatus = 0
    }
}
