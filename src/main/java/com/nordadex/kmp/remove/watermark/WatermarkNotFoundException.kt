/*
 * Thrown when no watermark is found, always with the same message.
 */
package com.nordadex.kmp.remove.watermark

class WatermarkNotFoundException : RemoveWatermarkException("No watermark found.")
