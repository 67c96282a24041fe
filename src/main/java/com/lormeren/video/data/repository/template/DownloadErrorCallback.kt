/*
 * Suspend callback taking the entity and the Throwable of a failed download. It has no create
 * override: invoke builds a new instance directly, stores both arguments in value0 and value1, and
 * runs invokeSuspend. State 0 reads the arguments back with casts, and state 1 only rethrows a
 * failure and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity.TextTemplateInfoEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class DownloadErrorCallback(
    @JvmField var outer: TextTemplateTagRepository?,
    completion: Continuation<Any?>?
) : SuspendLambda(
    3, completion
), Function3<TextTemplateInfoEntity, Throwable, Continuation<Unit>, Any?> {
    @JvmField
    var value0: Any? = null

    @JvmField
    var value1: Any? = null

    @JvmField
    var label = 0

    override operator fun invoke(
        p1: TextTemplateInfoEntity,
        p2: Throwable,
        completion: Continuation<Unit>
    ): Any? {
        val callback = DownloadErrorCallback(
            null,
            completion as Continuation<Any?>?
        )
        // The arguments travel through these untyped fields because invokeSuspend receives only
        // the result; if they were left null, the non-null casts in state 0 would fail.
        callback.value0 = p1
        callback.value1 = p2
        return callback.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val entity = value0 as TextTemplateInfoEntity
                val e = value1 as Throwable
                TODO()
            }

            1 -> {
                result.throwOnFailure()
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
