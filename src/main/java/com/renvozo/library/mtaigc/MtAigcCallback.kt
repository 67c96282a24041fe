package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

/**
 * 创作请求的回调接口
 */
interface MtAigcCallback {
    /**
     * 开始
     */
    fun onStart(){}

    /**
     * 状态变更（服务端）
     */
    fun onStatusChanged(statusResponse: AigcStatusResponse){}

    /**
     * 进度变更（服务端）
     * @param progress 进度
     */
    fun onProgress(progress: Float){}

    /**
     * 返回结果
     */
    fun onResult(response: MtAigcResponse)
}
