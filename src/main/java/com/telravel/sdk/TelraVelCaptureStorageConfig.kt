package com.telravel.sdk

/** 抓包存储配置（Release noop 兼容）；no-op 版本不写任何文件。 */
class TelraVelCaptureStorageConfig
