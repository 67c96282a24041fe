/*
 * String callback that ignores its input, for slots that need a handler.
 */
package com.lormeren.video.business.subscription.detain

class NoOpStringConsumer : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
