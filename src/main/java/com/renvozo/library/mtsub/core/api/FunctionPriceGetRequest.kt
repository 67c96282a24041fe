/*
 * Builds the price query for a function by mixing query fields with global app state. app_id comes
 * from AppContextHolder, not from the query. Country code and gid are resolved through fallbacks,
 * and the optional text fields are sent only when non-blank.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import billing.model.FunctionPriceReqData
import com.renvozo.library.mtsub.ac.ACValue
import java.util.Locale

class FunctionPriceGetRequest(
  val query: FunctionPriceReqData
) : SubRequest("/v2/function/price/get") {

  override fun buildParams(): Map<String, String> {
    val base = HashMap<String, String>(13)
    with(query) {
      base["account_id"] = accountId
      base["account_type"] = accountType.toString()
      base["app_id"] = AppContextHolder.appId
      base["platform"] = (if (AppContextHolder.isOverseas) 3 else 1).toString()
      base["function_code"] = functionCode
      base["count"] = count.toString()
      // The country code falls back in order: AppContextHolder's value if non-blank, then the
      // default Locale country, then "" if that lookup throws. For example, a blank holder value
      // with a default locale of en_US gives "US".
      val countryCode =
        if (AppContextHolder.getCountryCode().isNotBlank()) AppContextHolder.getCountryCode()
        else try {
          Locale.getDefault().country
        } catch (e: Throwable) {
          ""
        }
      base["country_code"] = countryCode
      base["client_business_trace_id"] = traceId
      val presetGid = AppContextHolder.presetGid
      // Without a preset gid, the shared gid is only sent for original builds (or when the check fails)
      val gid = if (presetGid.isNotBlank()) {
        presetGid
      } else {
        val origGid = try {
          if (ACValue.isOrig) SubRequest.gid else ""
        } catch (e: Throwable) {
          SubRequest.gid
        }
        origGid.takeIf { it.isNotBlank() }
      }
      gid?.let { base["gid"] = it }
      if (productLang.isNotBlank()) {
        base["product_lang"] = productLang
      }
      if (bizScene.isNotBlank()) {
        base["biz_scene"] = bizScene
      }
      if (timezone.isNotBlank()) {
        base["timezone"] = timezone
      }
      if (customData.isNotBlank()) {
        base["custom_data"] = customData
      }
    }
    return base
  }

  override fun getEventName(): String {
    return "mtsub_function_price_get"
  }

}
