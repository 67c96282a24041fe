package com.lormeren.video.project.multitasking

import android.net.Uri
import app.media.task.BaseTask
import app.media.task.TaskCache
import appcontext.AppContextHolder
import logging.LoggerProvider
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.project.multitasking.task.Task
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.MediaTools
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiTaskRepository : ITaskRepository {

    private val taskFactory by lazy {
        MultiTaskDependencies(LoggerProvider.logger())
    }
    private val taskDao by lazy {
        MultiTaskDatabase.getDatabase(context = AppContextHolder.context()).taskDao()
    }
    private val scope = CoroutineUtil.getCoroutineScope("format_all_job")
    private val tasks = mutableListOf<Task>()

    // 将任务保存为png、mp4文件
    override suspend fun saveProjects(
        processIdList: List<String>,
        onSaveFinish: (success: Boolean) -> Unit
    ) {
        coroutineScope {
            // Each saveOneTask call starts at once in the repository scope, so all saves run
            // concurrently. They are awaited in list order. One null result makes the whole batch
            // report failure, and an empty list reports success.
            val deferredResults = processIdList.map { processId ->
                saveOneTask(processId, batchParam = 0)
            }
            // 依次等待所有任务完成
            val results = deferredResults.map { it.await() }
            // 检查所有结果是否都成功
            onSaveFinish(results.all { it != null })
        }
    }

    // 将任务结果复制到相册
    override fun saveOneTask(processId: String, batchParam: Int): Deferred<Uri?> = scope.async {
        // 获取任务
        val task = tasks.firstOrNull { it.title == processId } ?: return@async null
        val taskBean = task.taskBean ?: return@async null
        // Only tasks in the SUCCESS state are saved. Any other state yields null.
        if (taskBean.state != MultiTaskState.SUCCESS) {
            return@async null
        }

        // 保存任务图片/视频
        withContext(Dispatchers.IO) {
            val mediaMsg = taskBean.mediaMsg ?: return@withContext null
            // 提前设置好宽高
            var width = mediaMsg.width
            var height = mediaMsg.height

            // An empty download path yields null without touching the file system.
            val file = File(mediaMsg.downloadPath.ifEmpty {
                return@withContext null
            })
            // 文件存在并且大小一致才直接返回
            mediaMsg.savePath?.takeIf { it.isNotEmpty() }?.also { path ->
                val targetFile = File(path)
                // A copy saved earlier is reused only if it still exists and has the same byte
                // length as the download. Otherwise the file is saved to the gallery again.
                if (targetFile.exists() && targetFile.length() == file.length()) {
                    return@withContext Uri.parse(path)
                }
            }
            val uri = if (mediaMsg.mediaType == MediaType.VIDEO) {
                // 从文件中读取宽高
                val pair = MediaTools.getVideoResolution(
                    context = AppContextHolder.context(),
                    uri = Uri.fromFile(File(mediaMsg.downloadPath))
                )
                // The size read from the file replaces the stored size only when it is positive. A
                // zero or failed read keeps the stored width and height.
                if (pair.first > 0)  {
                    width = pair.first
                }
                if (pair.second > 0) {
                    height = pair.second
                }
                MediaScanUtil.flushVideo(mediaMsg.downloadPath, mediaMsg.duration, intArrayOf(width, height)).first
            } else {
                val size = BitmapUtils.getBitmapSize(mediaMsg.downloadPath)
                // If the bitmap size cannot be read, the stored width and height are kept.
                if (size != null) {
                    width = size.x
                    height = size.y
                }
                MediaScanUtil.flushPhoto(mediaMsg.downloadPath, MediaSaver.MimeType.PNG).first
            }
            // withContext waits for this child, so the result is returned only after the
            // main-thread update has finished.
            launch(Dispatchers.Main) {
                updateUploadedTask(task, uri, this@MultiTaskRepository)
            }

            //写埋点
            issueMemeEvent(taskBean, batchParam = batchParam)
            //写埋点
            issueEraserEvent(taskBean, batchParam = batchParam)
            Uri.parse(uri)
        }
    }

    /**
     * 将橡皮擦任务转入后台执行。
     */
    override suspend fun transferEraserTaskToBackground(
        creditsWereUsed: Boolean?,
        cloudFunctionUsage: CloudFunctionUsage,
        taskId: String,
        tab: EraserVideoRemoveTab,
        taskPath: String,
        taskType: String,
        inputVideoUri: String,
        videoUrl: String,
        downloadPath: String,
        maskImagePaths: List<String>,
        maskFrameIds: List<Int>,
        resetProgress: Boolean,
        progressSeed: Int,
        aigcMsgId: String,
    ) {
        coroutineScope {
            val task = tasks.firstOrNull { it.title == taskId } ?: return@coroutineScope
            val eraserBean = task.taskBean as? EraserTaskBean ?: return@coroutineScope
            eraserBean.taskExtra.apply {
                this.creditsWereUsed = creditsWereUsed
                this.cloudFunctionUsage = cloudFunctionUsage
                // A new background run starts unrefunded, even if an earlier run was refunded.
                this.hasRefunded = false
            }
            // appliedTabs is read before requestParams is replaced, so it carries over into the
            // new params.
            val appliedTabs = eraserBean.requestParams?.appliedTabs
            // 恢复「初始化参数」
            eraserBean.taskCache = TaskCache(0)
            // 重置「请求参数」，仅设置部分参数
            eraserBean.requestParams = EraserTaskBean.EraserRequestParams(
                tab,
                taskPath,
                taskType,
                aigcMsgId,
                inputVideoUri,
                videoUrl,
                downloadPath,
                maskImagePaths,
                maskFrameIds,
                appliedTabs = appliedTabs,
            )
            // 设置其他初始化参数
            eraserBean.mediaMsg?.downloadPath = downloadPath
            // 重置状态
            eraserBean.state = MultiTaskState.WAITING
            // 需要重置时直接使用种子进度，否则只在进度增大时更新
            if (resetProgress) {
                // The seed is clamped to 0..100, so 150 gives 100 and -5 gives 0.
                task.status = progressSeed.coerceIn(0, 100)
            } else if (progressSeed > task.status) {
                task.status = progressSeed.coerceIn(0, 100)
            }
            // The bean is updated with the WAITING state before autoRunTask runs.
            updateTask(eraserBean)
            autoRunTask()
            LoggerProvider.logger().info("MultiTaskRepository") {
                "transferEraserTaskToBackground taskId=$taskId aigcMsgId=$aigcMsgId downloadPath=$downloadPath " +
                    "maskImageCount=${maskImagePaths?.size ?: 0} progressSeed=$progressSeed taskProgress=${task.status}"
            }
        }
    }

    /**
     * A null bean writes nothing.
     */
    private suspend fun updateTaskEntity(taskBean: BaseTask?) {
        taskBean?.also {
            taskDao.insertOrUpdate(
                taskEntity = taskFactory.toEntity(taskBean = it)
            )
        }
    }
}
