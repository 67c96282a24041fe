/*
 * Button states: isSelect checks Select, and isAsh checks UnEnabled.
 */
package com.lormeren.video.business.bodytune

enum class BodyTuneType {
    Normal, UnEnabled, Select
}
