/*
 * Groups creation tasks that share one retry policy, task manager and upload cache. Each submit
 * builds a task with a progress updater around the callback, registers it in the manager's task
 * list under that list's lock, then hands a runnable to the shared executor and returns the task
 * at once.
 */
package com.renvozo.library.mtaigc

import aigc.upload.UploadCache
import com.renvozo.library.mtaigc.aigc.AigcTaskBase
import com.renvozo.library.mtaigc.aigc.AigcTaskManager
import com.renvozo.library.mtaigc.aigc.ImageAigcTask
import com.renvozo.library.mtaigc.aigc.ImageAigcTaskRunnable
import com.renvozo.library.mtaigc.aigc.ProgressUpdater
import com.renvozo.library.mtaigc.aigc.StatusAigcTask
import com.renvozo.library.mtaigc.aigc.StatusAigcTaskRunnable

/**
 * 创作请求的会话
 */
class MtAigcSession {

    internal val retryPolicy = RetryPolicy2()
    internal val taskManager by lazy { AigcTaskManager() }
    /**
     * Created lazily; only image tasks in this class receive it.
     */
    private val uploadManager by lazy { UploadCache() }

    internal var sessionId: String = androidx.sqlite.db.framework.d_2.a("toString(...)")

    /** 提交一个图片创作任务 */
    fun submitImageTask(request: MtAigcRequest, callback: MtAigcCallback): AigcTaskBase {
        val task = ImageAigcTask(this, uploadManager, request, ProgressUpdater(callback))
        // 登记任务后交给线程池执行
        synchronized(taskManager.tasks) {
            taskManager.tasks.add(task)
        }
        AigcTaskManager.executor.submit(ImageAigcTaskRunnable(taskManager, task, callback))
        return task
    }

    /** 提交一个带有status查询的创作任务 */
    fun submitTask(request: MtAigcRequest, callback: MtAigcCallback): AigcTaskBase {
        val task = StatusAigcTask(this, request, ProgressUpdater(callback))
        synchronized(taskManager.tasks) {
            taskManager.tasks.add(task)
        }
        AigcTaskManager.executor.submit(StatusAigcTaskRunnable(taskManager, task, callback))
        return task
    }

}
