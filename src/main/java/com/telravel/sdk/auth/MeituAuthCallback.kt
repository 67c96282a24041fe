package com.telravel.sdk.auth

/** 登录结果回调（Release noop 兼容）；no-op 版本从不调用。 */
interface MeituAuthCallback
