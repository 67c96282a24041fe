package com.lormeren.video

import android.app.Application
import android.content.Context
import android.util.Log
import appcontext.AppContextHolder

import aiservices.AiServicesBuilder
import app.config.S3Config
import app.config.ConfigModule
import aiservices.AmazonS3ConfigBuilder
import app.config.ClassificationConfig
import app.cylaro.NavGraphSetup
import app.navigation2.NavModuleInstaller
import aiservices.ClassificationConfigBuilder
import app.config.EnhanceConfig
import aiservices.EnhanceConfigBuilder
import app.config.FenbetixConfig
import aiservices.InpaintingConfigBuilder
import app.config.RemoveBgConfig
import aiservices.RemoveBgConfigBuilder
import app.config.RemoveWatermarkConfig
import aiservices.RemoveWatermarkConfigBuilder
import classification.ClassificationApi
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.business.autoretouch.AutoRetouchStateHolder
import com.lormeren.video.business.bodytune.BodyTuneStateHolder
import com.lormeren.video.business.bootstrap.BootstrapStateHolder
import com.lormeren.video.business.cutout.image.CutoutImageStateHolder
import com.lormeren.video.business.deeplink.DeeplinkStateHolder
import app.devil.DevilModule
import app.devil.DevilWindowConfig
import com.lormeren.video.business.devil.DevilRepository
import com.nordadex.androidx.arch.core.devil.DevilWindowMode
import com.lormeren.video.business.devil.DevilStateHolder
import com.lormeren.video.business.devil.debugenv.DebugEnvPreferences
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.business.devil.debugenv.DebugEnvStateHolder
import com.lormeren.video.business.devil.language.LanguageStateHolder
import com.lormeren.video.business.devil.materialenv.MaterialEnvStateHolder
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceGuideStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceSelectorStateHolder
import com.lormeren.video.business.enhance.video.AiRepairStateHolder
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.business.eraser.EraserStateHolder
import com.lormeren.video.business.eraser.EraserVideoStateHolder
import com.lormeren.video.business.facetune.FaceTuneStateHolder
import com.lormeren.video.business.ralmevel.FileLastModifiedComparator
import com.lormeren.video.business.ralmevel.UploadCache
import com.lormeren.video.business.ralmevel.RalmeVelEditStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelEditStudioStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelEnhancePageStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelResultStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelRepository
import com.lormeren.video.business.ralmevel.RalmeVelStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelTaskManager
import com.lormeren.video.business.home.HomeProjectStateHolder
import com.lormeren.video.business.home.HomeScreenStateHolder
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.magic.background.MagicBackgroundStateHolder
import com.lormeren.video.business.magic.prompt.MagicPromptStateHolder
import com.lormeren.video.business.magic.replace.MagicReplaceStateHolder
import com.lormeren.video.business.magic.save.MagicSaveStateHolder
import com.lormeren.video.business.makeup.MakeupStateHolder
import com.lormeren.video.business.onboarding.OnboardingStateHolder
import com.lormeren.video.business.push.PushInitializer
import com.lormeren.video.business.review.GoogleReviewStateHolder
import com.lormeren.video.business.rmbg.RemoveBgStateHolder
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkStateHolder
import com.lormeren.video.business.save.SaveStateHolder
import com.lormeren.video.business.settings.SettingsStateHolder
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.subscription.detain.SubscriptionDetainViewModel
import com.lormeren.video.business.subscription.dialog.LifetimeStateHolder
import com.lormeren.video.business.subscription.dialog.ExclusiveOfferStateHolder
import com.lormeren.video.business.task.MultiTaskStateHolder
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.business.tutorials.TutorialsStateHolder
import com.lormeren.video.business.web.WebScreenStateHolder
import com.lormeren.video.business.whacky.WhackyPlayStateHolder
import com.lormeren.video.business.zoom.video.VideoZoomStateHolder
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.data.database.RalmeVelProjectDatabase
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.data.datasource.api.ProductConfigApi
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.api.enhance.ImageEnhanceApi
import com.lormeren.video.data.datasource.api.enhance.VideoEnhanceApi
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.datasource.api.eraser.EraserReport
import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import com.lormeren.video.data.datasource.api.rmwatermark.RmWatermarkLazyHolder
import com.lormeren.video.data.datasource.api.rmwatermark.RmWatermarkHolder
import com.lormeren.video.data.datasource.api.storage.PuffCloudStorageApi
import com.lormeren.video.data.datasource.api.storage.S3CloudStorageApi
import com.lormeren.video.data.datasource.api.storage.CloudStorageUploader
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.datasource.preferences.CloudStoragePreferences
import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.data.datasource.preferences.DevilPreferences
import com.lormeren.video.data.datasource.preferences.EnhancePreferences
import com.lormeren.video.data.datasource.preferences.BillingExpireTimePreferences
import com.lormeren.video.data.datasource.preferences.MagicBackgroundPreferences
import com.lormeren.video.data.datasource.preferences.MagicReplacePreferences
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.datasource.preferences.GoogleReviewPreferences
import com.lormeren.video.data.datasource.preferences.SettingsPreferences
import com.lormeren.video.data.datasource.preferences.CutoutPreferences
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.VideoRemoveBgRepository
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.ClassificationRepository
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.data.repository.AiEraserRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.GoogleReviewRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.WhackyPlayMaterialRepository
import com.lormeren.video.data.repository.HomeBannerRepository
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.data.repository.ImageRemoveBgRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.data.repository.TutorialsRepository
import com.lormeren.video.data.repository.CutoutImageRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSelectorRepository
import com.lormeren.video.data.repository.enhance.ImageEnhanceRepository
import com.lormeren.video.data.repository.enhance.VideoEnhanceRepository
import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkRepository
import com.lormeren.video.dialog.DufflePopStateHolder
import com.lormeren.video.module.adjust.AfConfigBuilder
import com.lormeren.video.module.adjust.AdjustSdkModule
import com.lormeren.video.project.ProjectRepository
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.logging.LogLevel
import com.nordadex.androidx.arch.core.AppInitializer
import com.nordadex.androidx.arch.core.data.DataModule
import com.nordadex.androidx.arch.core.data.DataModuleBuilder
import com.nordadex.androidx.arch.core.data.datasource.media.MediaProvider
import com.nordadex.androidx.arch.core.injection.InjectionBuilder
import com.nordadex.androidx.arch.core.injection.InjectionModule
import com.nordadex.androidx.arch.core.injection.dataSourceOf
import com.nordadex.androidx.arch.core.injection.local
import com.nordadex.androidx.arch.core.injection.remote
import com.nordadex.androidx.arch.core.injection.repositoryOf
import com.nordadex.androidx.arch.core.injection.stateHolderOf
import com.nordadex.androidx.arch.core.splash.SplashConfigBuilder
import com.nordadex.androidx.arch.core.splash.SplashModule
import com.nordadex.androidx.data.preferences.observeBooleanByName
import com.nordadex.konnect.core.PlatformInitializer
import modules.DependencyCollector
import modules.ModuleRegistry
import app.fenbetix.factory.LazyFields
import base.BaseModule
import logging.LoggingConfigBuilder
import logging.LoggingModule
import httpconfig.HttpConfig
import app.setup.HttpModule
import app.analytics2.AnalyticsConfig
import app.analytics2.AnalyticsModule
import theme.ThemeConfigBuilder
import theme.ThemeModule

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.android.ext.koin.androidContext
import com.nordadex.androidx.arch.core.data.repository.RepositoryFlags
import com.nordadex.androidx.arch.core.injection.KoinModuleHolder
import org.koin.core.definition.BeanDefinition

