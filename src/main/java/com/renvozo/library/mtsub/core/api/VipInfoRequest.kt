/*
 * Builds the vip info query for one commodity. It uses the query's account id, or the user
 * identifier when that id is blank.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import billing.model.VipInfoReqData

class VipInfoRequest(val query: VipInfoReqData) : SubRequest("/v2/user/vip_info.json") {

  override fun buildParams(): Map<String, String> {
    val base = HashMap<String, String>(8)
    base["app_id"] = query.app_id.toString()
    base["commodity_id"] = query.commodity_id.toString()
    // account_type is always the login status, whether or not the query supplies its own account
    // id.
    base["account_type"] = AccountUtils.getLoginStatus()
    if (query.account_id.isBlank()) {
      base["account_id"] = AccountUtils.getUserIdentifier()
    } else {
      base["account_id"] = query.account_id
    }
    return base
  }

  override fun getEventName(): String {
    return "mtsub_get_vip_info"
  }

}
