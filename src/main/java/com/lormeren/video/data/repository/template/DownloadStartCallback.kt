/*
 * Suspend callback shaped as (entity, continuation) that only rethrows a failed result and returns
 * Unit. invoke makes a fresh instance via create and runs it at once. A label other than 0 throws
 * IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity.TextTemplateInfoEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class DownloadStartCallback(completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<TextTemplateInfoEntity?, Continuation<Unit>, Any?> {
    @JvmField
    var label = 0
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The entity argument is not kept; each instance carries only its completion.
        return DownloadStartCallback(completion as Continuation<Any?>?) as Continuation<Unit>
    }

    override fun invoke(
        p1: TextTemplateInfoEntity?,
        completion: Continuation<Unit>
    ): Any? {
        return (create(p1, completion) as DownloadStartCallback).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.throwOnFailure()
        return Unit
    }
}
