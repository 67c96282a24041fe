/*
 * Holds the state behind the app's devil tools: an optional gid override for API calls, a chosen
 * region and a language flow from DevilPreferences, plus two lists of check items that show shared
 * Compose content. On initial load, and only while the devil tools are enabled, the stored gid
 * goes into ApiConfig and the stored region is copied once into LocationUtils and regionFlow.
 * Region restore and region changes share one Mutex and a resolved flag. So they never interleave,
 * and a stored value cannot overwrite a region set later. Setters persist to preferences before
 * updating the live copies.
 */
package com.lormeren.video.business.devil

import app.compose.lambdas.LocalizationCheckItem
import app.compose.lambdas.ScreenLambdas
import app.compose.lambdas.ScreenLambdas2
import app.compose.lambdas.ViewCheckItem
import com.lormeren.video.data.datasource.api.ApiConfig
import com.lormeren.video.data.datasource.preferences.DevilKeys
import com.lormeren.video.data.datasource.preferences.DevilPreferences
import com.lormeren.video.utils.DevilRegion
import com.lormeren.video.utils.LocationUtils
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.getNullableFlow
import com.nordadex.androidx.data.preferences.saveString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import modules.AppModules
import logging.LoggerProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.currentComposer

/**
 * The repository name and the devil module version go to BaseRepository. The same version also
 * decides which check items survive the filters on both lists.
 */
