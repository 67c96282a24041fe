/*
 * Names the two kinds of media an enhancement can target: video or image.
 */
package com.lormeren.video.data.datasource.api.enhance

enum class EnhanceMediaType {
    VIDEO,
    IMAGE,
}
