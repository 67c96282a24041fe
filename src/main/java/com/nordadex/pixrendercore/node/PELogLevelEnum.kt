package com.nordadex.pixrendercore.node

/**
 * Levels are ordered by id, from LogLevel_All (0), which prints everything, up to LogLevel_Off
 * (7), which prints nothing.
 */
enum class PELogLevelEnum(val id: Int) {
    /*
     * 打印所有级别的日志
     */
    LogLevel_All(0),

    /*
     * @see ANDROID_LOG_VERBOSE
     */
    LogLevel_Verbose(1),

    /*
     * @see ANDROID_LOG_DEBUG
     */
    LogLevel_Debug(2),

    /*
     * @see ANDROID_LOG_INFO
     */
    LogLevel_Info(3),

    /*
     * @see ANDROID_LOG_WARN
     */
    LogLevel_Warn(4),

    /*
     * @see ANDROID_LOG_ERROR
     */
    LogLevel_Error(5),

    /*
     * @see ANDROID_LOG_FATAL
     */
    LogLevel_Fatal(6),

    /*
     * 关闭所有日志打印
     */
    LogLevel_Off(7);

}
