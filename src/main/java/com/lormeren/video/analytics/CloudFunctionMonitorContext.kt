package com.lormeren.video.analytics

/**
 * 云功能监控埋点上下文
 */
data class CloudFunctionMonitorContext(
    /** 可选：icon_name */
    val iconName: String?,
    /** 可选：target_type */
    val targetType: String? = null,

    /** 必填：media_type */
    val mediaType: String,

    /** 视频时长，默认 0，单位：ms */
    val videoDurationMs: Long = 0,

    /** 可选：use、credit_num、num */
    val usage: CloudFunctionUsage? = null
) {
    companion object {
        /** A feature's context with the usage its access check reported. */
        @JvmStatic
        fun create(context: CloudFunctionMonitorContext, usage: CloudFunctionUsage?) = context.copy(usage = usage)
    }
}
