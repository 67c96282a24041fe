/*
 * States that a watermark-removal run reports: idle, started, byte progress for upload and
 * download, and a Success with result bytes or a Failure.
 */
package com.lormeren.video.data.repository.rmwatermark

sealed interface RemoveWatermarkStatus {
  /// 闲置状态
  class Idle : RemoveWatermarkStatus

  /// 视频处理开始
  class Started : RemoveWatermarkStatus

  data class Uploading(val bytesSentTotal: Long, val contentLength: Long) : RemoveWatermarkStatus

  data class Downloading(val bytesSentTotal: Long, val contentLength: Long) : RemoveWatermarkStatus

  /**
   * Equality and hash use only the content of data, so two results with equal bytes but different
   * downloadUrl values are equal.
   */
  data class Success(val downloadUrl: String, val data: ByteArray) : RemoveWatermarkStatus {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Success) return false
      if (!data.contentEquals(other.data)) return false
      return true
    }

    override fun hashCode(): Int {
      return data.contentHashCode()
    }

  }

  data class Failure(val exception: Exception) : RemoveWatermarkStatus
}