class DevilRepository(
    val preferences: DevilPreferences
) : BaseRepository("devil_repo", AppModules.getDevilModule().version) {

    @Volatile
    private var regionResolved: Boolean = false

    /**
     * Makes a restore and a setRegion run one at a time. Mutex is not reentrant, so code holding
     * it must not call ensureLocationRestored or setRegion.
     */
    private val mutex = Mutex()

    // Only the check items that belong to the current devil module version are kept.
    val localizationChecks = arrayListOf(LocalizationCheckItem("相册页", version = 7, content = ScreenLambdas.albumScreen.asContent()), LocalizationCheckItem("一键美颜", version = 1, content = ScreenLambdas.autoRetouch.asContent()), LocalizationCheckItem("身材美型", version = 1, content = ScreenLambdas.bodyTune.asContent()), LocalizationCheckItem("抠图引导", version = 2, content = ScreenLambdas.localizationPanel.asContent()), LocalizationCheckItem("抠图", version = 1, content = ScreenLambdas.cutout.asContent()), LocalizationCheckItem("Toast文案", version = 7, content = ScreenLambdas.localizationChecklist.asContent()), LocalizationCheckItem("模版页返回确认", version = 5, content = ScreenLambdas.cover.asContent()), LocalizationCheckItem("画质修复选择页", version = 8, content = ScreenLambdas.enhanceSelector.asContent()), LocalizationCheckItem("画质增强AI修复", version = 6, content = ScreenLambdas.aiRepair.asContent()), LocalizationCheckItem("画质修复底部栏", version = 6, content = ScreenLambdas.enhanceVideo.asContent()), LocalizationCheckItem("画质修复", version = 6, content = ScreenLambdas.enhanceVideoOptions.asContent()), LocalizationCheckItem("画质增强算法出错提示弹窗", version = 2, content = ScreenLambdas.enhanceVideoExtras.asContent()), LocalizationCheckItem("消除笔", version = 6, content = ScreenLambdas.eraser.asContent()), LocalizationCheckItem("面部精修", version = 1, content = ScreenLambdas.faceTune.asContent()), LocalizationCheckItem("首页", version = 1, content = ScreenLambdas.home.asContent()), LocalizationCheckItem("魔法背景", version = 1, content = ScreenLambdas.magicBackground.asContent()), LocalizationCheckItem("魔法背景编辑模式", version = 1, content = ScreenLambdas.magicBackgroundPreview.asContent()), LocalizationCheckItem("Ai loading", version = 1, content = ScreenLambdas.magicDialog.asContent()), LocalizationCheckItem("魔法背景提示语", version = 1, content = ScreenLambdas.magicAlertDialog.asContent()), LocalizationCheckItem("智能替换提示语", version = 1, content = ScreenLambdas.magicDialogOptions.asContent()), LocalizationCheckItem("智能替换", version = 1, content = ScreenLambdas.magicReplace.asContent()), LocalizationCheckItem("智能替换提示", version = 2, content = ScreenLambdas.magicReplacePreview.asContent()), LocalizationCheckItem("魔法保存页", version = 3, content = ScreenLambdas.magicSave.asContent()), LocalizationCheckItem("美妆页", version = 1, content = ScreenLambdas.makeup.asContent()), LocalizationCheckItem("编辑页订阅横幅提示", version = 2, content = ScreenLambdas.makeupPreview.asContent()), LocalizationCheckItem("打分", version = 4, content = ScreenLambdas.googleReview.asContent()), LocalizationCheckItem("打分反馈", version = 4, content = ScreenLambdas.googleReviewPreview.asContent()), LocalizationCheckItem("去背景 1", version = 1, content = ScreenLambdas.removeBg.asContent()), LocalizationCheckItem("去背景 2", version = 1, content = ScreenLambdas.removeBgPreview.asContent()), LocalizationCheckItem("去水印", version = 1, content = ScreenLambdas.rmWatermark.asContent()), LocalizationCheckItem("去水印不支持提示弹窗", version = 2, content = ScreenLambdas.rmWatermarkPreview.asContent()), LocalizationCheckItem("去水印失败重试弹窗", version = 2, content = ScreenLambdas.rmWatermarkExtra.asContent()), LocalizationCheckItem("保存分享页", version = 1, content = ScreenLambdas.saveScreen.asContent()), LocalizationCheckItem("设置页", version = 1, content = ScreenLambdas.settings.asContent()), LocalizationCheckItem("关于", version = 1, content = ScreenLambdas.panel.asContent()), LocalizationCheckItem("设置页订阅Banner", version = 2, content = ScreenLambdas.creditsCard.asContent()), LocalizationCheckItem("订阅条款弹窗", version = 8, content = ScreenLambdas.subscription.asContent()), LocalizationCheckItem("订阅挽留窗口", version = 4, content = ScreenLambdas.detain.asContent()), LocalizationCheckItem("多任务列表", version = 7, content = ScreenLambdas.task.asContent()), LocalizationCheckItem("剪辑页", version = 2, content = ScreenLambdas.trim.asContent()), LocalizationCheckItem("AI loading", version = 6, content = ScreenLambdas.discardDialog.asContent()), LocalizationCheckItem("AI 加载弹窗", version = 1, content = ScreenLambdas.uploadingDialog.asContent()), LocalizationCheckItem("试用loading弹窗1", version = 8, content = ScreenLambdas.retryDialog.asContent()), LocalizationCheckItem("试用loading弹窗2", version = 7, content = ScreenLambdas.exitDialog.asContent()), LocalizationCheckItem("裁剪Loading弹窗", version = 1, content = ScreenLambdas.loadingTextDialog.asContent()), LocalizationCheckItem("取消任务弹窗", version = 7, content = ScreenLambdas.confirmDialog.asContent()), LocalizationCheckItem("Loading 弹窗", version = 1, content = ScreenLambdas.watermarkDialog.asContent()), LocalizationCheckItem("保存进度弹窗", version = 1, content = ScreenLambdas.progressDialog.asContent()), LocalizationCheckItem("权限声明弹窗", version = 1, content = ScreenLambdas.permissionDialog.asContent()), LocalizationCheckItem("分享弹窗", version = 3, content = ScreenLambdas.sharePlatforms.asContent()), LocalizationCheckItem("分享导出弹窗", version = 3, content = ScreenLambdas.trackedConfirmDialog.asContent()), LocalizationCheckItem("分享解锁弹窗", version = 3, content = ScreenLambdas.showConfirmDialog.asContent()), LocalizationCheckItem("非欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas.termsConfirmDialog.asContent()), LocalizationCheckItem("非欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas.termsNextDialog.asContent()), LocalizationCheckItem("欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas.agreementConfirmDialog.asContent()), LocalizationCheckItem("欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas.agreementTermsDialog.asContent()), LocalizationCheckItem("未保存提示弹窗", version = 2, content = ScreenLambdas.alternateConfirmDialog.asContent())).filter { it.version == AppModules.getDevilModule().version }
    /**
     * Built like localizationChecks, but from ScreenLambdas2 content. Any item whose version
     * differs from the module version is dropped. For example, with module version 3 only the
     * three items tagged version = 3 remain.
     */
    val viewChecks = arrayListOf(ViewCheckItem("一键美颜", version = 1, content = ScreenLambdas2.autoRetouchContent.asContent()), ViewCheckItem("身材美型", version = 1, content = ScreenLambdas2.bodyTuneContent.asContent()), ViewCheckItem("抠图引导", version = 2, content = ScreenLambdas2.libraryContent.asContent()), ViewCheckItem("抠图", version = 1, content = ScreenLambdas2.cutoutContent.asContent()), ViewCheckItem("画质修复选择页", version = 8, content = ScreenLambdas2.enhanceSelectorContent.asContent()), ViewCheckItem("画质增强AI修复", version = 6, content = ScreenLambdas2.enhanceVideoContent.asContent()), ViewCheckItem("画质修复", version = 1, content = ScreenLambdas2.enhanceVideoOptionsContent.asContent()), ViewCheckItem("画质增强算法出错提示弹窗", version = 2, content = ScreenLambdas2.enhanceVideoPreviewContent.asContent()), ViewCheckItem("消除笔", version = 6, content = ScreenLambdas2.eraserContent.asContent()), ViewCheckItem("面部精修", version = 1, content = ScreenLambdas2.faceTuneContent.asContent()), ViewCheckItem("首页", version = 1, content = ScreenLambdas2.homeContent.asContent()), ViewCheckItem("魔法背景", version = 1, content = ScreenLambdas2.magicBackgroundContent.asContent()), ViewCheckItem("魔法背景编辑模式", version = 1, content = ScreenLambdas2.magicBackgroundOverlayContent.asContent()), ViewCheckItem("Ai loading", version = 1, content = ScreenLambdas2.magicDialogContent.asContent()), ViewCheckItem("魔法背景提示语", version = 1, content = ScreenLambdas2.magicAlertDialogContent.asContent()), ViewCheckItem("智能替换提示语", version = 1, content = ScreenLambdas2.magicDialogAltContent.asContent()), ViewCheckItem("智能替换", version = 1, content = ScreenLambdas2.magicReplaceContent.asContent()), ViewCheckItem("智能替换提示", version = 2, content = ScreenLambdas2.magicReplaceOptionsContent.asContent()), ViewCheckItem("魔法保存页", version = 5, content = ScreenLambdas2.magicSaveContent.asContent()), ViewCheckItem("美妆页", version = 1, content = ScreenLambdas2.makeupContent.asContent()), ViewCheckItem("编辑页订阅横幅提示", version = 2, content = ScreenLambdas2.makeupOptionsContent.asContent()), ViewCheckItem("打分", version = 4, content = ScreenLambdas2.googleReviewContent.asContent()), ViewCheckItem("打分反馈", version = 4, content = ScreenLambdas2.googleReviewDialogContent.asContent()), ViewCheckItem("去背景 1", version = 1, content = ScreenLambdas2.removeBgContent.asContent()), ViewCheckItem("去背景 2", version = 1, content = ScreenLambdas2.removeBgOptionsContent.asContent()), ViewCheckItem("去水印", version = 1, content = ScreenLambdas2.watermarkVideoContent.asContent()), ViewCheckItem("去水印不支持提示弹窗", version = 2, content = ScreenLambdas2.watermarkVideoDialogContent.asContent()), ViewCheckItem("去水印失败重试弹窗", version = 2, content = ScreenLambdas2.watermarkVideoOptionsContent.asContent()), ViewCheckItem("保存分享页", version = 1, content = ScreenLambdas2.saveContent.asContent()), ViewCheckItem("设置页", version = 1, content = ScreenLambdas2.settingsContent.asContent()), ViewCheckItem("关于", version = 1, content = ScreenLambdas2.processingContent.asContent()), ViewCheckItem("设置页订阅Banner", version = 2, content = ScreenLambdas2.resultContent.asContent()), ViewCheckItem("订阅条款弹窗", version = 8, content = ScreenLambdas2.subscriptionContent.asContent()), ViewCheckItem("订阅挽留窗口", version = 4, content = ScreenLambdas2.detainSubscriptionContent.asContent()), ViewCheckItem("多任务列表", version = 7, content = ScreenLambdas2.taskContent.asContent()), ViewCheckItem("剪辑页", version = 2, content = ScreenLambdas2.trimContent.asContent()), ViewCheckItem("AI 加载弹窗", version = 1, content = ScreenLambdas2.exportDialogContent.asContent()), ViewCheckItem("试用loading弹窗", version = 7, content = ScreenLambdas2.exportDialogAltContent.asContent()), ViewCheckItem("取消任务弹窗", version = 7, content = ScreenLambdas2.confirmDialogContent.asContent()), ViewCheckItem("Loading 弹窗", version = 1, content = ScreenLambdas2.noticeDialogContent.asContent()), ViewCheckItem("保存进度弹窗", version = 1, content = ScreenLambdas2.promptDialogContent.asContent()), ViewCheckItem("权限声明弹窗", version = 1, content = ScreenLambdas2.hintDialogContent.asContent()), ViewCheckItem("分享弹窗", version = 3, content = ScreenLambdas2.messageDialogContent.asContent()), ViewCheckItem("分享导出弹窗", version = 3, content = ScreenLambdas2.tipDialogContent.asContent()), ViewCheckItem("分享解锁弹窗", version = 3, content = ScreenLambdas2.tipDialogOptionsContent.asContent()), ViewCheckItem("非欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas2.detailDialogContent.asContent()), ViewCheckItem("非欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas2.detailDialogOptionsContent.asContent()), ViewCheckItem("欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas2.panelDialogContent.asContent()), ViewCheckItem("欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas2.panelDialogOptionsContent.asContent()), ViewCheckItem("未保存提示弹窗", version = 2, content = ScreenLambdas2.infoDialogContent.asContent())).filter { it.version == AppModules.getDevilModule().version }

    /**
     * Taken from preferences when the repository is built; nothing in this class writes the
     * language.
     */
    val languageFlow = preferences.getLanguage()

    /**
     * Starts at FOLLOW_SIM and keeps it until ensureLocationRestored or setRegion runs. Collectors
     * therefore see FOLLOW_SIM before the stored region is loaded.
     */
    private val regionState = MutableStateFlow(DevilRegion.FOLLOW_SIM)
    /**
     * Read-only view of regionState; only this class changes the value.
     */
    val regionFlow: StateFlow<DevilRegion> = regionState.asStateFlow()

    /**
     * Flow of the stored gid override, collected on Dispatchers.IO. onLoadInitialData takes only
     * its first value.
     */
    val overrideGidFlow =
        preferences.dataStore.getNullableFlow(DevilKeys.overrideGid).flowOn(Dispatchers.IO)

    /**
     * Runs BaseRepository's own loading first. Then, with the devil tools on, it applies the saved
     * gid override and restores the saved region, in that order.
     */
    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // The rest only runs while the devil tools are enabled.
        if (!AppModules.isDevilEnabled) return
        // first() takes a single value and stops collecting. The override applied at start is a
        // snapshot, and later changes reach ApiConfig only through setOverrideGid.
        val gid = overrideGidFlow.first()
        // Passes the value exactly as read, null included; how a null is handled is up to
        // ApiConfig.
        ApiConfig.applyOverrideGid(gid)
        // Region restore comes last, so a failure while reading the gid leaves the region at its
        // FOLLOW_SIM default.
        ensureLocationRestored()
    }

    /**
     * Copies the stored region into LocationUtils and regionFlow at most once per repository
     * instance. Repeat calls return without reading preferences again.
     */
    suspend fun ensureLocationRestored() {
        // With the devil tools off, neither LocationUtils nor regionFlow is touched and the flag
        // stays false.
        if (!AppModules.isDevilEnabled) return
        // The flag is checked inside the lock, so two concurrent callers cannot both read
        // preferences; the second one finds regionResolved already true.
        mutex.withLock {
            if (!regionResolved) {
                // Suspends until the preference flow gives its first region.
                val region = preferences.getRegion().first()
                // LocationUtils gets the region before regionState. By the time regionFlow
                // observers react, LocationUtils.devilRegion already holds the same value.
                LocationUtils.devilRegion = region
                regionState.value = region
                // Set only after both targets hold the region. If getRegion throws, withLock
                // releases the lock, the flag stays false and a later call tries again.
                regionResolved = true
                // Logged only on the call that actually restores, not on later calls that find the
                // flag set.
                LoggerProvider.logger.info("product_config") { "devil region restored: $region" }
            }
        }
    }

    /**
     * Persists a new gid override and, with the devil tools on, applies it to ApiConfig at once.
     */
    suspend fun setOverrideGid(newGid: String?) {
        // A null gid is saved as an empty string through orEmpty. The write happens even when the
        // devil tools are disabled, so onLoadInitialData can read the value once they are enabled.
        preferences.dataStore.saveString(DevilKeys.overrideGid, newGid.orEmpty())
        if (!AppModules.isDevilEnabled) return
        // ApiConfig receives newGid itself, null included, not the empty string that was stored.
        ApiConfig.applyOverrideGid(newGid)
    }

    /**
     * Updates the same places the restore path fills, so setting a region gives the same state as
     * restoring that region.
     */
    suspend fun setRegion(region: DevilRegion) {
        // When the devil tools are off, nothing is saved and no in-memory value changes.
        if (!AppModules.isDevilEnabled) return
        // Taking the lock waits out any restore in progress, so that restore cannot overwrite this
        // region afterwards.
        mutex.withLock {
            // The preference is written before the in-memory copies. If saving throws,
            // LocationUtils and regionFlow keep their old region.
            preferences.setRegion(region)
            LocationUtils.devilRegion = region
            regionState.value = region
            // Marks the region resolved, so a later ensureLocationRestored skips the read and
            // cannot replace this value with an older stored one.
            regionResolved = true
        }
    }
}

/**
 * A check item shows one of the shared content lambdas of ScreenLambdas/ScreenLambdas2, which Java
 * holds as composer-taking functions.
 */
private fun ComposableLambda.asContent(): @Composable () -> Unit = { invoke(currentComposer, 0) }
