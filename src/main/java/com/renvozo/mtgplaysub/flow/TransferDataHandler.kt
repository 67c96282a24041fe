/*
 * Builds the base JSON payload for a cashier flow request and posts it together with the request's
 * transfer data. process gathers device fields and, for logged-in users, the uid, then gets a
 * country code, either from AppContextHolder or through an asynchronous GooglePayManager lookup,
 * before calling transferData. transferData may add country info from the registration code, SIM
 * or network, and locale, then adds the product and its promotions. It also splits the existing
 * big_data, moving openParams into base_data as open_params and businessData into business_data.
 * The merged TransferData is posted with TransferDataRequest, and RenewalResultCallback handles
 * the result for the flow.
 */
package com.renvozo.mtgplaysub.flow

import appcontext.AppContextHolder
import app.account.AccountUtils
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.account.SystemUtils2
import app.analytics.Logger2
import app.billing.ResultCallback
import app.flow.RequestHandler
import billing.model.ProductListData.ListData as ProductDetailInfo
import billing.model.TransferData
import billing.model.TransferIdData
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.library.mtsub.core.api.TransferDataRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsub.core.gson.GsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import util.StringUtils

/**
 * 发送businessData数据
 * 转换成TransferData（base，big，business）
 */
class TransferDataHandler : RequestHandler<CashierFlow>
{
    override fun process(request : CashierFlow)
    {
        val baseData = JSONObject()
        baseData.put("device_type", 1)
        baseData.put("oper_system", SystemUtils2.getScreenSizeType(AppContextHolder.context))
        //已登录且满足条件时上传uid信息
        val ownPayPlatform = request.payPlatform
        val tranRequest = request.request
        // The uid is added only for a logged-in user, and only when either uid flag is set or the
        // platform is DUKPAY.
        if ((AppContextHolder.isUidEnabled || AppContextHolder.isUidForced || ownPayPlatform == OwnPayPlatform.DUKPAY) && AccountUtils.isLoggedIn()) {
            baseData.put("uid", AccountUtils.getAccountUserId())
        }
        val base = baseData.toString()
        // Any TransferData already on the request is kept, so a caller-supplied big_data survives
        // to the merge in transferData; a new one is built from the current base string only when
        // none exists.
        tranRequest.transferData = tranRequest.transferData ?: TransferData(base)
        // Every subscribe type other than 2 clears request.enabled, and that flag is then passed
        // to queryCountryCode below.
        if (tranRequest.subscribeType != 2){
            request.enabled = false
        }
        // DUKPAY skips the Google Play lookup and passes the cached code even when it is empty.
        if (ownPayPlatform == OwnPayPlatform.DUKPAY) {
            transferData(AppContextHolder.getCountryCode(), baseData, request)
        }else{
            if (AppContextHolder.getCountryCode().isNotEmpty()) {
                transferData(AppContextHolder.getCountryCode(), baseData, request)
            } else {
                val productId: String? = tranRequest.thirdProductId
                val enable = request.enabled
                // Both callbacks continue the flow, and a failure passes an empty code, so
                // transferData runs and the request is posted whether the lookup succeeds or
                // fails.
                GooglePayManager.queryCountryCode(object : ResultCallback {
                    override fun onComplete(country: String) {
                        transferData(country, baseData, request)
                    }

                    override fun onFailed(result: String) {
                        transferData("", baseData, request)
                    }
                }, productId, enable)
            }
        }
    }

