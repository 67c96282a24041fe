/*
 * Holds the state of the AI repair editor: which repair functions are offered, their levels, the
 * AI colour tip and the detecting flag. The function list comes from `source`, which follows the
 * selected media. `startDetecting` runs on-device detection and a server colour task together.
 * Detection sets the starting levels and a successful colour task swaps Color for AiColor.
 * `clickItem` then cycles levels one item at a time. `buildEnhanceParams` turns the current list
 * into request parameters, and `onCleared` deletes the colour result directory recorded in the
 * settings repository.
 */
package com.lormeren.video.business.enhance.video

import analytics.getAnalytics
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback as EnhanceParams
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.mediakit.VideoOptimizer
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.MediaTools
import com.lormeren.video.utils.PathUtils
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubVideoOptimize.MTSubVideoOptimize
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.uikit.safeGet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.log.logWithStackTrace
import logging.LoggerProvider
import java.io.File

class AiRepairStateHolder(
    val albumRepository: AlbumRepository,
    private val enhanceSettingRepository: EnhanceSettingRepository,
    val multiTaskRepository: MultiTaskRepository,
) : BasicStateHolder() {

    companion object {
        private const val TAG = "AiRepairStateHolder"

        /** The effect list a holder starts from, before the media source or detection fills it. */
        @JvmStatic
        fun provideInitial(): Any = arrayListOf<EffectAdjustment>()

        /**
         * Dismisses the AI colour tip on the given holder and returns Unit, so callers expecting
         * an `Any` result get a value.
         */
        @JvmStatic
        fun onRepairAction(holder: AiRepairStateHolder): Any {
            holder.dismissAiColorTips()
            return Unit
        }
    }

    // 功能按钮数据源：根据当前媒体类型（图片 / 视频）动态返回可用的功能列表
    // - 图片：支持增强、画质提升、去噪、调色、夜景增强（不含视频防抖/补帧等时序类功能）
    // - 视频：在图片功能基础上多了「补帧」
    val source: StateFlow<List<EffectAdjustment>> = albumRepository.selectedMediaFlow.filterNotNull().map {
        if (it is MediaItem.ImageItem) {
            arrayListOf(
                EffectAdjustment(0, AiRepairFunction.Enhance),
                EffectAdjustment(0, AiRepairFunction.Resolution),
                EffectAdjustment(0, AiRepairFunction.Noise),
                EffectAdjustment(0, AiRepairFunction.Color),
                EffectAdjustment(0, AiRepairFunction.Night),
            )
        } else {
            arrayListOf(
                EffectAdjustment(0, AiRepairFunction.Enhance),
                EffectAdjustment(0, AiRepairFunction.Resolution),
                EffectAdjustment(0, AiRepairFunction.Noise),
                EffectAdjustment(0, AiRepairFunction.Color),
                EffectAdjustment(0, AiRepairFunction.Night),
                EffectAdjustment(0, AiRepairFunction.Frame),
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, arrayListOf())

    // ========================================================================================
    // region Fields
    // ========================================================================================

    private val _currentEffectBeans = MutableStateFlow<List<EffectAdjustment>>(arrayListOf())

    /**
     * Read-only view of the working list that clicks and detection replace wholesale; each update
     * assigns a new list, so collectors see every change.
     */
    val currentEffectBeans: StateFlow<List<EffectAdjustment>> = _currentEffectBeans
    /**
     * Snapshot filled only by `markCurrentEffectUsed`; it is a plain list and is not observed as a
     * flow.
     */
    val usedEffectBeans = ArrayList<EffectAdjustment>()

    private val _showAiColorTips = MutableStateFlow(false)
    val showAiColorTips: StateFlow<Boolean> = _showAiColorTips

    private val _isDetecting = MutableStateFlow(false)
    val isDetecting: StateFlow<Boolean> = _isDetecting

    /**
     * Set once by `startDetecting` so detection runs at most once per holder, even if it is called
     * again.
     */
    private var _hasBeenDetected = false
    /**
     * When true, `startDetecting` returns before doing anything, so restored levels are not
     * overwritten by a new detection.
     */
    var isRestoredFromBackground = false

    /**
     * Output location for the server colour task, assigned at the start of detection and copied
     * into `enhanceName` only when that task succeeds.
     */
    var aiColorCachePath: String? = null

    // endregion

    // ========================================================================================
    // region Methods
    // ========================================================================================

    private fun analyseFuncClick(func: AiRepairFunction) {
        // Logs a function click with fixed page and source values plus the function's analytics
        // name.
        getAnalytics().logEvent("videoedit_func_click") {
            addStringParam("page_name", "ai_repair_edit")
            addStringParam("from", "首页功能区")
            addStringParam("edit_func", func.analyticsName)
        }
    }

    private fun checkAiColorTips() {
        // True when the list has no AiColor item; the tip is considered only once AiColor has
        // replaced Color.
        val enableAIColor = _currentEffectBeans.value.none {
            it.aiRepairFunction == AiRepairFunction.AiColor
        }
        if (enableAIColor) return

        viewModelScope.launch(Dispatchers.Default) {
            // The stored flag defaults to true, so the tip shows on first use; it is then written
            // false so later detections skip it.
            val show = enhanceSettingRepository.preferences.dataStore.requireValue(
                booleanPreferencesKey("is_ai_repair_need_show_ai_color_tips"), true
            )
            _showAiColorTips.value = show
            if (show){
                enhanceSettingRepository.preferences.putValue("is_ai_repair_need_show_ai_color_tips", false)
                // The tip stays visible for three seconds unless `dismissAiColorTips` clears it
                // sooner.
                delay(3000)
                _showAiColorTips.value = false
            }
        }
    }

    fun buildEnhanceParams(): EnhanceParams? {
        // Outside AI_REPAIR mode there are no parameters, and the caller gets null.
        if (enhanceSettingRepository.enhanceType == EnhanceType.AI_REPAIR) {
            var night = 0
            var color = 0
            var noise = 0
            var enhance = 0
            var resolution = 0
            var frame = 0
            var aiColor :Int? = null
            // Functions absent from the list keep level 0, while aiColor stays null unless an
            // AiColor item is present; other functions such as AntiShake fall into the empty
            // branch.
            _currentEffectBeans.value.forEach {
                val aiRepairFunction = it.aiRepairFunction
                val level = it.level
                when (aiRepairFunction) {
                    AiRepairFunction.Night -> night = level
                    AiRepairFunction.Color -> color = level
                    AiRepairFunction.Frame -> frame = level
                    AiRepairFunction.Noise -> noise = level
                    AiRepairFunction.Enhance -> enhance = level
                    AiRepairFunction.Resolution -> resolution = level
                    AiRepairFunction.AiColor -> aiColor= level
                    else -> {}
                }
            }
            return AiRepairClient.AiRepairParams(night, color, noise, enhance, resolution, frame, aiColor)
        }
        return null
    }

    fun dismissAiColorTips() {
        _showAiColorTips.value = false
    }

    override fun onCleared() {
        super.onCleared()

        // Deletes the AiColor result directory recorded on success and clears the name, so a later
        // screen does not submit a stale path.
        val enhanceName = enhanceSettingRepository.enhanceName
        enhanceName?.let {
            FileUtil.deleteDir(File(enhanceName))
        }
        enhanceSettingRepository.enhanceName = null
    }

    fun setDetectingState(isDetecting: Boolean) {
        _isDetecting.value = isDetecting
    }

    // 功能按钮点击：循环切换功能等级
    fun clickItem(item: EffectAdjustment) {
        analyseFuncClick(item.aiRepairFunction)

        val nextLevel = item.level + 1

        val function = item.aiRepairFunction

        // Number of level icons left after unsupported ones are filtered out; level 0 counts as an
        // extra "off" step.
        val newLevels = filterUnsupportedIcons(function.levelIcons).size

        // Levels cycle from 0 up to the icon count and back to 0. For example, with 3 icons the
        // modulus is 4, so the sequence is 0→1→2→3→0.
        val level = nextLevel % (newLevels + 1)

        val newItem = item.copy(level = level)

        val currentEffects = ArrayList(_currentEffectBeans.value)

        // Lookup uses equality against the current list, so an item already replaced by an earlier
        // click or by detection gives -1 and only a log line.
        val index = currentEffects.indexOf(item)
        if (index >= 0 && index < currentEffects.size){
            currentEffects[index] = newItem
            _currentEffectBeans.value = currentEffects
        }else{
            LoggerProvider.logger().info(TAG){
                    "AiRepairStateHolder clickItem ArrayIndexOutOfBoundsException。item=$item"
            }
        }
    }

    // ==================== AI 检测相关 ====================

    /**
     * 标记当前功能项已使用
     * 保存当前功能状态到 usedEffectBeans
     */
    fun markCurrentEffectUsed() {
        // Replaces the previous snapshot rather than appending to it.
        usedEffectBeans.clear()
        usedEffectBeans.addAll(_currentEffectBeans.value)
    }

    /**
     * 开始 AI 检测（如果需要）
     * - 防止重复检测：通过 _hasBeenDetected 标记
     * - 从 EnhanceSettingRepository 获取 enhanceType 确保正确状态
     * - 从后台任务恢复时跳过检测
     */
    fun startDetecting() {
        // 从后台任务恢复时跳过检测
        if (isRestoredFromBackground) {
            LoggerProvider.logger().info(TAG) { "startDetecting skipped: restored from background task" }
            return
        }

        // Marking detected before launching means a second call made while the first is still
        // running is also ignored.
        if (
            enhanceSettingRepository.enhanceType == EnhanceType.AI_REPAIR &&
            !_hasBeenDetected  // 防止重复检测
        ) {
            _hasBeenDetected = true
            viewModelScope.launch {
                // AI 调色结果的缓存路径
                aiColorCachePath = PathUtils.getImageCachePath()

                // 标记检测中
                _isDetecting.value = true
                // 并发执行端侧 AI 检测与服务端 AI 调色
                awaitAll(
                    startNativeDetecting(this),
                    startAiColorDetecting(this)
                ).let {
                    // AI 调色成功时，用 AI 调色替换普通调色
                    if (it.safeGet(1) == true) {
                        // The swap happens after native detection has written the list. If that
                        // list is empty or has no Color item, nothing is replaced, but the path is
                        // still saved.
                        val newItems = ArrayList<EffectAdjustment>()
                        newItems.addAll(_currentEffectBeans.value)
                        newItems.firstOrNull { it.aiRepairFunction == AiRepairFunction.Color }?.let {
                            // AiColor takes Color's position and always starts at level 1.
                            newItems[newItems.indexOf(it)] = EffectAdjustment(1, AiRepairFunction.AiColor)
                        }

                        _currentEffectBeans.value = newItems

                        // 保存AiColor结果供提交使用
                        enhanceSettingRepository.enhanceName = aiColorCachePath
                    }
                }
                // 检测完成：恢复正常状态
                _isDetecting.value = false
                // Runs after the swap, so the tip check sees AiColor if it was added.
                checkAiColorTips()
            }
        }
    }

    // ==================== Ai调色API ====================

    // 通用任务发起
    private fun startAiColorDetecting(scope: CoroutineScope): Deferred<Boolean> {
        LoggerProvider.logger().info(TAG) { "startAiColorDetecting:isImage=${albumRepository.selectedMediaFlow.value is MediaItem.ImageItem}" }

        return scope.async(Dispatchers.Default) {

            // Only images get a colour task; videos report false right away.
            if (albumRepository.selectedMediaFlow.value !is MediaItem.ImageItem) return@async false

            try {
                // Waits for the task's first Finished result. Any thrown error, including a
                // missing cache path or a missing JSON key, is logged and the function returns
                // false.
                val bizResult = multiTaskRepository.postEnhanceTask(
                    scope = viewModelScope,
                    baseTaskBean = EnhanceTaskBean(
                        albumRepository.selectedMediaFlow.filterNotNull().first().path,
                        EnhanceType.AIColor,
                        null,
                        checkNotNull(aiColorCachePath),
                        MediaType.IMAGE
                    )
                ).progress

                val result = bizResult?.filterIsInstance<MultiTaskResult.Finished>()?.first()
                LoggerProvider.logger().info(TAG) { "startAiColorDetecting end" }
                if (result is MultiTaskResult.Success) {
                    LoggerProvider.logger().info(TAG) { "startAiColorDetecting success" }
                    val body = result.resultBody
                    if (body != null) {
                        // 解析json
                        val r = Json.decodeFromString(
                            deserializer = JsonObject.serializer(),
                            string = body
                        )
                        // Reads `parameter.color_res_mode` as an integer; only the value 0 counts
                        // as success.
                        val parameter = r.getValue("parameter").jsonObject.getValue("color_res_mode")
                        val colorResMode = parameter.jsonPrimitive.int
                        LoggerProvider.logger().info(TAG) { "startAiColorDetecting success:$colorResMode" }
                        return@async colorResMode == 0
                    }
                }
            } catch (e: Exception) {
                LoggerProvider.logger()
                    .logWithStackTrace(TAG, null, e)
            }
            false
        }
    }

    //region 检测结果处理
    private fun createDictFromAiDetector(result: IntArray): HashMap<AiRepairFunction, Int> {
        // Maps the detector's flag array onto function levels, so the array must hold at least 16
        // entries. Within each group, the earliest set flag wins. For example, result[0]=0 and
        // result[1]=1 gives Night level 2, while result[3]=1 gives Noise level 1 whatever indices
        // 4 and 5 hold.
        val retDict = HashMap<AiRepairFunction, Int>()

        retDict[AiRepairFunction.Night] = if (result[0] == 1) 1 else if (result[1] == 1) 2 else 0
        retDict[AiRepairFunction.Color] = if (result[2] == 1) 1 else 0
        retDict[AiRepairFunction.Noise] = if (result[3] == 1) 1 else if (result[4] == 1) 2 else if (result[5] == 1) 3 else 0
        retDict[AiRepairFunction.Enhance] = if (result[6] == 1) 1 else if (result[7] == 1) 2 else if (result[8] == 1) 3 else 0
        retDict[AiRepairFunction.Frame] = if (result[9] == 1) 1 else 0
        retDict[AiRepairFunction.Resolution] = if (result[10] == 1) 1 else if (result[11] == 1) 2 else if (result[12] == 1) 3 else 0
        retDict[AiRepairFunction.AntiShake] = if (result[13] == 1) 1 else if (result[14] == 1) 2
        else if (result[15] == 1) 3 else 0
        return retDict
    }

    /**
     * Rebuilds the working list from the detector flags, keeping only the functions that `source`
     * offers for the current media.
     */
    private suspend fun initAdjustmentByDetector(result: IntArray) {
        val dict = createDictFromAiDetector(result)

        val hasDetector = ArrayList<EffectAdjustment>()
        val containsKeys = ArrayList<EffectAdjustment>()
        // 功能等级更新
        source.filter { it.isNotEmpty() }.first().forEach {
            val key = it.aiRepairFunction
            val level = dict[key]

            // AntiShake has a level in the map but is never in `source`, so it never reaches the
            // list.
            if (level != null){
                if (level == 0) {
                    containsKeys.add(it)
                } else {
                    val newLevels = it.aiRepairFunction.run { filterUnsupportedIcons(this.levelIcons).size }
                    // 检测等级不超过该功能支持的等级数
                    val newLevel = level.coerceAtMost(newLevels)
                    val newItem = EffectAdjustment(newLevel, key)
                    hasDetector.add(newItem)
                }
            }
        }

        // 非0等级排在0等级前
        val currentEffectBeans: ArrayList<EffectAdjustment> = ArrayList()
        // Detected functions come first and the rest follow, each group keeping `source` order.
        currentEffectBeans.addAll(hasDetector)
        currentEffectBeans.addAll(containsKeys)

        _currentEffectBeans.value = currentEffectBeans
    }

    // endregion

    //region 原生 api

    // 端侧 AI 检测
    private fun startNativeDetecting(scope: CoroutineScope): Deferred<Boolean> {
        // Missing media, uri, stream or bitmap all return true, leaving the list unchanged. Only a
        // thrown exception returns false.
        return scope.async(Dispatchers.Default) {
            var success = true
            val item = albumRepository.selectedMediaFlow.value ?: return@async true
            val uri = item.uri ?: return@async true

            if (item is MediaItem.ImageItem) {
                try {
                val inputStream = AppContextHolder.getContext().contentResolver.openInputStream(uri) ?: return@async true
                val srcBmp = inputStream.use { BitmapUtils.loadBitmapFromStream(it) } ?: return@async true

                val params = MTSubVideoOptimize(
                    true, srcBmp.width, srcBmp.height,
                    srcBmp.rowBytes,
                    true, 0f,
                    AppContextHolder.getContext())

                val bitmaps = arrayOf(MTAiEngineImage.createImageFromBitmap(srcBmp))

                val result = params.run(bitmaps[0], null, null, "/android_asset/MTAiModel")!!
                // The bitmap is recycled only after `run` has returned and before the list is
                // updated. If `run` throws, this line is skipped.
                srcBmp.recycle()

                initAdjustmentByDetector(result)
                } catch (e: Exception) {
                    success = false
                    LoggerProvider.logger()
                        .logWithStackTrace(TAG, null, e)
                }
            } else {
                try {
                    var optimizer: VideoOptimizer? = null
                    var result: IntArray? = null
                    // Samples three frame sets at 1/4, 2/4 and 3/4 of the video. Each pass
                    // overwrites `result`, so only the last sample's flags reach
                    // `initAdjustmentByDetector`.
                    for (i in 1..3) {
                        val bitmaps = MediaTools.getThreeFrameAtVideo(
                            AppContextHolder.getContext(), uri, i / 4.0f
                        )

                        if (i == 1) {
                            // The optimizer is sized from the first sample's first frame and
                            // reused for later samples.
                            optimizer = VideoOptimizer(AppContextHolder.getContext(), bitmaps[0]!!.width, bitmaps[0]!!.height, bitmaps[0]!!.rowBytes)
                        }

                        // ai检测
                        result = if (optimizer != null) {
                            optimizer.optimizer.run(MTAiEngineImage.createImageFromBitmap(bitmaps[0]),
                                MTAiEngineImage.createImageFromBitmap(bitmaps[1]),
                                MTAiEngineImage.createImageFromBitmap(bitmaps[2]),
                                "/android_asset/MTAiModel")!!
                        } else {
                            null
                        }
                        // Frames are recycled after each pass so at most one set of three is held
                        // at once.
                        for (bitmap in bitmaps) {
                            bitmap?.recycle()
                        }
                    }

                    if (result == null) return@async true
                    initAdjustmentByDetector(result)
                } catch (e: Exception) {
                    success = false
                    LoggerProvider.logger()
                        .logWithStackTrace(TAG, null, e)
                }
            }
            success
        }
    }
    // endregion

    // endregion
}
