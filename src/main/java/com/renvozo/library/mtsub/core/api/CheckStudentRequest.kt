/*
 * Sends the app and account IDs to the check-student endpoint; app_id is converted to a string and
 * account_id is sent as it is.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.CheckStudentReqData

class CheckStudentRequest(private val request: CheckStudentReqData) :
    SubRequest("/v2/user/check_student.json") {

    override fun buildParams(): Map<String, String> {
        val params = HashMap<String, String>(4)
        params["app_id"] = request.app_id.toString()
        params["account_id"] = request.account_id
        return params
    }

    override fun getEventName(): String =
        "mtsub_check_student"
}