    companion object
    {
        @JvmStatic
        fun transferData(countryCode: String, baseData: JSONObject, flow: CashierFlow) {
            // Country info is added only while isCountryInfoEnabled is false.
            if (!AppContextHolder.isCountryInfoEnabled) {
                //插入地区信息
                val country_info = JSONObject()
                // register_country_code prefers the cached AppContextHolder code and falls back to
                // the argument; for example, a cached "" and an argument of "US" give "US".
                var lastCountryCode = AppContextHolder.getCountryCode()
                if (lastCountryCode.isEmpty()) {
                    lastCountryCode = countryCode
                }
                country_info.put("register_country_code", lastCountryCode)
                val context = AppContextHolder.context
                val simCountryCode: String?
                if (!TextUtils.isEmpty(SystemUtils2.lastValue)) {
                    simCountryCode = SystemUtils2.lastValue
                } else {
                    val telephonyManager = context.getSystemService("phone") as TelephonyManager?
                    simCountryCode = run {
                        val countryIso: String?
                        if (telephonyManager != null) {
                            val simCountryIso = telephonyManager.simCountryIso
                            // A two-letter SIM ISO code wins and is returned in upper case, for
                            // example "de" becomes "DE".
                            if (simCountryIso != null && simCountryIso.length == 2) {
                                return@run simCountryIso.uppercase(Locale.getDefault())
                            }
                            countryIso = if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                                //CDMA网络从系统属性读取运营商编码，按MCC映射国家码
                                try {
                                    val systemProperties = Class.forName("android.os.SystemProperties")
                                    val operatorNumeric = systemProperties.getMethod("get", String::class.java)
                                        .invoke(systemProperties, "ro.cdma.home.operator.numeric") as String
                                    // The first three digits of the operator numeric are read as
                                    // the MCC; for example, "46003" gives 460 and then "CN". A
                                    // shorter or non-numeric value throws, is logged and yields
                                    // "".
                                    when (operatorNumeric.substring(0, 3).toInt()) {
                                        204 -> "NL"
                                        232 -> "AT"
                                        247 -> "LV"
                                        255 -> "UA"
                                        262 -> "DE"
                                        283 -> "AM"
                                        310, 311, 312, 316 -> "US"
                                        330 -> "PR"
                                        414 -> "MM"
                                        434 -> "UZ"
                                        450 -> "KR"
                                        455 -> "MO"
                                        460 -> "CN"
                                        619 -> "SL"
                                        634 -> "SD"
                                        else -> ""
                                    }
                                } catch (e: Throwable) {
                                    Logger2.log("SystemUtils", "" + e)
                                    ""
                                }
                            } else {
                                // Phones that are not CDMA use the network country ISO instead.
                                telephonyManager.networkCountryIso
                            }
                            if (countryIso != null && countryIso.length == 2) {
                                return@run countryIso.uppercase(Locale.getDefault())
                            }
                        } else {
                            countryIso = ""
                        }
                        // This line is reached only when no two-letter code was found, so the
                        // result here is an empty string.
                        if (countryIso != null && countryIso.length == 2) countryIso.lowercase(Locale.getDefault()) else ""
                    }
                    // An empty result is stored as well, but the isEmpty check above makes the
                    // next call query TelephonyManager again.
                    SystemUtils2.lastValue = simCountryCode
                }
                country_info.put("sim_country_code", simCountryCode)
                var systemCountryCode = ""
                // Any exception leaves system_country_code as an empty string.
                try {
                    systemCountryCode = Locale.getDefault().country
                } catch (e: Throwable) {
                }
                country_info.put("system_country_code", systemCountryCode)
                baseData.put("country_info", country_info)
            }

            //插入商品信息
            val tranRequest = flow.request
            // The sub_product block is added only when the request carries a product; a missing
            // price gives 0 with an empty symbol and unit.
            val productDetailInfo: ProductDetailInfo? = tranRequest.product
            if (productDetailInfo != null) {
                val sub_product = JSONObject()
                sub_product.put("product_id", productDetailInfo.productId)
                sub_product.put("third_product_id", productDetailInfo.thirdProductId)
                sub_product.put("county_code", productDetailInfo.countryCode)
                sub_product.put("price", if (productDetailInfo.productPrice == null) 0L else productDetailInfo.productPrice!!.price)
                sub_product.put("money_symbol", productDetailInfo.productPrice?.moneySymbol ?: "")
                sub_product.put("money_unit", productDetailInfo.productPrice?.moneyUnit ?: "")
                // promotions is always written as an array, which is empty when the product has no
                // promotions.
                val promotions = JSONArray()
                if (productDetailInfo.promotions != null) {
                    for (mtSubPromotion in productDetailInfo.promotions!!) {
                        val promotion = JSONObject()
                        promotion.put("promotion_id", mtSubPromotion.promotionId)
                        promotion.put("promotion_name", mtSubPromotion.promotionName)
                        promotion.put("third_promotion_code", mtSubPromotion.thirdPromotionCode)
                        promotion.put("promotion_type", mtSubPromotion.promotionType)
                        // The price and duration objects are left out of a promotion when their
                        // source is null.
                        if (mtSubPromotion.promotionPrice != null) {
                            val price = JSONObject()
                            price.put("price", mtSubPromotion.promotionPrice!!.price)
                            price.put("money_symbol", mtSubPromotion.promotionPrice!!.moneySymbol)
                            price.put("money_unit", mtSubPromotion.promotionPrice!!.moneyUnit)
                            promotion.put("promotion_price", price)
                        }
                        if (mtSubPromotion.promotionDuration != null) {
                            val duration = JSONObject()
                            duration.put("duration", mtSubPromotion.promotionDuration!!.duration)
                            duration.put("period", mtSubPromotion.promotionDuration!!.period)
                            promotion.put("promotion_duration", duration)
                        }
                        promotions.put(promotion)
                    }
                }
                sub_product.put("promotions", promotions)
                baseData.put("sub_product", sub_product)
            }

            //合并transferdata
            val transferData = tranRequest.transferData
            if (transferData == null) {
                // With no existing TransferData, base_data is built from baseData alone, and no
                // big_data split takes place.
                tranRequest.transferData = TransferData(baseData.toString())
            } else {
                // All three parts are logged before the merge changes them.
                Logger2.log("TransferDataHandler", StringUtils.concat("transferData,",
                    "transferData[,base_data:${transferData.base_data},business_data:${transferData.business_data},big_data:${transferData.big_data}]"))
                var bigData = transferData.big_data
                var businessData = ""
                // An empty big_data is left as it is, and business_data then becomes "".
                if (bigData.isNotEmpty()) {
                    var bigBean = GsonUtils.parseToBean(HashMap::class.java, bigData) as HashMap<String, Any>?
                    //剥离openParams
                    if (bigBean != null) {
                        if (bigBean!!.containsKey("openParams")) {
                            //移动到baseData
                            val openParams = bigBean!!["openParams"]
                            if (openParams != null) {
                                // The openParams value is parsed again from its string form into a
                                // map, and each entry is copied into lastOpenParams.
                                val openParamsBean = GsonUtils.parseToBean(HashMap::class.java, openParams.toString()) as HashMap<String, Any>?
                                val lastOpenParams = JSONObject()
                                if (openParamsBean != null) {
                                    for ((key, value) in openParamsBean) {
                                        //判断是否是对象
                                        var isObject = false
                                        try {
                                            // Each value is classified by parsing its string form;
                                            // a syntax error makes it count as a plain value and
                                            // it is copied unchanged.
                                            val jsonElement = JsonParser().parse(value.toString())
                                            if (jsonElement.isJsonObject || jsonElement.isJsonArray) {
                                                isObject = true
                                            }
                                        } catch (e: JsonSyntaxException) {
                                        }
                                        if (!isObject) {
                                            //如果不是对象直接添加
                                            lastOpenParams.put(key.toString(), value)
                                        } else {
                                            //把value对象变换为JSONObject对象
                                            val lastContentBean = GsonUtils.parseToBean(HashMap::class.java, value.toString()) as HashMap<String, Any>?
                                            val lastContent = JSONObject()
                                            // Only one level of a nested object or array value is
                                            // converted into a JSONObject; its inner values are
                                            // put as they are.
                                            if (lastContentBean != null) {
                                                for ((key1, value1) in lastContentBean) {
                                                    lastContent.put(key1.toString(), value1)
                                                }
                                            }
                                            lastOpenParams.put(key.toString(), lastContent)
                                        }
                                    }
                                }
                                baseData.put("open_params", lastOpenParams)
                            }
                            // openParams is removed even when its value is null, so it never stays
                            // in big_data.
                            bigBean.remove("openParams")
                        }
                        if (bigBean!!.containsKey("businessData")) {
                            //移动到businessData
                            businessData = bigBean!!["businessData"].toString()
                            bigBean.remove("businessData")
                        }
                    }
                    // The map is serialized again after the removals, so the stored big_data keeps
                    // only the remaining keys.
                    bigData = GsonUtils.getGson().toJson(bigBean)
                    transferData.big_data = bigData
                }
                //base_data
                transferData.base_data = baseData.toString()
                //business_data
                transferData.business_data = businessData
            }
            // The response is parsed as TransferIdData, and RenewalResultCallback carries the flow
            // so the result can continue it.
            TransferDataRequest(tranRequest.transferData!!).requestPost(RenewalResultCallback(flow), TransferIdData::class.java, false)
        }
    }

}
