/*
 * Overwrites the given TextHolder's text with one fixed constant on every call.
 */
package com.lormeren.video

import com.lormeren.video.module.adjust.TextHolder

class AdjustSdkConfigurator : Function1<TextHolder, Unit> {
    override operator fun invoke(textHolder: TextHolder) {
        textHolder.text = "ADJUST_APP_TOKEN"
    }
}
