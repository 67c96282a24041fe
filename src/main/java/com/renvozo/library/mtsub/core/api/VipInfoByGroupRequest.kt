/*
 * Builds the vip info query for a vip group and entrance biz code. The account id comes from the
 * query, or from the logged-in user when the query's id is blank.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import appcontext.AppContextHolder
import billing.model.VipInfoByGroupReqData

class VipInfoByGroupRequest(
  val query: VipInfoByGroupReqData
) : SubRequest("/v2/user/vip_info_by_group.json") {

  override fun buildParams(): Map<String, String> {
    val base = HashMap<String, String>(8)
    with(query) {
      base["app_id"] = appId.toString()
      base["vip_group"] = vipGroup
      // Only account_id falls back. account_type below always comes from
      // AccountUtils.getLoginStatus, even when the query names its own account.
      if (accountId.isBlank()) {
        base["account_id"] = AccountUtils.getUserIdentifier()
      } else {
        base["account_id"] = accountId
      }
      // pix_uid is sent only when non-blank.
      if (pixUid.isNotBlank()) {
        base["pix_uid"] = pixUid
      }
      base["account_type"] = AccountUtils.getLoginStatus()
      base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
      base["entrance_biz_code"] = bizCode
      // membershipsReturnMode is sent on every request as the string form of the number.
      base["memberships_return_mode"] = membershipsReturnMode.toString()
    }
    return base
  }

  override fun getEventName(): String {
    return "mtsub_get_vip_info_by_group"
  }
}
