package com.renvozo.library.mtsub.bean

/**
 * Payment outcome; CANCEL keeps a user cancellation apart from a failure.
 */
enum class PayStatus {
    //成功
    SUCCESS,

    //用户取消支付
    CANCEL,

    //支付失败
    FAIL
}
