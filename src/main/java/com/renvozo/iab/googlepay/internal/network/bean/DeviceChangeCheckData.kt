package com.renvozo.iab.googlepay.internal.network.bean

import com.google.gson.annotations.SerializedName

/** Whether the Play purchase of this device is bound to another account. */
class DeviceChangeCheckData {
    @SerializedName("device_info")
    var deviceInfo: DeviceInfo = DeviceInfo()

    /** type 0: not bound elsewhere; the bound and current uid/gid otherwise. */
    class DeviceInfo {
        @SerializedName("type")
        var type: Int = 0
        @SerializedName("bind_uid")
        var bind_uid: String = ""
        @SerializedName("bind_gid")
        var bind_gid: String = ""
        @SerializedName("now_uid")
        var now_uid: String = ""
        @SerializedName("now_gid")
        var now_gid: String = ""
    }
}
