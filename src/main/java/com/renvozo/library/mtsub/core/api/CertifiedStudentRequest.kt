/*
 * Builds the certified-student form fields from a CertifiedStudentReqData and gives its event
 * name.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils
import billing.model.CertifiedStudentReqData

class CertifiedStudentRequest(private val request: CertifiedStudentReqData) :
    SubRequest("/v2/user/certified_student.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.app_id)
            put("account_id", request.account_id)
            // TextUtils.isEmpty treats null and "" the same way, so cancel is sent only when it
            // has content.
            if (!TextUtils.isEmpty(request.cancel)) {
                put("cancel", request.cancel)
            }
        }
    }
    override fun getEventName(): String =
        "mtsub_certified_student"
}
