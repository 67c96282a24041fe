/*
 * Decides which failures may be retried.
 */
package com.renvozo.library.mtaigc

/*重试规则*/
class RetryPolicy2 {
    /*是否可以重试*/
    fun isRetryable(error: MtAigcError): Boolean {
        // Needs extCode 0 and httpCode 0, 5xx, 403, 404 or 406; e.g. 502 retries, while 400 or any
        // nonzero extCode does not.
        return if (error.extCode == 0 && (error.httpCode == 0 ||
                        error.httpCode in 500..599 || //5xx服务器错误
                        error.httpCode == 403 ||
                        error.httpCode == 404 ||
                        error.httpCode == 406)
        ) {
            true
        } else
            false
    }

}
