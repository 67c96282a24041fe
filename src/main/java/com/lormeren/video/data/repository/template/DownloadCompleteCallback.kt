/*
 * Suspend callback run when a text template download finishes, driven by `label` as a state
 * machine. invoke builds a fresh instance through create and runs invokeSuspend with a successful
 * Unit. In state 0 it marks the held entity as fully downloaded (progress 100, state 1). State 1
 * takes a list of entities and marks the one whose mId matches. State 2 only rethrows a failure
 * and returns Unit, and any other label throws IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity.TextTemplateInfoEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class DownloadCompleteCallback(
    private val entity: TextTemplateInfoEntity,
    @JvmField var outer: TextTemplateTagRepository?,
    private val downloadPath: String,
    completion: Continuation<Any?>?
) : SuspendLambda(
    2, completion
), Function2<TextTemplateInfoEntity?, Continuation<Unit>, Any?> {
    @JvmField
    var label = 0
    /**
     * The value argument is ignored; the copy keeps entity and downloadPath but leaves outer null,
     * so nothing reached through outer is available in the new instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DownloadCompleteCallback(
            entity,
            null,
            downloadPath,
            completion as Continuation<Any?>?
        ) as Continuation<Unit>
    }

    override fun invoke(
        p1: TextTemplateInfoEntity?,
        completion: Continuation<Unit>
    ): Any? {
        return (create(
            p1,
            completion
        ) as DownloadCompleteCallback).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Each state first calls throwOnFailure, so a failed resume surfaces as an exception
        // before any entity field is touched.
        when (label) {
            0 -> {
                result.throwOnFailure()
                entity.downloadProgress = 100
                entity.downloadState = 1
                TODO()
            }

            1 -> {
                result.throwOnFailure()
                // Resuming in state 1 requires the success value to be an iterable of entities;
                // any other type makes this cast throw ClassCastException.
                val items = result.getOrNull() as Iterable<TextTemplateInfoEntity>
                val iterator = items.iterator()
                // first stored entity with the same id, or null
                var item: TextTemplateInfoEntity? = null
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.mId == entity.mId) {
                        item = next
                        break
                    }
                }
                // When no element shares the mId, item stays null and the safe call changes
                // nothing.
                item?.downloadState = 1
                TODO()
            }

            2 -> {
                result.throwOnFailure()
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