/**
 * Startup initializer built on AppInitializer. It overrides registerModules to do side effects and
 * fill the module map, and declareDependencies to name the initializer it depends on.
 */
class BvInitializer : AppInitializer() {

    /**
     * Companion members can be called from UI code without an initializer instance, for example
     * when the privacy dialog closes long after registerModules has returned.
     */
    companion object {
        /**
         * If the user accepted data collection, turn the network switcher ON.
         * Otherwise, keep it OFF (base mode).
         */
        fun onTeemoPrivacyDialogDismissed(context: Context, isAgree: Boolean) {
            // The consent branch repeats at runtime what registerModules configures up front when
            // no dialog is needed. It turns the network switcher on, leaves base mode, reports
            // granted permissions, and then starts MtsubEntry and PushInitializer the same way the
            // cold-start path does.
            if (isAgree) {
                Teemo.switchOn(Switcher.NETWORK)
                Teemo.setBaseMode(false)
                Teemo.onAppGrantedPermissions()
                // The cast assumes applicationContext is an Application, and it throws
                // ClassCastException if it is not. Passing the Application rather than an Activity
                // context means the SDKs never hold a screen.
                val app = context.applicationContext as Application
                // runBlocking suspends nothing. It blocks the calling thread, usually the one
                // dismissing the dialog, until the DataStore yields its first value for the
                // test-environment flag.
                val useTestEnv = runBlocking { readUseTestEnv(app) }
                MtsubEntry.init(app, useTestEnv)
                // Push gets the same false argument as in registerModules, so both paths start it
                // identically.
                PushInitializer.init(app, false)
                // Returning here keeps the decline branch below from running after consent.
                return
            }
            // When the user declines, only Teemo is reconfigured to network off and base mode.
            // MtsubEntry and PushInitializer are not started by this class in that case.
            Teemo.switchOff(Switcher.NETWORK)
            Teemo.setBaseMode(true)
        }

        // Reads the API SDK test-environment flag from the debug environment store.
        private suspend fun readUseTestEnv(context: Context): Boolean {
            val dataStore = DebugEnvPreferences(context).datastore
            context.getSharedPreferences("teemo_env", 0)
            // first() collects only the current value and then cancels the flow. A missing
            // "api_sdk_test_env" key yields the default of false.
            return dataStore.observeBooleanByName("api_sdk_test_env", false).first()
        }
    }

