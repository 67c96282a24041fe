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
    private val localizationChecks = arrayListOf(LocalizationCheckItem("相册页", version = 7, content = ScreenLambdas.albumScreen), LocalizationCheckItem("一键美颜", version = 1, content = ScreenLambdas.autoRetouch), LocalizationCheckItem("身材美型", version = 1, content = ScreenLambdas.bodyTune), LocalizationCheckItem("抠图引导", version = 2, content = ScreenLambdas.localizationPanel), LocalizationCheckItem("抠图", version = 1, content = ScreenLambdas.cutout), LocalizationCheckItem("Toast文案", version = 7, content = ScreenLambdas.localizationChecklist), LocalizationCheckItem("模版页返回确认", version = 5, content = ScreenLambdas.cover), LocalizationCheckItem("画质修复选择页", version = 8, content = ScreenLambdas.enhanceSelector), LocalizationCheckItem("画质增强AI修复", version = 6, content = ScreenLambdas.enhanceAiRepair), LocalizationCheckItem("画质修复底部栏", version = 6, content = ScreenLambdas.enhanceVideo), LocalizationCheckItem("画质修复", version = 6, content = ScreenLambdas.enhanceVideoOptions), LocalizationCheckItem("画质增强算法出错提示弹窗", version = 2, content = ScreenLambdas.enhanceVideoExtras), LocalizationCheckItem("消除笔", version = 6, content = ScreenLambdas.eraser), LocalizationCheckItem("面部精修", version = 1, content = ScreenLambdas.faceTune), LocalizationCheckItem("首页", version = 1, content = ScreenLambdas.home), LocalizationCheckItem("魔法背景", version = 1, content = ScreenLambdas.magicBackground), LocalizationCheckItem("魔法背景编辑模式", version = 1, content = ScreenLambdas.magicBackgroundPreview), LocalizationCheckItem("Ai loading", version = 1, content = ScreenLambdas.magicDialog), LocalizationCheckItem("魔法背景提示语", version = 1, content = ScreenLambdas.magicAlertDialog), LocalizationCheckItem("智能替换提示语", version = 1, content = ScreenLambdas.magicDialogOptions), LocalizationCheckItem("智能替换", version = 1, content = ScreenLambdas.magicReplace), LocalizationCheckItem("智能替换提示", version = 2, content = ScreenLambdas.magicReplacePreview), LocalizationCheckItem("魔法保存页", version = 3, content = ScreenLambdas.magicSave), LocalizationCheckItem("美妆页", version = 1, content = ScreenLambdas.makeup), LocalizationCheckItem("编辑页订阅横幅提示", version = 2, content = ScreenLambdas.makeupPreview), LocalizationCheckItem("打分", version = 4, content = ScreenLambdas.googleReview), LocalizationCheckItem("打分反馈", version = 4, content = ScreenLambdas.googleReviewPreview), LocalizationCheckItem("去背景 1", version = 1, content = ScreenLambdas.removeBg), LocalizationCheckItem("去背景 2", version = 1, content = ScreenLambdas.removeBgPreview), LocalizationCheckItem("去水印", version = 1, content = ScreenLambdas.rmWatermark), LocalizationCheckItem("去水印不支持提示弹窗", version = 2, content = ScreenLambdas.rmWatermarkPreview), LocalizationCheckItem("去水印失败重试弹窗", version = 2, content = ScreenLambdas.rmWatermarkExtra), LocalizationCheckItem("保存分享页", version = 1, content = ScreenLambdas.saveScreen), LocalizationCheckItem("设置页", version = 1, content = ScreenLambdas.settings), LocalizationCheckItem("关于", version = 1, content = ScreenLambdas.panel), LocalizationCheckItem("设置页订阅Banner", version = 2, content = ScreenLambdas.settingsSubscribeBanner), LocalizationCheckItem("订阅条款弹窗", version = 8, content = ScreenLambdas.subscription), LocalizationCheckItem("订阅挽留窗口", version = 4, content = ScreenLambdas.detain), LocalizationCheckItem("多任务列表", version = 7, content = ScreenLambdas.task), LocalizationCheckItem("剪辑页", version = 2, content = ScreenLambdas.trim), LocalizationCheckItem("AI loading", version = 6, content = ScreenLambdas.dialog), LocalizationCheckItem("AI 加载弹窗", version = 1, content = ScreenLambdas.aiLoadingDialog), LocalizationCheckItem("试用loading弹窗1", version = 8, content = ScreenLambdas.trialLoadingDialog1), LocalizationCheckItem("试用loading弹窗2", version = 7, content = ScreenLambdas.trialLoadingDialog2), LocalizationCheckItem("裁剪Loading弹窗", version = 1, content = ScreenLambdas.cropLoadingDialog), LocalizationCheckItem("取消任务弹窗", version = 7, content = ScreenLambdas.cancelTaskDialog), LocalizationCheckItem("Loading 弹窗", version = 1, content = ScreenLambdas.loadingDialog), LocalizationCheckItem("保存进度弹窗", version = 1, content = ScreenLambdas.saveProgressDialog), LocalizationCheckItem("权限声明弹窗", version = 1, content = ScreenLambdas.permissionDialog), LocalizationCheckItem("分享弹窗", version = 3, content = ScreenLambdas.shareDialog), LocalizationCheckItem("分享导出弹窗", version = 3, content = ScreenLambdas.shareExportDialog), LocalizationCheckItem("分享解锁弹窗", version = 3, content = ScreenLambdas.shareUnlockDialog), LocalizationCheckItem("非欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas.nonEuAgreementDialog1), LocalizationCheckItem("非欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas.nonEuAgreementDialog2), LocalizationCheckItem("欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas.euAgreementDialog1), LocalizationCheckItem("欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas.euAgreementDialog2), LocalizationCheckItem("未保存提示弹窗", version = 2, content = ScreenLambdas.unsavedDialog)).filter { it.version == AppModules.getDevilModule().version }
    /**
     * Same version filter as localizationChecks. If no item matches the module version, the list
     * is empty.
     */
    private val viewChecks = arrayListOf(ViewCheckItem("一键美颜", version = 1, content = ScreenLambdas2.autoRetouchContent), ViewCheckItem("身材美型", version = 1, content = ScreenLambdas2.bodyTuneContent), ViewCheckItem("抠图引导", version = 2, content = ScreenLambdas2.libraryContent), ViewCheckItem("抠图", version = 1, content = ScreenLambdas2.cutoutContent), ViewCheckItem("画质修复选择页", version = 8, content = ScreenLambdas2.enhanceSelectorContent), ViewCheckItem("画质增强AI修复", version = 6, content = ScreenLambdas2.enhanceVideoContent), ViewCheckItem("画质修复", version = 1, content = ScreenLambdas2.enhanceVideoOptionsContent), ViewCheckItem("画质增强算法出错提示弹窗", version = 2, content = ScreenLambdas2.enhanceVideoPreviewContent), ViewCheckItem("消除笔", version = 6, content = ScreenLambdas2.eraserContent), ViewCheckItem("面部精修", version = 1, content = ScreenLambdas2.faceTuneContent), ViewCheckItem("首页", version = 1, content = ScreenLambdas2.homeContent), ViewCheckItem("魔法背景", version = 1, content = ScreenLambdas2.magicBackgroundContent), ViewCheckItem("魔法背景编辑模式", version = 1, content = ScreenLambdas2.magicBackgroundOverlayContent), ViewCheckItem("Ai loading", version = 1, content = ScreenLambdas2.magicDialogContent), ViewCheckItem("魔法背景提示语", version = 1, content = ScreenLambdas2.magicAlertDialogContent), ViewCheckItem("智能替换提示语", version = 1, content = ScreenLambdas2.magicDialogAltContent), ViewCheckItem("智能替换", version = 1, content = ScreenLambdas2.magicReplaceContent), ViewCheckItem("智能替换提示", version = 2, content = ScreenLambdas2.magicReplaceOptionsContent), ViewCheckItem("魔法保存页", version = 5, content = ScreenLambdas2.magicSaveContent), ViewCheckItem("美妆页", version = 1, content = ScreenLambdas2.makeupContent), ViewCheckItem("编辑页订阅横幅提示", version = 2, content = ScreenLambdas2.makeupOptionsContent), ViewCheckItem("打分", version = 4, content = ScreenLambdas2.googleReviewContent), ViewCheckItem("打分反馈", version = 4, content = ScreenLambdas2.googleReviewDialogContent), ViewCheckItem("去背景 1", version = 1, content = ScreenLambdas2.removeBgContent), ViewCheckItem("去背景 2", version = 1, content = ScreenLambdas2.removeBgOptionsContent), ViewCheckItem("去水印", version = 1, content = ScreenLambdas2.watermarkVideoContent), ViewCheckItem("去水印不支持提示弹窗", version = 2, content = ScreenLambdas2.watermarkVideoDialogContent), ViewCheckItem("去水印失败重试弹窗", version = 2, content = ScreenLambdas2.watermarkVideoOptionsContent), ViewCheckItem("保存分享页", version = 1, content = ScreenLambdas2.saveContent), ViewCheckItem("设置页", version = 1, content = ScreenLambdas2.settingsContent), ViewCheckItem("关于", version = 1, content = ScreenLambdas2.processingContent), ViewCheckItem("设置页订阅Banner", version = 2, content = ScreenLambdas2.resultContent), ViewCheckItem("订阅条款弹窗", version = 8, content = ScreenLambdas2.subscriptionContent), ViewCheckItem("订阅挽留窗口", version = 4, content = ScreenLambdas2.detainSubscriptionContent), ViewCheckItem("多任务列表", version = 7, content = ScreenLambdas2.taskContent), ViewCheckItem("剪辑页", version = 2, content = ScreenLambdas2.trimContent), ViewCheckItem("AI 加载弹窗", version = 1, content = ScreenLambdas2.exportDialogContent), ViewCheckItem("试用loading弹窗", version = 7, content = ScreenLambdas2.exportDialogAltContent), ViewCheckItem("取消任务弹窗", version = 7, content = ScreenLambdas2.confirmDialogContent), ViewCheckItem("Loading 弹窗", version = 1, content = ScreenLambdas2.loadingDialogContent), ViewCheckItem("保存进度弹窗", version = 1, content = ScreenLambdas2.saveProgressDialogContent), ViewCheckItem("权限声明弹窗", version = 1, content = ScreenLambdas2.permissionDialogContent), ViewCheckItem("分享弹窗", version = 3, content = ScreenLambdas2.shareDialogContent), ViewCheckItem("分享导出弹窗", version = 3, content = ScreenLambdas2.shareExportDialogContent), ViewCheckItem("分享解锁弹窗", version = 3, content = ScreenLambdas2.shareUnlockDialogContent), ViewCheckItem("非欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas2.nonEuAgreementDialogContent1), ViewCheckItem("非欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas2.nonEuAgreementDialogContent2), ViewCheckItem("欧盟用户协议弹窗 1", version = 1, content = ScreenLambdas2.euAgreementDialogContent1), ViewCheckItem("欧盟用户协议弹窗 2", version = 1, content = ScreenLambdas2.euAgreementDialogContent2), ViewCheckItem("未保存提示弹窗", version = 2, content = ScreenLambdas2.unsavedDialogContent)).filter { it.version == AppModules.getDevilModule().version }

    val languageFlow = preferences.getLanguage()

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
        preferences.dataStore.getNullableFlow(DevilKeys.overrideGid).flowOn(Dispatchers.IO)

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
                LoggerProvider.logger.info("product_config") { "devil region restored: $region" }
            }
        }
    }

    /**
     * A null gid is stored as an empty string.
     */
    suspend fun setOverrideGid(newGid: String?) {
        preferences.dataStore.saveString(DevilKeys.overrideGid, newGid.orEmpty())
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
