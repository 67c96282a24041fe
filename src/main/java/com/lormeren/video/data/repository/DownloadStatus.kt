package com.lormeren.video.data.repository

/**
 * 定义下载过程中的状态枚举。
 */
enum class DownloadStatus {
    /**
     * 空闲状态，尚未开始下载。
     */
    IDLE,

    /**
     * 下载开始。
     */
    ON_START,

    /**
     * 下载进行中。
     */
    ON_DOWNLOADING,

    /**
     * 下载成功。
     */
    ON_SUCCESS,

    /**
     * 下载失败。
     */
    ON_ERROR
}
