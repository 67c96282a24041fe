/*
 * Wraps a device-check result in a Runnable that, when run, passes its type and the bound and
 * current uid and gid values to the owner's payCallback.onStatus.
 */
package com.renvozo.iab.googlepay.internal.util

import com.renvozo.iab.googlepay.internal.network.bean.DeviceChangeCheckData
import com.renvozo.mtgplaysub.PlaySubManager

class DeviceChangeRunnable(
        private val owner: PlaySubManager,
        private val deviceInfo: DeviceChangeCheckData.DeviceInfo
) : Runnable {
    override fun run() {
        owner.payCallback.onStatus(
                deviceInfo.type,
                deviceInfo.bind_uid,
                deviceInfo.bind_gid,
                deviceInfo.now_uid,
                deviceInfo.now_gid
        )
    }

}
