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

/**
 * Holds the devil-tool settings: an override gid and a region. Each change is persisted through
 * DevilPreferences and also pushed into ApiConfig or LocationUtils.
 */
class DevilRepository(
    private val preferences: DevilPreferences
) : BaseRepository("devil_repo", AppModules.getDevilModule().version) {

    /**
     * Becomes true after the first restore or any setRegion. After that, ensureLocationRestored no
     * longer reads the stored region.
     */
    @Volatile
    private var regionResolved: Boolean = false

    private val mutex = Mutex()

    // Only the check items that belong to the current devil module version are kept.
    private val localizationChecks = arrayListOf(LocalizationCheckItem("相册页", ScreenLambdas.albumScreen, 7), LocalizationCheckItem("一键美颜", ScreenLambdas.autoRetouch, 1), LocalizationCheckItem("身材美型", ScreenLambdas.bodyTune, 1), LocalizationCheckItem("抠图引导", ScreenLambdas.localizationPanel, 2), LocalizationCheckItem("抠图", ScreenLambdas.cutout, 1), LocalizationCheckItem("Toast文案", ScreenLambdas.localizationChecklist, 7), LocalizationCheckItem("模版页返回确认", ScreenLambdas.cover, 5), LocalizationCheckItem("画质修复选择页", ScreenLambdas.enhanceSelector, 8), LocalizationCheckItem("画质增强AI修复", ScreenLambdas.enhanceAiRepair, 6), LocalizationCheckItem("画质修复底部栏", ScreenLambdas.enhanceVideo, 6), LocalizationCheckItem("画质修复", ScreenLambdas.enhanceVideoOptions, 6), LocalizationCheckItem("画质增强算法出错提示弹窗", ScreenLambdas.enhanceVideoExtras, 2), LocalizationCheckItem("消除笔", ScreenLambdas.eraser, 6), LocalizationCheckItem("面部精修", ScreenLambdas.faceTune, 1), LocalizationCheckItem("首页", ScreenLambdas.home, 1), LocalizationCheckItem("魔法背景", ScreenLambdas.magicBackground, 1), LocalizationCheckItem("魔法背景编辑模式", ScreenLambdas.magicBackgroundPreview, 1), LocalizationCheckItem("Ai loading", ScreenLambdas.magicDialog, 1), LocalizationCheckItem("魔法背景提示语", ScreenLambdas.magicAlertDialog, 1), LocalizationCheckItem("智能替换提示语", ScreenLambdas.magicDialogOptions, 1), LocalizationCheckItem("智能替换", ScreenLambdas.magicReplace, 1), LocalizationCheckItem("智能替换提示", ScreenLambdas.magicReplacePreview, 2), LocalizationCheckItem("魔法保存页", ScreenLambdas.magicSave, 3), LocalizationCheckItem("美妆页", ScreenLambdas.makeup, 1), LocalizationCheckItem("编辑页订阅横幅提示", ScreenLambdas.makeupPreview, 2), LocalizationCheckItem("打分", ScreenLambdas.googleReview, 4), LocalizationCheckItem("打分反馈", ScreenLambdas.googleReviewPreview, 4), LocalizationCheckItem("去背景 1", ScreenLambdas.removeBg, 1), LocalizationCheckItem("去背景 2", ScreenLambdas.removeBgPreview, 1), LocalizationCheckItem("去水印", ScreenLambdas.rmWatermark, 1), LocalizationCheckItem("去水印不支持提示弹窗", ScreenLambdas.rmWatermarkPreview, 2), LocalizationCheckItem("去水印失败重试弹窗", ScreenLambdas.rmWatermarkExtra, 2), LocalizationCheckItem("保存分享页", ScreenLambdas.saveScreen, 1), LocalizationCheckItem("设置页", ScreenLambdas.settings, 1), LocalizationCheckItem("关于", ScreenLambdas.panel, 1), LocalizationCheckItem("设置页订阅Banner", ScreenLambdas.settingsSubscribeBanner, 2), LocalizationCheckItem("订阅条款弹窗", ScreenLambdas.subscription, 8), LocalizationCheckItem("订阅挽留窗口", ScreenLambdas.detain, 4), LocalizationCheckItem("多任务列表", ScreenLambdas.task, 7), LocalizationCheckItem("剪辑页", ScreenLambdas.trim, 2), LocalizationCheckItem("AI loading", ScreenLambdas.dialog, 6), LocalizationCheckItem("AI 加载弹窗", ScreenLambdas.aiLoadingDialog, 1), LocalizationCheckItem("试用loading弹窗1", ScreenLambdas.trialLoadingDialog1, 8), LocalizationCheckItem("试用loading弹窗2", ScreenLambdas.trialLoadingDialog2, 7), LocalizationCheckItem("裁剪Loading弹窗", ScreenLambdas.cropLoadingDialog, 1), LocalizationCheckItem("取消任务弹窗", ScreenLambdas.cancelTaskDialog, 7), LocalizationCheckItem("Loading 弹窗", ScreenLambdas.loadingDialog, 1), LocalizationCheckItem("保存进度弹窗", ScreenLambdas.saveProgressDialog, 1), LocalizationCheckItem("权限声明弹窗", ScreenLambdas.permissionDialog, 1), LocalizationCheckItem("分享弹窗", ScreenLambdas.shareDialog, 3), LocalizationCheckItem("分享导出弹窗", ScreenLambdas.shareExportDialog, 3), LocalizationCheckItem("分享解锁弹窗", ScreenLambdas.shareUnlockDialog, 3), LocalizationCheckItem("非欧盟用户协议弹窗 1", ScreenLambdas.nonEuAgreementDialog1, 1), LocalizationCheckItem("非欧盟用户协议弹窗 2", ScreenLambdas.nonEuAgreementDialog2, 1), LocalizationCheckItem("欧盟用户协议弹窗 1", ScreenLambdas.euAgreementDialog1, 1), LocalizationCheckItem("欧盟用户协议弹窗 2", ScreenLambdas.euAgreementDialog2, 1), LocalizationCheckItem("未保存提示弹窗", ScreenLambdas.unsavedDialog, 2)).filter { it.version == AppModules.getDevilModule().version }
    /**
     * Same version filter as localizationChecks. If no item matches the module version, the list
     * is empty.
     */
    private val viewChecks = arrayListOf(ViewCheckItem("一键美颜", ScreenLambdas2.autoRetouchContent, 1), ViewCheckItem("身材美型", ScreenLambdas2.bodyTuneContent, 1), ViewCheckItem("抠图引导", ScreenLambdas2.libraryContent, 2), ViewCheckItem("抠图", ScreenLambdas2.cutoutContent, 1), ViewCheckItem("画质修复选择页", ScreenLambdas2.enhanceSelectorContent, 8), ViewCheckItem("画质增强AI修复", ScreenLambdas2.enhanceVideoContent, 6), ViewCheckItem("画质修复", ScreenLambdas2.enhanceVideoOptionsContent, 1), ViewCheckItem("画质增强算法出错提示弹窗", ScreenLambdas2.enhanceVideoPreviewContent, 2), ViewCheckItem("消除笔", ScreenLambdas2.eraserContent, 6), ViewCheckItem("面部精修", ScreenLambdas2.faceTuneContent, 1), ViewCheckItem("首页", ScreenLambdas2.homeContent, 1), ViewCheckItem("魔法背景", ScreenLambdas2.magicBackgroundContent, 1), ViewCheckItem("魔法背景编辑模式", ScreenLambdas2.magicBackgroundOverlayContent, 1), ViewCheckItem("Ai loading", ScreenLambdas2.magicDialogContent, 1), ViewCheckItem("魔法背景提示语", ScreenLambdas2.magicAlertDialogContent, 1), ViewCheckItem("智能替换提示语", ScreenLambdas2.magicDialogAltContent, 1), ViewCheckItem("智能替换", ScreenLambdas2.magicReplaceContent, 1), ViewCheckItem("智能替换提示", ScreenLambdas2.magicReplaceOptionsContent, 2), ViewCheckItem("魔法保存页", ScreenLambdas2.magicSaveContent, 5), ViewCheckItem("美妆页", ScreenLambdas2.makeupContent, 1), ViewCheckItem("编辑页订阅横幅提示", ScreenLambdas2.makeupOptionsContent, 2), ViewCheckItem("打分", ScreenLambdas2.googleReviewContent, 4), ViewCheckItem("打分反馈", ScreenLambdas2.googleReviewDialogContent, 4), ViewCheckItem("去背景 1", ScreenLambdas2.removeBgContent, 1), ViewCheckItem("去背景 2", ScreenLambdas2.removeBgOptionsContent, 1), ViewCheckItem("去水印", ScreenLambdas2.watermarkVideoContent, 1), ViewCheckItem("去水印不支持提示弹窗", ScreenLambdas2.watermarkVideoDialogContent, 2), ViewCheckItem("去水印失败重试弹窗", ScreenLambdas2.watermarkVideoOptionsContent, 2), ViewCheckItem("保存分享页", ScreenLambdas2.saveContent, 1), ViewCheckItem("设置页", ScreenLambdas2.settingsContent, 1), ViewCheckItem("关于", ScreenLambdas2.processingContent, 1), ViewCheckItem("设置页订阅Banner", ScreenLambdas2.resultContent, 2), ViewCheckItem("订阅条款弹窗", ScreenLambdas2.subscriptionContent, 8), ViewCheckItem("订阅挽留窗口", ScreenLambdas2.detainSubscriptionContent, 4), ViewCheckItem("多任务列表", ScreenLambdas2.taskContent, 7), ViewCheckItem("剪辑页", ScreenLambdas2.trimContent, 2), ViewCheckItem("AI 加载弹窗", ScreenLambdas2.exportDialogContent, 1), ViewCheckItem("试用loading弹窗", ScreenLambdas2.exportDialogAltContent, 7), ViewCheckItem("取消任务弹窗", ScreenLambdas2.confirmDialogContent, 7), ViewCheckItem("Loading 弹窗", ScreenLambdas2.loadingDialogContent, 1), ViewCheckItem("保存进度弹窗", ScreenLambdas2.saveProgressDialogContent, 1), ViewCheckItem("权限声明弹窗", ScreenLambdas2.permissionDialogContent, 1), ViewCheckItem("分享弹窗", ScreenLambdas2.shareDialogContent, 3), ViewCheckItem("分享导出弹窗", ScreenLambdas2.shareExportDialogContent, 3), ViewCheckItem("分享解锁弹窗", ScreenLambdas2.shareUnlockDialogContent, 3), ViewCheckItem("非欧盟用户协议弹窗 1", ScreenLambdas2.nonEuAgreementDialogContent1, 1), ViewCheckItem("非欧盟用户协议弹窗 2", ScreenLambdas2.nonEuAgreementDialogContent2, 1), ViewCheckItem("欧盟用户协议弹窗 1", ScreenLambdas2.euAgreementDialogContent1, 1), ViewCheckItem("欧盟用户协议弹窗 2", ScreenLambdas2.euAgreementDialogContent2, 1), ViewCheckItem("未保存提示弹窗", ScreenLambdas2.unsavedDialogContent, 2)).filter { it.version == AppModules.getDevilModule().version }

    private val languageFlow = preferences.getLanguage()

    /**
     * Reports FOLLOW_SIM until ensureLocationRestored or setRegion runs, even if another region is
     * stored.
     */
    private val regionState = MutableStateFlow(DevilRegion.FOLLOW_SIM)
    val regionFlow: StateFlow<DevilRegion> = regionState.asStateFlow()

    /**
     * The DataStore read runs on Dispatchers.IO, whichever dispatcher collects the flow.
     */
    private val overrideGidFlow =
        preferences.dataStore.getNullableFlow(DevilKeys.OVERRIDE_GID).flowOn(Dispatchers.IO)

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // The rest only runs while the devil tools are enabled.
        if (!AppModules.isDevilEnabled) return
        // Takes only the value stored right now. Later changes reach ApiConfig only through
        // setOverrideGid.
        val gid = overrideGidFlow.first()
        ApiConfig.applyOverrideGid(gid)
        // The region is restored after the stored gid has been applied.
        ensureLocationRestored()
    }

    /**
     * Copies the stored region into LocationUtils and regionFlow once per repository. It returns
     * at once when the devil tools are disabled, and regionFlow then stays at FOLLOW_SIM.
     */
    suspend fun ensureLocationRestored() {
        if (!AppModules.isDevilEnabled) return
        mutex.withLock {
            // The flag is checked inside the lock, so two concurrent callers still read the
            // preferences only once.
            if (!regionResolved) {
                val region = preferences.getRegion().first()
                LocationUtils.devilRegion = region
                regionState.value = region
                // Set only after LocationUtils and regionState hold the stored value. If the read
                // throws, the flag stays false and the next call tries again.
                regionResolved = true
                AppModules.logger.i("product_config") { "devil region restored: $region" }
            }
        }
    }

    /**
     * A null gid is stored as an empty string.
     */
    suspend fun setOverrideGid(newGid: String?) {
        preferences.dataStore.saveString(DevilKeys.OVERRIDE_GID, newGid.orEmpty())
        // The value is saved even when the devil tools are disabled, but it only reaches ApiConfig
        // while they are enabled. A saved value is applied on a later onLoadInitialData once they
        // are enabled.
        if (!AppModules.isDevilEnabled) return
        ApiConfig.applyOverrideGid(newGid)
    }

    /**
     * Does nothing at all when the devil tools are disabled, not even persist the region.
     */
    suspend fun setRegion(region: DevilRegion) {
        if (!AppModules.isDevilEnabled) return
        // This uses the same lock as ensureLocationRestored. A restore running at the same time
        // cannot overwrite the new region with the old stored value.
        mutex.withLock {
            // The region is persisted before the in-memory copies change. If the write throws,
            // LocationUtils and regionFlow keep the previous region.
            preferences.setRegion(region)
            LocationUtils.devilRegion = region
            regionState.value = region
            regionResolved = true
        }
    }
}
