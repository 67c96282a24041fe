package com.lormeren.video.project.multitasking

import com.lormeren.video.SingleMultiTaskRepositoryFactory
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** A waiting task stored by an earlier session runs on launch, and how it ends (here: offline, failed) reaches the list and the store. */
@RunWith(RobolectricTestRunner::class)
class MultiTaskRepositoryTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun queuedTaskRunsAndReportsItsOutcome() {
        startAppProcess()
        val koin = GlobalContext.get()
        val dao = koin.get<MultiTaskDatabase>().getMultiTaskDao()
        val waiting = EnhanceTaskBean("/sdcard/missing.jpg", EnhanceType.HD, null, null, MediaType.IMAGE)
        runBlocking(Dispatchers.IO) { dao.insert(MultiTaskDependencies.toEntity(waiting)) }

        val repository = SingleMultiTaskRepositoryFactory().invoke(koin.scopeRegistry.rootScope, parametersOf())
        runBlocking { repository.initialize() }
        fun stored() = runBlocking(Dispatchers.IO) { dao.getAll().first().first { it.taskId == waiting.taskId }.state }

        settleUntil { repository.getUiState(waiting.taskId)?.state == MultiTaskState.FAILED }
        settleUntil { stored() == MultiTaskState.FAILED }
    }
}
