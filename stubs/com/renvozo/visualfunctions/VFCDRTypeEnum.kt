// Stand-in for the native visual-functions engine's detect-result types (com.renvozo.visualfunctions, a
// native library no registry serves). The render-core passes only ordinals and values across JNI.
package com.renvozo.visualfunctions

enum class VFCDRTypeEnum(val value: Int) {
    NONE(0);

    companion object {
        fun fromValue(value: Int): VFCDRTypeEnum = values().firstOrNull { it.value == value } ?: NONE
    }
}
