/*
 * Carries a task's outcome: image links on success or an error, with timing info and the raw
 * server status.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.aigc.AigcResultMediaInfo
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

/**
 * 创作任务的结果实体类
 */
data class MtAigcResponse(
    val imageUrls: List<String>? = null, /*图片链接, 没有错误返回*/
    val error: MtAigcError? = null, /*错误, 有错误返回*/
    val apmInfo: AigcApmInfo? = null,
    val rawResult: AigcStatusResponse? = null // 原始结果
) {
    /**
     * Each time falls back to 0 when apmInfo is absent.
     */
    val totalTime by lazy { apmInfo?.totalTime ?: 0L }
    val compressTime by lazy { apmInfo?.compressTime ?: 0L }
    val uploadTime by lazy { apmInfo?.uploadTime ?: 0L }
    val aigcTime by lazy { apmInfo?.aigcTime ?: 0L }

    //是否请求成功的
    val isSuccess: Boolean
        get() = error == null

    var extra: ArrayList<*>? = null
    /**
     * Read once at construction; null when the raw result or its result is missing.
     */
    val resultMediaInfoList: List<AigcResultMediaInfo>? = rawResult?.result?.resultMediaInfoList

    /**
     * Copies a response with new timing info; extra is not a constructor property, so it is copied
     * by hand.
     */
    constructor(response: MtAigcResponse, apmInfo: AigcApmInfo?) : this(response.imageUrls, response.error, apmInfo, response.rawResult) {
        this.extra = response.extra
    }
}
