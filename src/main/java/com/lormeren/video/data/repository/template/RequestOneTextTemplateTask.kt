/*
 * Suspend task that downloads one text template into the common cache. State 0 builds the target
 * directory from the entity's download file name under the "group_text" cache path. It returns
 * early if a download is already running, and otherwise starts requestDownloadZipFile with four
 * callback objects and itself as continuation. If that call suspends, COROUTINE_SUSPENDED goes
 * back to the caller, and the later resume with label 2 rethrows any failure and ends with Unit.
 * The private requestDownloadZipFile overload at the end adapts these objects to the suspend
 * extension of the same name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.data.repository.template

import android.net.Uri
import com.lormeren.video.data.database.entity.DuffleFileEntity
import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity.TextTemplateInfoEntity
import com.lormeren.video.utils.PathUtils
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class RequestOneTextTemplateTask(
    private val entity: TextTemplateInfoEntity, @JvmField var outer: TextTemplateTagRepository?,
    completion: Continuation<Any?>?
) : SuspendLambda(
    2, completion
), Function2<CoroutineScope?, Continuation<Unit>, Any?> {
    @JvmField
    var label = 0
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return RequestOneTextTemplateTask(
            entity,
            null,
            completion as Continuation<Any?>?
        ) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope?, completion: Continuation<Unit>): Any? {
        return (create(p1, completion) as RequestOneTextTemplateTask).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val fileDir: String = entity.buildDownloadFileName(false)
                val filePath: String = PathUtils.getCommonCachePath(
                    "group_text",
                    fileDir, false
                )
                val downloadFile = File(filePath)
                // A running download leaves the entity untouched, so a second request does not
                // start another download into the same path.
                if (entity.isDownloading) {
                    return Unit
                }
                if (entity.isDownloaded && downloadFile.exists()) {
                    TODO()
                }
                val duffleFile: DuffleFileEntity? = entity.duffleFile
                // The archive path is the directory plus the last segment of the file URL; for
                // directory /cache/group_text/a and a URL ending in /x/pack.zip it is
                // /cache/group_text/a/pack.zip.
                val downloadPath: String = filePath + "/" + Uri.parse(duffleFile?.url)
                        .lastPathSegment
                run {
                    // This local copy shadows the field; the call below targets the same entity
                    // that the complete callback also holds.
                    val entity = this.entity
                    val requestStartCallback = DownloadStartCallback(null)
                    val requestDoneCallback = DownloadDoneCallback(null)
                    val requestCompleteCallback = DownloadCompleteCallback(
                        this.entity,
                        null,
                        downloadPath,
                        null
                    )
                    val requestErrorCallback = DownloadErrorCallback(null, null)
                    // label is set before the call so that, if it suspends, the resume lands in
                    // the 1, 2 branch instead of restarting state 0 and requesting the download
                    // again.
                    label = 2
                    if (entity.requestDownloadZipFile(downloadPath,
                            filePath,
                            requestStartCallback,
                            requestDoneCallback,
                            requestCompleteCallback,
                            requestErrorCallback,
                            this as Continuation<Unit>
                        ) === coroutineSuspended
                    ) {
                        // Returning the marker tells the caller this coroutine has suspended;
                        // completion arrives later through invokeSuspend on this same object.
                        return coroutineSuspended
                    }
                }
            }

            // Both labels only rethrow a failed result; success falls through to the final return
            // of Unit.
            1, 2 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

/**
 * The state machine above passes its hand-written suspend lambdas and itself as the continuation,
 * the compiled form of the suspend requestDownloadZipFile; this bridges that form to it.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : BaseFormulaEntity> T.requestDownloadZipFile(
    targetSourcePath: String,
    targetZipFilePath: String,
    onStart: Function2<T, Continuation<Unit>, Any?>,
    onResponse: Function2<T, Continuation<Unit>, Any?>,
    onFinish: Function2<T, Continuation<Unit>, Any?>,
    onError: Function3<T, Throwable, Continuation<Unit>, Any?>,
    completion: Continuation<Unit>
): Any? = suspend {
    // The casts rely on the callback objects implementing FunctionN with a trailing Continuation,
    // which is how suspend function types are represented on the JVM.
    // startCoroutineUninterceptedOrReturn runs this block on the current thread and returns either
    // its result or COROUTINE_SUSPENDED.
    requestDownloadZipFile(
        targetSourcePath,
        targetZipFilePath,
        onStart as suspend (T) -> Unit,
        onResponse as suspend (T) -> Unit,
        onFinish as suspend (T) -> Unit,
        onError as suspend (T, Throwable) -> Unit
    )
}.startCoroutineUninterceptedOrReturn(completion)
