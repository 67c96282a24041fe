package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest

/**
 * The timings and outcome of one cloud task, filled while it runs and uploaded as JSON by the APM
 * reporter. Times are in milliseconds.
 */
class AigcApmInfo {
    var taskId: String? = null
    var status: Int = 0
    var lastTaskId: String? = null
    var lastTaskStatus: Int = 0

    var totalTime: Long = 0
    var compressTime: Long = 0
    var uploadTime: Long = 0
    var aigcTime: Long = 0
    var requestTime: Long = 0

    var tokenType: String? = null
    var taskType: String? = null
    var task: String? = null
    var context: String? = null

    var errorCode: Int = 0
    var extCode: Int = 0
    var httpCode: Int = 0
    var errorMsg: String? = null

    /** Takes what the request says of the task. */
    fun fillMtAigcRequest(request: MtAigcRequest) {
        tokenType = request.tokenType
        taskType = request.taskType
        task = request.task
    }

    /** The plain JSON context sent with the task. */
    fun fillContext(payload: String) {
        context = payload
    }

    fun parseMtAigcError(error: MtAigcError) {
        errorCode = error.errorCode
        extCode = error.extCode
        httpCode = error.httpCode
        errorMsg = error.errorMsg
    }
}
