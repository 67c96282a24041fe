package com.lormeren.video.data.repository.enhance

import android.content.Context
import com.lormeren.video.data.datasource.api.enhance.EnhanceApi
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

abstract class EnhanceRepository(
    context: Context,
    directory: String,
    cloudStorageRepository: CloudStorageRepository,
    private val tag: String,
    val enhanceApi: EnhanceApi,
) : BaseRepository("video_enhance_repo") {

    /**
     * Returns at once with a flow that starts as Queued; the work itself runs later in
     * coroutineScope.
     */
    fun enhance(coroutineScope: CoroutineScope, enhanceTaskBean: EnhanceTaskBean): StateFlow<MultiTaskResult<EnhanceTaskBean>> {
        val mStateFlow = MutableStateFlow<MultiTaskResult<EnhanceTaskBean>>(MultiTaskResult.Queued())
        coroutineScope.launch {
            try {
                // This catch only handles errors raised upstream by process; exceptions thrown
                // inside the collect block reach the outer try instead.
                enhanceApi.process(coroutineScope, enhanceTaskBean.source).catch {
                    KLog.e("$tag enhance complete failed")
                    KLog.printStackTrace(it)
                    mStateFlow.emitSafely(
                        MultiTaskResult.Failure(
                            it,
                            enhanceTaskBean
                        )
                    )
                }.collect {
                    // Overwritten on every emission, so the bean holds the latest reported
                    // execution time.
                    enhanceTaskBean.executeTime = it.executeTime
                    var enhance: Enhance? = null
                    val state = when(val result = it.task) {
                        is TaskResult.Completed -> {
                            enhance = Enhance(
                                source = enhanceTaskBean.source,
                                target = result.target,
                                fps = enhanceTaskBean.fps
                            )
                            EnhanceState.Completed
                        }
                        is TaskResult.Processing -> {
                            EnhanceState.Enhancing(result.progress)
                        }
                    }
                    // Running(Completed) is emitted before Ok so observers see the completed state
                    // first; as a StateFlow, a slow collector may only see the latest value.
                    mStateFlow.emitSafely(MultiTaskResult.Running(state = state, retry = false))
                    if (enhance != null) {
                        mStateFlow.emitSafely(MultiTaskResult.Ok(enhanceTaskBean, enhance))
                    }
                }
            } catch (throwable: Throwable) {
                // Also covers a failure while calling process itself, before any flow exists.
                KLog.e("$tag Failed to generate hand-drawn video. please check enhance config. ${throwable.message}")
                KLog.printStackTrace(throwable)
                mStateFlow.emitSafely(MultiTaskResult.Failure(throwable, enhanceTaskBean))
            }
        }
        return mStateFlow
    }
}
