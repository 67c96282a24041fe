/*
 * Holds one gid record (id, status, update time, version) plus device identifiers, and fills it
 * one of two ways. The config constructor reads identifiers from storage and device helpers,
 * unless the user is under GDPR. The string constructor decodes a Base64 JSON snapshot. A
 * boot-time string is parsed once and then shared by all instances through the companion.
 */
package gid

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils
import com.renvozo.library.analytics.gid.core.GidHelper
import com.bradalin.nativebridge.Tu
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class GidInfo2 : Gid.GidModel {

    /**
     * Only the string constructor sets this, so records built from a config keep "" here.
     */
    var gid: String? = ""
    @JvmField
    var status = 0
    var updateAt = 0L
    /**
     * Defaults to 1, but a decoded snapshot without "Ver" gets 0.
     */
    var version = 1

    /**
     * 以下为设备信息
     */
    @JvmField
    val imei: String?
    @JvmField
    val iccId: String?
    @JvmField
    val mac: String?
    @JvmField
    val androidId: String?
    @JvmField
    val deviceModel: String?
    @JvmField
    val adsId: String?
    @JvmField
    var guuId: String?
    @JvmField
    val oaid: String?
    @JvmField
    val vaid: String?
    @JvmField
    val aaid: String?

    val dITime: String?

    constructor(config: BaseTConfig?) {
        // Without a config every identifier is null, while gid, status, updateAt and version keep
        // their field defaults.
        if (config == null) {
            deviceModel = null
            imei = null
            iccId = null
            mac = null
            androidId = null
            adsId = null
            guuId = null
            oaid = null
            vaid = null
            aaid = null
            dITime = null
            return
        }
        val pl = config.storageManager
        // The value is computed once and reused. If reading or parsing fails it stays empty, so
        // the next construction tries again.
        if (cachedBootTime.isEmpty()) {
            try {
                // Passes 0 on API level Q (29) or below and 1 above it.
                val v = Tu().sdmt(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) 0 else 1)
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                format.timeZone = TimeZone.getDefault()
                // A null result is parsed as "", which throws and is swallowed. A parsed instant
                // is stored as its epoch milliseconds in decimal text.
                cachedBootTime = (format.parse(if (v != null) v.trim() else "")?.time ?: 0L).toString()
            } catch (t: Throwable) {
            }
        }
        dITime = cachedBootTime
        // Under GDPR only guuId and deviceModel are read, and every other identifier stays null.
        if (config.isInGDPR) {
            this.guuId = pl[Persistence.D_G_UUID]
            this.deviceModel = DeviceUtil.HardwareUtil.getDeviceModel(config)
            //only read a copy of uuid/deviceModel, other values will always remain null
            this.imei = null
            this.iccId = null
            this.mac = null
            this.androidId = null
            this.adsId = null
            this.oaid = null
            this.vaid = null
            this.aaid = null
            return
        }
        // Locking on the class makes concurrent constructions take turns at the empty-check and
        // set of the session key, so the ADID lookup below is not repeated by a parallel instance.
        synchronized(GidInfo2::class.java) {
            // On this path these three are empty strings rather than null.
            imei = ""
            iccId = ""
            mac = ""
            androidId = DeviceUtil.IdentifyUtil.getAndroidId(config.context, "", config)
            var key = GidHelper.getSessionKey()
            // The first instance with no session key fetches the ADID and stores it as the key,
            // and later instances reuse it.
            if (TextUtils.isEmpty(key)) {
                key = OaIdManagerUtils.updateADID(config)
                GidHelper.setSessionKey(key)
            }
            adsId = key
            deviceModel = DeviceUtil.HardwareUtil.getDeviceModel(config)
            guuId = pl[Persistence.D_G_UUID]
            var oaid = pl[Persistence.DEVICE_ID_OAID]
            // The synchronous OAID lookup is tried only when storage has none and the API level is
            // 28 or higher.
            if (TextUtils.isEmpty(oaid) && Build.VERSION.SDK_INT >= 28) {
                oaid = OaIdManagerUtils.initAndGetOaidSync(config)
            }
            this.oaid = oaid
            this.vaid = pl[Persistence.DEVICE_ID_VAID]
            this.aaid = pl[Persistence.DEVICE_ID_AAID]
        }
    }

    override fun getId(): String {
        // A null gid is reported as an empty id.
        return gid ?: ""
    }

    override fun getStatus(): Int {
        return status
    }

    override fun toString(): String {
        return "GidInfo{" +
                "mId='" + gid + '\'' +
                ", mStatus=" + status +
                ", mUpdateAt=" + updateAt +
                ", mVersion=" + version +
                ", mImei='" + imei + '\'' +
                ", mIccId='" + iccId + '\'' +
                ", mMac='" + mac + '\'' +
                ", mAndroidId='" + androidId + '\'' +
                ", mDeviceModel='" + deviceModel + '\'' +
                ", mAdsId='" + adsId + '\'' +
                ", mGuuId='" + guuId + '\'' +
                ", mOaid='" + oaid + '\'' +
                ", mVaid='" + vaid + '\'' +
                ", mAaid='" + aaid + '\'' +
                ", mDITime=" + dITime +
                '}'
    }

    @JvmOverloads
    constructor(data: String?, noImei: Boolean, noMac: Boolean) {
        // Null or empty data leaves every identifier null, with gid "", status 0 and version 1.
        if (TextUtils.isEmpty(data)) {
            imei = null
            iccId = null
            mac = null
            androidId = null
            adsId = null
            guuId = null
            deviceModel = null
            aaid = null
            vaid = null
            oaid = null
            dITime = null
            return
        }
        // The data must be Base64 of UTF-8 JSON. A decode error is not caught here and propagates
        // to the caller.
        val decode = Base64.decode(data, Base64.DEFAULT)
        val json = JsonUtil.with(String(decode, Charsets.UTF_8))
        gid = json.getString("Id", "")
        status = json.getInt("Status", 0)
        updateAt = json.getLong("UpdateAt", 0)
        version = json.getInt("Ver", 0)
        guuId = json.getString("GuuId", null)
        deviceModel = json.getString("DeviceModel", null)
        dITime = json.getString("d_i_time", null)
        // If either flag is set, all eight identifier fields are dropped. guuId, deviceModel and
        // dITime are still read.
        if (noImei || noMac) {
            imei = null
            iccId = null
            mac = null
            androidId = null
            adsId = null
            oaid = null
            vaid = null
            aaid = null
        } else {
            imei = json.getString("Imei", null)
            iccId = json.getString("IccId", null)
            mac = json.getString("Mac", null)
            androidId = json.getString("AndroidId", null)
            adsId = json.getString("AdsId", null)
            oaid = json.getString("OAID", null)
            vaid = json.getString("VAID", null)
            aaid = json.getString("AAID", null)
        }
    }

    companion object {
        /**
         * Shared by every instance. It is written only by the config constructor.
         */
        @Volatile
        private var cachedBootTime: String = ""
    }
}
