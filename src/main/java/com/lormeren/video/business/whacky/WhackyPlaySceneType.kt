/*
 * Maps the gateway's scene strings to picture or video scene types, and any unmatched string
 * yields null.
 */
package com.lormeren.video.business.whacky

enum class WhackyPlaySceneType(val gatewayValue: String) {
    Picture("pic"),
    Video("video");

    companion object {
        fun fromGatewayValue(value: String): WhackyPlaySceneType? {
            return entries.firstOrNull { it.gatewayValue == value }
        }
    }
}