    /**
     * The steps run in a fixed order: cache eviction, then Teemo setup and start, then the
     * optional subscription and push init, then module registration, then background work. Because
     * this is an extension on ModuleRegistry, this.modules below is the registry's own map.
     */
    override fun ModuleRegistry.registerModules(context: Context) {
        // RalmeVel upload cache: evict files while the directory exceeds 200 MB
        val baseCacheDir = context.externalCacheDir ?: context.cacheDir
        // listFiles returns null if the directory does not exist or cannot be read, and that is
        // treated as nothing to evict. It lists direct children only, so the size check never
        // descends into subdirectories.
        val cachedFiles = File(baseCacheDir, "ralmevel_upload_cache").listFiles()
        // An empty directory gives an empty array rather than null, and it also ends with zero
        // evictions, because the total stays at 0.
        val cleanupResult = if (cachedFiles == null) {
            UploadCache.EvictResult(0)
        } else {
            // The running total is a Long, so summing many large files cannot overflow the way an
            // Int would past about 2 GiB.
            var totalBytes = 0L
            for (file in cachedFiles) {
                totalBytes += file.length()
            }
            // The limit is 209,715,200 bytes, which is 200 × 1024 × 1024. A directory of exactly
            // that size is left alone, because only a strictly larger total triggers eviction.
            if (totalBytes <= 209_715_200L) {
                UploadCache.EvictResult(0)
            } else {
                // The evicted count only rises when delete() returns true, while the running total
                // drops by each visited file's length.
                var evicted = 0
                // Files are visited oldest first. For example, with 250 MiB cached and the first
                // two files at 30 and 40 MiB, the first brings the total to 220 and the second to
                // 180, and then eviction stops.
                for (file in cachedFiles.sortedWith(FileLastModifiedComparator<File>())) {
                    // The limit is checked before each file, so once the running total is at or
                    // below 200 MiB the remaining, newer files are kept.
                    if (totalBytes > 209_715_200L) {
                        totalBytes -= file.length()
                        if (file.delete()) {
                            evicted++
                        }
                    }
                }
                // The result carries only the number of files removed. Bytes freed are not
                // recorded, so the log line below can only report a count.
                UploadCache.EvictResult(evicted)
            }
        }
        // runCatching swallows anything thrown while logging, so a logging failure cannot abort
        // registerModules before the SDK and modules are set up.
        runCatching {
            Log.d("AIGC_ENHANCE", "RalmeVelCompressionCache coldStartCleanup evicted=${cleanupResult.evictedCount}")
        }

        // The same Application cast as in the companion, with the same requirement on
        // applicationContext.
        val app = context.applicationContext as Application
        // This blocks startup until the suspend check returns. Its Boolean drives both the Teemo
        // switcher defaults and whether MtsubEntry and PushInitializer start now or wait for
        // onTeemoPrivacyDialogDismissed.
        val shouldShowAgreementDialog = runBlocking { app.shouldShowAgreementDialog() }
        DebugEnvPreferences(app).datastore
        // This is read synchronously from SharedPreferences "teemo_env" under "use_test",
        // defaulting to false. It selects Teemo's test environment only and is independent of the
        // DataStore flag used for MtsubEntry.
        val isTeemoTestEnv = app.getSharedPreferences("teemo_env", 0).getBoolean("use_test", false)

        // Every setter has to run on this builder before start() below. Console and file logging
        // are both limited to ERROR, and the GidChangeListener is attached before the SDK starts.
        val teemoConfig = Teemo.setup(app)
            .setLogConsoleLevel(LogLevel.ERROR)
            .setLogFileLevel(LogLevel.ERROR)
            .setGidChangedListener(GidChangeListener())
            .setInTestEnv(isTeemoTestEnv)

        // No pending dialog means consent needs no prompt, so Teemo starts with network on and
        // full mode. This is the same state the companion's consent branch switches to later.
        if (!shouldShowAgreementDialog) {
            teemoConfig.setSwitcherDefaultValue(Switcher.NETWORK, true)
            teemoConfig.setBaseMode(false)
        } else {
            // Privacy not yet agreed - keep network off and run in base mode
            teemoConfig.setSwitcherDefaultValue(Switcher.NETWORK, false)
            // With the dialog pending, Teemo starts restricted. It leaves this state only when
            // onTeemoPrivacyDialogDismissed is called with isAgree set to true.
            teemoConfig.setBaseMode(true)
        }
        // start() runs after the switcher and mode defaults are set, so the SDK begins in the
        // consent-appropriate state rather than being corrected afterwards.
        teemoConfig.start()
        Log.d("Teemo", "Teemo SDK started (testEnv=$isTeemoTestEnv)")

        // This is the same condition as above. Subscription and push start only after Teemo is
        // running, matching the order in onTeemoPrivacyDialogDismissed.
        if (!shouldShowAgreementDialog) {
            val useTestEnv = runBlocking { readUseTestEnv(app) }
            MtsubEntry.init(app, useTestEnv)
            PushInitializer.init(app, false)
        }

        // The map is keyed by module class. Each assignment below registers one module, and
        // assigning a key twice keeps only the later value.
        val modules = this.modules

        // registerInjections runs before the wrap, so the module handed to InjectionModule already
        // contains every definition from registerInjections.
        val injectionBuilder = InjectionBuilder()
        injectionBuilder.registerInjections()
        modules[InjectionModule::class.java] = InjectionModule(injectionBuilder.module)

        modules[BaseModule::class.java] = BaseModule()

        // The navigation graph ArchActivity builds in its NavHostFragment: every screen and dialog.
        modules[NavModuleInstaller::class.java] = NavModuleInstaller(NavGraphSetup(1))

        // Endpoints and credentials for each AI service are set on nested builders. They are then
        // copied field by field into the immutable config objects below. The services' host is the
        // system property ai.service.url, else the code's own.
        val aiHost = System.getProperty("ai.service.url", "https://ai.example")
        // A nested builder tree for the AI services. Each service's apply block sets URLs built
        // from aiHost plus a fixed path. For example, with aiHost "h" the video watermark polling
        // URL becomes "h/watermark/video/result".
        val aiServicesBuilder = AiServicesBuilder().apply {
            // Enhance has separate image and video builders, and each has its own request URL,
            // polling URL, key and secret.
            enhanceConfigBuilder = EnhanceConfigBuilder().apply {
                imageEnhanceConfigBuilder = EnhanceConfigBuilder.ImageEnhanceConfigBuilder().apply {
                    requestUrl = "$aiHost/enhance/image"
                    pollingUrl = "$aiHost/enhance/image/result"
                    apiKey = "YOUR_API_KEY"
                    apiSecret = "YOUR_API_SECRET"
                }
                videoEnhanceConfigBuilder = EnhanceConfigBuilder.VideoEnhanceConfigBuilder().apply {
                    requestUrl = "$aiHost/enhance/video"
                    pollingUrl = "$aiHost/enhance/video/result"
                    apiKey = "YOUR_API_KEY"
                    apiSecret = "YOUR_API_SECRET"
                }
            }
            // Watermark removal follows the same image and video split and field set as enhance.
            removeWatermarkConfigBuilder = RemoveWatermarkConfigBuilder().apply {
                imageRemoveWatermarkConfigBuilder =
                    RemoveWatermarkConfigBuilder.ImageRemoveWatermarkConfigBuilder().apply {
                        requestUrl = "$aiHost/watermark/image"
                        pollingUrl = "$aiHost/watermark/image/result"
                        apiKey = "YOUR_API_KEY"
                        apiSecret = "YOUR_API_SECRET"
                    }
                videoRemoveWatermarkConfigBuilder =
                    RemoveWatermarkConfigBuilder.VideoRemoveWatermarkConfigBuilder().apply {
                        requestUrl = "$aiHost/watermark/video"
                        pollingUrl = "$aiHost/watermark/video/result"
                        apiKey = "YOUR_API_KEY"
                        apiSecret = "YOUR_API_SECRET"
                    }
            }
            // Classification sets only a request URL and credentials, with no polling URL.
            classificationConfigBuilder = ClassificationConfigBuilder().apply {
                imageClassificationConfigBuilder =
                    ClassificationConfigBuilder.ImageClassificationConfigBuilder().apply {
                        requestUrl = "$aiHost/classification/image"
                        apiKey = "YOUR_API_KEY"
                        apiSecret = "YOUR_API_SECRET"
                    }
            }
            // The fenbetix builder type is InpaintingConfigBuilder. It alone has two request URLs,
            // requestUrl_v1 and requestUrl_v2, which share one polling URL.
            fenbetixConfigBuilder = InpaintingConfigBuilder().apply {
                imageFenbetixConfigBuilder = InpaintingConfigBuilder.ImageFenbetixConfigBuilder().apply {
                    requestUrl_v1 = "$aiHost/fenbetix/v1"
                    requestUrl_v2 = "$aiHost/fenbetix/v2"
                    pollingUrl = "$aiHost/fenbetix/result"
                    apiKey = "YOUR_API_KEY"
                    apiSecret = "YOUR_API_SECRET"
                }
            }
            // The S3 storage builder takes an app key, app secret and bucket. None of these is
            // derived from aiHost.
            amazonS3ConfigBuilder = AmazonS3ConfigBuilder().apply {
                storageConfigBuilder = AmazonS3ConfigBuilder.StorageConfigBuilder().apply {
                    appKey = "YOUR_APP_KEY"
                    appSecret = "YOUR_APP_SECRET"
                    bucket = "YOUR_BUCKET"
                }
            }
            // The outer and nested properties are both called removeBgConfigBuilder. The inner one
            // is an ImageRemoveBgConfigBuilder with the usual URL and credential fields.
            removeBgConfigBuilder = RemoveBgConfigBuilder().apply {
                removeBgConfigBuilder = RemoveBgConfigBuilder.ImageRemoveBgConfigBuilder().apply {
                    requestUrl = "$aiHost/rmbg"
                    pollingUrl = "$aiHost/rmbg/result"
                    apiKey = "YOUR_API_KEY"
                    apiSecret = "YOUR_API_SECRET"
                }
            }
        }
        // From here each builder's fields are copied positionally into immutable config classes.
        // Argument order must match each constructor, because every value is a String and a swap
        // would not fail to compile.
        val enhanceConfigBuilder = aiServicesBuilder.enhanceConfigBuilder
        // Image values go in the first slot and video values in the second, each as requestUrl,
        // pollingUrl, apiKey, apiSecret.
        val enhanceConfig = EnhanceConfig(
            EnhanceConfig.ImageConfig(
                enhanceConfigBuilder.imageEnhanceConfigBuilder.requestUrl,
                enhanceConfigBuilder.imageEnhanceConfigBuilder.pollingUrl,
                enhanceConfigBuilder.imageEnhanceConfigBuilder.apiKey,
                enhanceConfigBuilder.imageEnhanceConfigBuilder.apiSecret
            ),
            EnhanceConfig.VideoConfig(
                enhanceConfigBuilder.videoEnhanceConfigBuilder.requestUrl,
                enhanceConfigBuilder.videoEnhanceConfigBuilder.pollingUrl,
                enhanceConfigBuilder.videoEnhanceConfigBuilder.apiKey,
                enhanceConfigBuilder.videoEnhanceConfigBuilder.apiSecret
            )
        )
        val removeWatermarkConfigBuilder = aiServicesBuilder.removeWatermarkConfigBuilder
        // The same layout as EnhanceConfig: image first, then video, each as URL, polling URL,
        // key, secret.
        val removeWatermarkConfig = RemoveWatermarkConfig(
            RemoveWatermarkConfig.ImageConfig(
                removeWatermarkConfigBuilder.imageRemoveWatermarkConfigBuilder.requestUrl,
                removeWatermarkConfigBuilder.imageRemoveWatermarkConfigBuilder.pollingUrl,
                removeWatermarkConfigBuilder.imageRemoveWatermarkConfigBuilder.apiKey,
                removeWatermarkConfigBuilder.imageRemoveWatermarkConfigBuilder.apiSecret
            ),
            RemoveWatermarkConfig.VideoConfig(
                removeWatermarkConfigBuilder.videoRemoveWatermarkConfigBuilder.requestUrl,
                removeWatermarkConfigBuilder.videoRemoveWatermarkConfigBuilder.pollingUrl,
                removeWatermarkConfigBuilder.videoRemoveWatermarkConfigBuilder.apiKey,
                removeWatermarkConfigBuilder.videoRemoveWatermarkConfigBuilder.apiSecret
            )
        )
        val classificationConfigBuilder = aiServicesBuilder.classificationConfigBuilder
        // The order differs here: apiKey and apiSecret come before requestUrl, unlike the
        // URL-first order of the other configs.
        val classificationConfig = ClassificationConfig(
            ClassificationConfig.ImageClassificationConfig(
                classificationConfigBuilder.imageClassificationConfigBuilder.apiKey,
                classificationConfigBuilder.imageClassificationConfigBuilder.apiSecret,
                classificationConfigBuilder.imageClassificationConfigBuilder.requestUrl
            )
        )
        val fenbetixConfigBuilder = aiServicesBuilder.fenbetixConfigBuilder
        // Both fenbetix request URLs are passed, v1 before v2, ahead of the polling URL.
        val fenbetixConfig = FenbetixConfig(
            FenbetixConfig.ImageConfig(
                fenbetixConfigBuilder.imageFenbetixConfigBuilder.requestUrl_v1,
                fenbetixConfigBuilder.imageFenbetixConfigBuilder.requestUrl_v2,
                fenbetixConfigBuilder.imageFenbetixConfigBuilder.pollingUrl,
                fenbetixConfigBuilder.imageFenbetixConfigBuilder.apiKey,
                fenbetixConfigBuilder.imageFenbetixConfigBuilder.apiSecret
            )
        )
        val amazonS3ConfigBuilder = aiServicesBuilder.amazonS3ConfigBuilder
        // The S3 order is appKey, appSecret, bucket.
        val amazonS3Config = S3Config(
            S3Config.StorageConfig(
                amazonS3ConfigBuilder.storageConfigBuilder.appKey,
                amazonS3ConfigBuilder.storageConfigBuilder.appSecret,
                amazonS3ConfigBuilder.storageConfigBuilder.bucket
            )
        )
        // This local is the outer builder. The chained .removeBgConfigBuilder below reaches its
        // nested builder that holds the actual values.
        val removeBgConfigBuilder = aiServicesBuilder.removeBgConfigBuilder
        // The nested builder's four values fill RemoveBgConfig.VideoConfig in the same URL,
        // polling URL, key, secret order.
        val removeBgConfig = RemoveBgConfig(
            RemoveBgConfig.VideoConfig(
                removeBgConfigBuilder.removeBgConfigBuilder.requestUrl,
                removeBgConfigBuilder.removeBgConfigBuilder.pollingUrl,
                removeBgConfigBuilder.removeBgConfigBuilder.apiKey,
                removeBgConfigBuilder.removeBgConfigBuilder.apiSecret
            )
        )
        // ConfigModule takes the six configs positionally: enhance, watermark, classification,
        // fenbetix, S3, then remove-background.
        modules[ConfigModule::class.java] = ConfigModule(
            enhanceConfig,
            removeWatermarkConfig,
            classificationConfig,
            fenbetixConfig,
            amazonS3Config,
            removeBgConfig
        )

        // Only the logger name is changed, set to the app's package name. The printer and
        // appenders passed below are whatever LoggingConfigBuilder provides by default.
        val loggingConfigBuilder = LoggingConfigBuilder().apply {
            name = context.packageName
        }
        modules[LoggingModule::class.java] = LoggingModule(
            loggingConfigBuilder.name,
            loggingConfigBuilder.printer,
            loggingConfigBuilder.appenders
        )

        // The splash and theme modules take their builders' defaults unchanged.
        val splashConfigBuilder = SplashConfigBuilder()
        // The mode is read straight from a freshly built SplashConfigBuilder.
        modules[SplashModule::class.java] = SplashModule(splashConfigBuilder.mode)

        val themeConfigBuilder = ThemeConfigBuilder()
        // The theme resource id and palette come unchanged from a new ThemeConfigBuilder.
        modules[ThemeModule::class.java] = ThemeModule(themeConfigBuilder.themeResId, themeConfigBuilder.palette)

        // also() hands the new HttpConfig to HttpClientConfigurator as a function and returns the
        // same HttpConfig. The timeouts and headers read below are therefore whatever the
        // configurator left on it.
        val networkConfigBuilder = HttpConfig().also(HttpClientConfigurator(0))
        modules[HttpModule::class.java] = HttpModule(
            networkConfigBuilder.connectTimeoutMillis,
            networkConfigBuilder.requestTimeoutMillis,
            networkConfigBuilder.socketTimeoutMillis,
            networkConfigBuilder.headers
        )

        DataModuleBuilder()
        // DataModule is registered with no arguments.
        modules[DataModule::class.java] = DataModule()

        // The token is the only field set. It is passed straight into AdjustSdkModule.
        val afConfigBuilder = AfConfigBuilder().apply {
            token = "YOUR_AF_TOKEN"
        }
        modules[AdjustSdkModule::class.java] = AdjustSdkModule(afConfigBuilder.token)

        // This follows the same also() pattern as the HTTP config. AnalyticsConfigurator mutates
        // the AnalyticsConfig, and its trackers, logger and enabled flag are then copied into
        // AnalyticsModule.
        val platformConfigBuilder = AnalyticsConfig().also(AnalyticsConfigurator(0))
        modules[AnalyticsModule::class.java] = AnalyticsModule(
            platformConfigBuilder.trackers,
            platformConfigBuilder.logger,
            platformConfigBuilder.enabled
        )

        // The devil tools read their module (checklist version, floating window); DevilModule keeps them off.
        modules[DevilModule::class.java] = DevilModule(1, DevilWindowConfig(DevilWindowMode.FLOAT, 12, 0.8f))

        // launch returns without waiting, so registerModules does not block on cleaning up
        // orphaned draft temp files or on copying the beauty configuration the studio's effects read.
        AppContextHolder.appScope.launch(Dispatchers.IO) {
            // Both calls run one after the other in a single coroutine. copyVideoBeautyAssets
            // starts only after the draft cleanup returns, and an exception from the cleanup would
            // skip the copy.
            EditorDraftDatabase.cleanupOrphanedTempFiles(context)
            copyVideoBeautyAssets(context)
        }
    }

