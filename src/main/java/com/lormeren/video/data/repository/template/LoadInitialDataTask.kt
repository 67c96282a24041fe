/*
 * Suspend task taking a CoroutineScope argument, run through invoke. invoke makes a fresh instance
 * with create, dropping outer, and calls invokeSuspend. State 0 starts by selecting
 * MaterialType.MAKE_UP, and state 1 rethrows a failure and returns Unit. parseTextTemplateTags
 * turns a JSON string into a list of TextTemplateTagEntity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity
import com.lormeren.video.utils.GsonUtils
import com.nordadex.kmp.duffle.MaterialType
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class LoadInitialDataTask(
    @JvmField var outer: TextTemplateTagRepository?,
    completion: Continuation<Any?>?
) : SuspendLambda(
    2, completion
), Function2<CoroutineScope?, Continuation<Unit>, Any?> {
    @JvmField
    var label = 0

    /**
     * The TypeToken subclass supplies the full List<TextTemplateTagEntity?> type to Gson, which a
     * plain class literal would lose to generic erasure.
     */
    private fun parseTextTemplateTags(s: String?): List<TextTemplateTagEntity?>? {
        return GsonUtils.fromJsonNoException(
            s,
            TextTemplateTagListTypeToken().type
        )
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LoadInitialDataTask(null, completion as Continuation<Any?>?) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope?, completion: Continuation<Unit>): Any? {
        return (create(p1, completion) as LoadInitialDataTask).invokeSuspend(
            Result.success(Unit)
        )
    }

    /**
     * Any label other than 0 or 1 means resume was called before invoke, and it throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val type = MaterialType.MAKE_UP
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
