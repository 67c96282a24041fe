/*
 * Holds MTSub startup settings, copied once from a mutable Builder when the options are
 * constructed; afterwards only privacyControl and userIdAccessToken can change. Constructing an
 * instance also installs a log printer in Logger2 slot 0, chosen by the API environment, so
 * building options has a process-wide side effect.
 */
package com.renvozo.library.mtsub

import app.analytics.ApiEnvironmentConfig
import app.analytics.Logger2

/**
 * MTSub 的启动级别配置
 */
class MTSubAppOptions(builder: Builder) {

    //线上 pre beta dev
    val apiEnvironment: ApiEnvironment =  builder.apiEnvironment

    /**
     * accessToken 默认为空
     */
    var userIdAccessToken: String? = null

    var privacyControl: Boolean = builder.privacyControl

    /**
     * true: 打开日志
     */
    @get:JvmName(name = "logEnabled")
    val logEnabled: Boolean = builder.logEnabled

    /**
     * 过期时间，默认 0
     */
    val expireTime: Long = builder.expireTime

    /**
     * 是否可调试
     */
    @get:JvmName(name = "isDebuggable")
    val debuggable = builder.debuggable

    val appId: String = builder.appId

    val channelId: String = builder.channelId

    /** When false, device, locale and time zone are added to every request. */
    val includeDeviceInfo: Boolean = builder.includeDeviceInfo

    val extraOption: String? = builder.extraOption

    val primaryLabel: String = builder.primaryLabel

    val secondaryLabel: String = builder.secondaryLabel

    /** Refresh the redeem-code prefixes some seconds after start. */
    val autoRefreshRedeemPrefix: Boolean = builder.autoRefreshRedeemPrefix

    val refreshRedeemPrefixExpireTime: Long = builder.refreshRedeemPrefixExpireTime


    /**
     * Each construction replaces slot 0 of Logger2.printers and applies the new printer, so the
     * most recently built options decide logging; PRE, BETA and DEV share one configuration and
     * ONLINE uses another.
     */
    init {
        /**
         * 初始化的时候注册 Logger
         */
        apiEnvironment.run {
            when (this) {
                ApiEnvironment.PRE,
                ApiEnvironment.BETA,
                ApiEnvironment.DEV -> {
                    val printer = ApiEnvironmentConfig(2)
                    // Locking Logger2.printers makes the slot write and applyPrinter one step for
                    // any code that synchronizes on the same list.
                    synchronized(Logger2.printers) {
                        Logger2.printers[0] = printer
                        Logger2.applyPrinter(printer)
                    }
                }

                ApiEnvironment.ONLINE -> {
                    val printer = ApiEnvironmentConfig(7)
                    synchronized(Logger2.printers) {
                        Logger2.printers[0] = printer
                        Logger2.applyPrinter(printer)
                    }
                }
            }
        }
    }

    /**
     * Prints only three fields; the other settings are left out.
     */
    override fun toString(): String {
        return "MTSubAppOptions(" +
                "apiEnvironment='$apiEnvironment'," +
                "userIdAccessToken='$userIdAccessToken'," +
                "privacyControl='$privacyControl'" +
                ")"
    }

    enum class ApiEnvironment {
        PRE,

        BETA,

        ONLINE,

        //开发环境
        DEV
    }

    enum class Channel {
        DEFAULT,
        GOOGLE,
        ALL
    }

    /**
     * Properties are read once by the MTSubAppOptions constructor, so reassigning them later
     * leaves already built options unchanged; defaults are the PRE environment, privacy control
     * on, debugging and logging off, and zero expiry.
     */
    class Builder {

        /**
         * 默认走预发环境
         */
        var apiEnvironment = ApiEnvironment.PRE

        /**
         * 默认开启隐私控制
         */
        var privacyControl = true

        /**
         * 默认关闭调试模式
         */
        var debuggable = false
        /**
         * 默认关闭调试日志模式
         */
        var logEnabled = false

        /**
         * 过期时间
         */
        var expireTime = 0L

        val appId: String = ""

        val channelId: String = ""

        var includeDeviceInfo = true

        var extraOption: String? = null

        var primaryLabel = ""

        var secondaryLabel = ""

        var autoRefreshRedeemPrefix = false

        var refreshRedeemPrefixExpireTime = 0L

    }
}
