/*
 * Carries the saved state of a suspended initial-data load on a TextTemplateTagRepository, storing
 * each resumed result before changing label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.data.repository.template

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OnLoadInitialDataContinuation(
    @JvmField var outer: TextTemplateTagRepository?,
    completion: Continuation<Any?>?
) : ContinuationImpl(
    completion
) {
    @JvmField
    var value0: Any? = null

    @JvmField
    var label = 0

    @JvmField
    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the low bits, so a label of 2 becomes Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        TODO()
    }
}
