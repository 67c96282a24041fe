package com.renvozo.pug.upload

import com.renvozo.pug.core.PugImplEnum

/**
 * Sends the log SDK's files to the APM service through the SDK's bridge.
 */
internal object LogUploader {
    val pugImpl: PugImplEnum
        get() = PugImplEnum.INSTANCE
}
