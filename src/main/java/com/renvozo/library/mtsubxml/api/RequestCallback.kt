package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2

/**
 *
 * 请求回调
 *
 */
interface RequestCallback<T> {
    /**
     * 请求开始 (before the request is sent)
     */
    fun onSubRequestStart() {}

    /**
     * 请求成功
     */
    fun onSuccess(request: T) {}

    /**
     * 请求完成
     */
    fun onComplete() {}

    /**
     * 请求错误
     */
    fun onError(error: ErrorData2) {}

    /**
     * 请求取消
     */
    fun onCancel() {}
}