    /**
     * This declares PlatformInitializer as the only dependency of this initializer.
     */
    override fun DependencyCollector.declareDependencies() {
        add(PlatformInitializer::class.java)
    }

    /**
     * Registration comes in four groups: data sources, repositories configured through remote()
     * and local() blocks, direct Koin single or factory definitions, and state holders. An empty
     * block registers a repository without either call, and the order of remote() and local()
     * varies between entries.
     */
    private fun InjectionBuilder.registerInjections() {
        // Each dataSourceOf call registers one data source type, from media access and preferences
        // to the network APIs listed below.
        dataSourceOf<MediaProvider>()
        dataSourceOf<RemoveBgApiConfig>()
        dataSourceOf<SettingsPreferences>()
        dataSourceOf<BillingPreferences>()
        dataSourceOf<FlagPreferences>()
        dataSourceOf<CloudStorageUploader>()
        dataSourceOf<S3CloudStorageApi>()
        dataSourceOf<PuffCloudStorageApi>()
        dataSourceOf<BillingExpireTimePreferences>()
        dataSourceOf<ImageEnhanceApi>()
        dataSourceOf<VideoEnhanceApi>()
        dataSourceOf<DuffleApi>()
        dataSourceOf<MaterialGatewayApi>()
        dataSourceOf<MagicBackgroundPreferences>()
        dataSourceOf<MagicReplacePreferences>()
        dataSourceOf<EnhancePreferences>()
        dataSourceOf<CloudStoragePreferences>()
        dataSourceOf<CutoutPreferences>()
        dataSourceOf<RmWatermarkHolder>()
        dataSourceOf<RmWatermarkLazyHolder>()
        dataSourceOf<ClassificationApi>()
        dataSourceOf<EraserReport>()
        dataSourceOf<LazyFields>()
        dataSourceOf<DebugEnvPreferences>()
        dataSourceOf<DevilPreferences>()
        dataSourceOf<MaterialPreferences>()
        dataSourceOf<GoogleReviewPreferences>()
        dataSourceOf<ProductConfigApi>()

        // Repositories start here. The lambda chooses which of remote() and local() is called for
        // each one.
        repositoryOf<SettingsRepository> { remote(); local() }
        repositoryOf<BillingRepository> { remote(); local() }
        repositoryOf<AlbumRepository> { local() }
        repositoryOf<FeatureRepository> { local(); remote() }
        repositoryOf<ImageRemoveBgRepository> { local() }
        repositoryOf<DufflePopRepository> { local() }
        repositoryOf<WhackyPlayMaterialRepository> { local() }
        // AiEraserRepository has an empty block. Like the other empty ones, it is registered with
        // neither remote() nor local().
        repositoryOf<AiEraserRepository> { }
        repositoryOf<ClassificationRepository> { local() }
        repositoryOf<MagicRepository> { local() }
        repositoryOf<ImageEnhanceRepository> { }
        repositoryOf<VideoEnhanceRepository> { }
        repositoryOf<RemoveWatermarkRepository> { }
        repositoryOf<CloudStorageRepository> { remote() }
        repositoryOf<CutoutImageRepository> { }
        repositoryOf<ImageFenbetixRepository> { }
        repositoryOf<DebugEnvRepository> { remote() }
        repositoryOf<TutorialsRepository> { remote(); local() }
        repositoryOf<MakeupRepository> { remote(); local() }
        repositoryOf<DevilRepository> { local(); remote() }
        repositoryOf<ProductConfigRepository> { local(); remote() }
        repositoryOf<ExpireTimeRepository> { remote() }
        repositoryOf<GoogleReviewRepository> { remote() }
        repositoryOf<EditingRepository> { }
        repositoryOf<HomeBannerRepository> { remote(); local() }
        repositoryOf<EnhanceSettingRepository> { remote(); local() }
        repositoryOf<EnhanceSelectorRepository> { }
        repositoryOf<VideoRemoveBgRepository> { }

        // This is a Koin single built from parameters. Koin creates it on the first resolution,
        // using that call's params, and later injections reuse that instance whatever parameters
        // they pass.
        module.single<VideoRemoveMtaigcGateway> { params ->
            VideoRemoveMtaigcGatewayFactory().invoke(this, params)
        }

        // The multitask, draft and RalmeVel project repositories follow the same remote() then
        // local() pattern as most of the list.
        repositoryOf<MultiTaskRepository> { remote(); local() }
        repositoryOf<EditorDraftRepository> { remote(); local() }
        repositoryOf<RalmeVelProjectRepository> { remote(); local() }
        // RalmeVelStateFactory builds the repository and starts resuming its unfinished tasks.
        module.single<RalmeVelRepository> { params -> RalmeVelStateFactory().invoke(this, params) }

        // createdAtStart makes Koin build RalmeVelTaskManager when the container starts rather
        // than on first injection. androidContext() requires the Koin container to have been given
        // an Android context by then.
        module.single<RalmeVelTaskManager>(createdAtStart = true) { RalmeVelTaskManager(androidContext()) }

        repositoryOf<ProjectRepository> { remote(); local() }
        repositoryOf<AdjustRepository> { remote(); local() }

        // Each database is a Koin single wrapping the class's own getInstance. Koin creates it
        // once on first injection, and androidContext() must already be set at that point.
        module.single<BvDatabase> { BvDatabase.getInstance(androidContext()) }
        module.single<MultiTaskDatabase> { MultiTaskDatabase.getInstance(androidContext()) }
        module.single<EditorDraftDatabase> { EditorDraftDatabase.getInstance(androidContext()) }
        module.single<RalmeVelProjectDatabase> { RalmeVelProjectDatabase.getInstance(androidContext()) }

        // State holders begin here. Every one registered through stateHolderOf uses the shared
        // helper, and the few that need caller-supplied arguments are declared with module.factory
        // instead.
        stateHolderOf<BvStateHolder>()
        stateHolderOf<BootstrapStateHolder>()
        stateHolderOf<HomeScreenStateHolder>()
        stateHolderOf<WhackyPlayStateHolder>()
        stateHolderOf<OnboardingStateHolder>()
        stateHolderOf<WebScreenStateHolder>()
        stateHolderOf<DeeplinkStateHolder>()
        stateHolderOf<SubscriptionStateHolder>()
        stateHolderOf<AlbumStateHolder>()
        stateHolderOf<TutorialsStateHolder>()
        stateHolderOf<AutoRetouchStateHolder>()
        stateHolderOf<BodyTuneStateHolder>()
        stateHolderOf<EraserStateHolder>()
        stateHolderOf<EraserVideoStateHolder>()
        stateHolderOf<FaceTuneStateHolder>()
        stateHolderOf<VideoEnhanceStateHolder>()
        stateHolderOf<MagicReplaceStateHolder>()
        stateHolderOf<MagicPromptStateHolder>()
        stateHolderOf<MakeupStateHolder>()
        stateHolderOf<VideoRemoveWatermarkStateHolder>()
        stateHolderOf<SettingsStateHolder>()
        stateHolderOf<VideoZoomStateHolder>()
        stateHolderOf<RemoveBgStateHolder>()
        stateHolderOf<SaveStateHolder>()
        stateHolderOf<MagicSaveStateHolder>()
        stateHolderOf<MaterialEnvStateHolder>()
        stateHolderOf<DebugEnvStateHolder>()

        // Registered as a factory with a caller-supplied parameter. Every injection creates a new
        // instance, and the caller has to pass the CutoutImageRepository through parametersOf, or
        // the factory's elementAt(0) fails.
        module.factory<CutoutImageStateHolder> { params -> CutoutImageStateFactory().invoke(this, params) }

        // VideoTrimStateHolder goes back to the standard helper after the cutout factory.
        stateHolderOf<VideoTrimStateHolder>()

        // Like the cutout holder, this is a factory that receives the caller's parameters. A new
        // MagicBackgroundStateHolder is built by MagicBackgroundStateFactory on each injection.
        module.factory<MagicBackgroundStateHolder> { params -> MagicBackgroundStateFactory().invoke(this, params) }

        // The remaining holders cover devil tools, language, the editor, subscription dialogs,
        // review, enhance, multitask, home and RalmeVel screens, all through the standard helper.
        stateHolderOf<DevilStateHolder>()
        stateHolderOf<LanguageStateHolder>()
        stateHolderOf<VideoStudioStateHolder>()
        stateHolderOf<PageStateHolder>()
        stateHolderOf<SubscriptionDetainViewModel>()
        stateHolderOf<ExclusiveOfferStateHolder>()
        stateHolderOf<LifetimeStateHolder>()
        stateHolderOf<GoogleReviewStateHolder>()
        stateHolderOf<FreeTrialTipsStateHolder>()
        stateHolderOf<DufflePopStateHolder>()
        stateHolderOf<EnhanceSelectorStateHolder>()
        stateHolderOf<EnhanceGuideStateHolder>()
        stateHolderOf<EnhancePageStateHolder>()
        stateHolderOf<AiRepairStateHolder>()
        stateHolderOf<MultiTaskStateHolder>()
        stateHolderOf<HomeProjectStateHolder>()
        stateHolderOf<HomeTabViewModel>()
        // The five RalmeVel state holders are registered last.
        stateHolderOf<RalmeVelStateHolder>()
        stateHolderOf<RalmeVelResultStateHolder>()
        stateHolderOf<RalmeVelEditStateHolder>()
        stateHolderOf<RalmeVelEditStudioStateHolder>()
        stateHolderOf<RalmeVelEnhancePageStateHolder>()
    }


