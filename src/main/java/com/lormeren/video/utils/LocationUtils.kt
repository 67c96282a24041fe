/*
 * Answers which country or region the device belongs to: Asia, European Union, India, Japan or US,
 * and Russia. Every check first consults devilCountryCode, which as written always yields null
 * after calling getConfigModule, so answers come from the SIM country ISO. That ISO is read once
 * through TelephonyManager and cached uppercased in simCountryCode. Each region answer is then
 * cached in its own nullable Boolean, and onExit resets only the SIM cache.
 */
package com.lormeren.video.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import appcontext.AppContextHolder
import app.config.getConfigModule
import java.util.Locale
import kotlin.jvm.Volatile

/**
 * 获取国家码，判断所属地区
 */
object LocationUtils {
    private const val TYPE_TIMEZONE = "TYPE_TIMEZONE"
    private const val TYPE_SIM = "SIM"
    private const val TYPE_IP = "IP"
    private const val TYPE_GPS = "GPS"

    const val US_COUNTRY_CODE = "US"
    const val JP_COUNTRY_CODE = "JP"
    const val GB_COUNTRY_CODE = "GB"
    const val ID_COUNTRY_CODE = "ID"
    const val AU_COUNTRY_CODE = "AU"
    const val IN_COUNTRY_CODE = "IN"
    const val RU_COUNTRY_CODE = "RU"
    const val MX_COUNTRY_CODE = "MX"
    const val CA_COUNTRY_CODE = "CA"

    /**
     * isAsia splits this text on commas, so a code matches only as a whole entry.
     */
    private const val ASIA_COUNTRY_CODES = "CN,JP,KR,HK,MO,TW,VN,LA,KH,TH,MM,MY,SG,ID,BN,PH,TL,IN"
    private const val ASIA_CODE = 1
    /**
     * Null means not yet computed; once set, the result is reused for the life of the process.
     */
    private var isAsia: Boolean? = null
    private var isIndia: Boolean? = null

    /**
     * The override path splits this list on commas, but isEuropeanUnion(String) tests the joined
     * text with String.contains instead.
     */
    private const val EUROPEAN_UNION_COUNTRY_CODES = "AT,BE,BG,CY,HR,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,PT,RO,SK,SI,ES,SE,GB" //欧盟国家列表

    private var mIsEuropeanUnion: Boolean? = null //是否是欧盟国家

    private var isRussia: Boolean? = null

    private var isJPorUs: Boolean? = null

    /**
     * Null means the SIM has not been read yet; an empty string means it was read but reported no
     * country.
     */
    private var simCountryCode: String? = null

    @Volatile
    var devilRegion = DevilRegion.FOLLOW_SIM
        internal set

    // 目前始终返回 null，即不覆盖 SIM 卡国家码
    private val devilCountryCode: String?
        get() = getConfigModule().let {
            null
        }


    /**
     * Uses the override code when present, otherwise the SIM code, falling back to "US" when the
     * SIM code is empty.
     */
    val countryCode: String
        get()  {
            devilCountryCode?.let {
                return it
            }
            return getSIMCountryCode(US_COUNTRY_CODE)
        }

    private val SIMCountryCode: String?
        get() {
            if (simCountryCode == null) {
                val telephonyManager = AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                simCountryCode = telephonyManager.simCountryIso
                // A missing or empty ISO becomes "", so later reads skip TelephonyManager until
                // onExit clears the cache.
                if (TextUtils.isEmpty(simCountryCode)) {
                    simCountryCode = ""
                }
                // Uppercased with the default locale, so "gb" is stored as "GB".
                simCountryCode = simCountryCode!!.uppercase(Locale.getDefault())
            }
            return simCountryCode
        }


    /**
     * 是否是亚洲国家，判断条件
     * 1、优先使用 devilCountryCode
     * 2、否则根据SIM卡国家码判断，并缓存结果
     */
    fun isAsia(): Boolean {
            devilCountryCode?.let {
                return it in ASIA_COUNTRY_CODES.split(",")
            }
            if (isAsia == null) {
                val countryCode = SIMCountryCode
                if (countryCode != null) {
                    // The getter returns "" rather than null once read, so a device without a SIM
                    // caches false here.
                    isAsia = countryCode.uppercase(Locale.getDefault()) in ASIA_COUNTRY_CODES.split(",")
                }
            }
            return isAsia ?: false
    }

    /**
     * 判断是否是欧盟国家
     * 1、优先使用 devilCountryCode
     * 2、再使用缓存结果，否则判断SIM卡国家码
     */
    val isEuropeanUnion: Boolean
        get() = run {
            devilCountryCode?.let {
                return it in EUROPEAN_UNION_COUNTRY_CODES.split(",")
            }

            // This cache is also written by every direct call to isEuropeanUnion(String), so a
            // call with another code changes what this getter returns later.
            if (mIsEuropeanUnion != null) {
                return@run mIsEuropeanUnion!!
            }
            val countryCode = SIMCountryCode
            // An empty SIM code returns false without caching, so the next access reads it again.
            if (!TextUtils.isEmpty(countryCode)) {
                return@run isEuropeanUnion(countryCode)
            }
            return@run false
        }

    /**
     * 判断是否是欧盟国家
     */
    fun isEuropeanUnion(countryCode: String?): Boolean {
        if (TextUtils.isEmpty(countryCode)) {
            return false
        }
        // Example: "de" is uppercased to "DE", found in the list, and true is cached.
        mIsEuropeanUnion = EUROPEAN_UNION_COUNTRY_CODES.contains(countryCode!!.uppercase(Locale.getDefault()))
        return mIsEuropeanUnion!!
    }


    fun isIndia(): Boolean {
            devilCountryCode?.let {
                return it == IN_COUNTRY_CODE
            }
            if (isIndia == null) {
                val countryCode = SIMCountryCode
                if (countryCode != null) {
                    isIndia = countryCode.uppercase(Locale.getDefault()) == IN_COUNTRY_CODE
                }
            }
            return isIndia?:false
        }

    /**
     * 判断是否是日本 OR 美国
     */
    fun isJPorUs(): Boolean {
            devilCountryCode?.let {
                return it == JP_COUNTRY_CODE || it == US_COUNTRY_CODE
            }
            if (isJPorUs == null) {
                val countryCode = SIMCountryCode
                if (countryCode != null) {
                    // Example: a stored code of "JP" or "US" caches true; any other code caches
                    // false.
                    isJPorUs = countryCode.uppercase(Locale.getDefault()) == JP_COUNTRY_CODE || countryCode.uppercase(Locale.getDefault()) == US_COUNTRY_CODE
                }
            }
            return isJPorUs?:false
        }

    /**
     * 判断是否是俄罗斯
     */
    fun isRussia(): Boolean {
            devilCountryCode?.let {
                return it == RU_COUNTRY_CODE
            }
            if (isRussia == null) {
                val countryCode = SIMCountryCode
                if (countryCode != null) {
                    isRussia = countryCode.uppercase(Locale.getDefault()) == RU_COUNTRY_CODE
                }
            }
            return isRussia?:false
    }

    /**
     * Only the SIM cache is cleared; the Boolean results for Asia, India, Russia, Japan or US and
     * the EU keep their cached values.
     */
    fun onExit() {
        simCountryCode = null
    }

    /**
     * Example: with no SIM country, countryCode passes "US" here and gets "US" back.
     */
    fun getSIMCountryCode(coutryCode: String): String {
        val countryCode = SIMCountryCode
        return if (TextUtils.isEmpty(countryCode)) {
            coutryCode
        } else countryCode!!
        }
}
