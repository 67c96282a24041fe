package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

/**
 * AI创作中的错误:
 * 1. 本地错误
 * 2. 后台错误
 */
class AigcException(val error: MtAigcError, val aigcResponse: AigcStatusResponse? = null) : Exception()