    // Option blocks passed to factoryOf / singleOf; each applies the repository flags to the definition.
    class FactoryBinding1(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        /**
         * invoke forwards the definition together with the flags captured at construction to
         * KoinModuleHolder.applyRegistration. The same definition is therefore marked the same way
         * whichever binding object is used.
         */
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This has the same body as FactoryBinding1. The flags fixed in its constructor are applied to
     * whatever BeanDefinition it is invoked with.
     */
    class FactoryBinding10(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This is identical to FactoryBinding1. Class numbering follows name order, so this one, the
     * eleventh, sits between the tenth and the second.
     */
    class FactoryBinding11(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * The second factory option block. It holds its own RepositoryFlags and applies them exactly
     * as FactoryBinding1 does.
     */
    class FactoryBinding2(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This has the same constructor pair and the same single delegation call as the other factory
     * bindings.
     */
    class FactoryBinding3(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * invoke returns Unit and does nothing beyond the applyRegistration call, so every effect on
     * the definition comes from the stored flags.
     */
    class FactoryBinding4(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This is the same pattern again. Changing one binding's body would make it behave differently
     * from its otherwise identical siblings.
     */
    class FactoryBinding5(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * It delegates to KoinModuleHolder.applyRegistration with this instance's flags, like every
     * factory binding here.
     */
    class FactoryBinding6(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This is identical to FactoryBinding1 apart from its name.
     */
    class FactoryBinding7(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * It applies its captured RepositoryFlags to the given definition through applyRegistration.
     */
    class FactoryBinding8(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This is the last factory block and has the same body as the rest.
     */
    class FactoryBinding9(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * Single option blocks share the factory blocks' body exactly. Whether a definition is a
     * single or a factory comes from the call that receives the block, not from anything in this
     * class.
     */
    class SingleBinding1(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This has the same delegation as SingleBinding1, with its own flags fixed at construction.
     */
    class SingleBinding10(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * It forwards the definition and its flags to applyRegistration.
     */
    class SingleBinding2(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This is identical to the other single bindings apart from its name.
     */
    class SingleBinding3(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * invoke has no return value, and its only effect is the applyRegistration call.
     */
    class SingleBinding4(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * It has the same two constructor values and the same forwarding call as SingleBinding1.
     */
    class SingleBinding5(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * It applies its stored RepositoryFlags to the definition it is invoked with.
     */
    class SingleBinding6(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This is the same body again, so a change to registration behaviour belongs in
     * applyRegistration rather than in one binding.
     */
    class SingleBinding7(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * It delegates exactly as the other single bindings do.
     */
    class SingleBinding8(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * This is the last single block and is identical to SingleBinding1 apart from its name.
     */
    class SingleBinding9(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }
}
