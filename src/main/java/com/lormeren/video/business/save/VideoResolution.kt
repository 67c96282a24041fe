/*
 * Resolution options, each carrying only the label text shown for it.
 */
package com.lormeren.video.business.save

enum class VideoResolution(val label: String) {
    P480("480P"),
    P720("720P"),
    P1080("1080P"),
    K2("2K"),
    K4("4K"),
}
