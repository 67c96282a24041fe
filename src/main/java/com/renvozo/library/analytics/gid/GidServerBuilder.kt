package com.renvozo.library.analytics.gid

import android.app.Application
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.contract.EventTracker
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.logging.LogLevel

/**
 * The setup of GidServer: what the main process's MainGidServer is built from. start() hands it
 * to GidServer.init; only the first start of a process counts.
 */
class GidServerBuilder(val application: Application) {

    var coreConfig: BaseTConfig? = null
        private set
    var gidChangedCallback: Gid.GidChangedCallback? = null
        private set
    var baseModuleLogConsoleLevel: LogLevel? = null
        private set
    var appKey: String? = null
        private set
    var rsaKey: String? = null
        private set
    var encryptVersion: Short = 0
        private set
    val eventTrackers: MutableMap<String, EventTracker> = LinkedHashMap()

    fun setCoreConfig(config: BaseTConfig?) = apply { coreConfig = config }

    fun setGidChangedCallback(callback: Gid.GidChangedCallback?) = apply { gidChangedCallback = callback }

    fun setBaseModuleLogConsoleLevel(level: LogLevel?) = apply { baseModuleLogConsoleLevel = level }

    fun setKeys(appKey: String?, rsaKey: String?, encryptVersion: Short) = apply {
        this.appKey = appKey
        this.rsaKey = rsaKey
        this.encryptVersion = encryptVersion
    }

    fun addEventTracker(name: String, tracker: EventTracker) = apply { eventTrackers[name] = tracker }

    fun start() {
        GidServer.init(this)
    }
}
