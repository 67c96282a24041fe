package com.renvozo.library.mtaigc

/**
 * AI创作中的错误:
 * 1. 本地错误
 * 2. 后台错误
 */
data class MtAigcError(
        val errorCode: Int,
        val extCode: Int = 0,
        val tips: Map<String, String>? = null,
        val httpCode: Int = 0,
        val errorMsg: String?,
        val cause: Throwable? = null,
        val serverMsg: String? = null
)
