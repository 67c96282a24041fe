/*
 * Loads feature configuration from a bundled JSON asset and publishes it through state flows. On
 * initial data load it launches an IO coroutine on an app-wide scope, parses the asset with Gson
 * into Config, and pushes the home-page list, the image-quality list and their concatenation into
 * separate flows. Observers of hpFeatures and combinedFeatures first see empty lists, which are
 * replaced whole once parsing finishes. A separate map ties a screen class name to feature ids and
 * entry method names.
 */
package com.lormeren.video.data.repository

import android.content.Context
import androidx.annotation.Keep
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.utils.StreamUtils
import com.nordadex.androidx.arch.core.data.DataModuleLocator
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import app.featuremap.FeatureMapItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import scope.ScopeProvider as AppScope

class FeatureRepository(val context: Context) : BaseRepository("feature", 1) {

    init {
        DataModuleLocator.get()
    }

    // 各页面对应的功能 id 及其入口方法
    val featuresByScreen = HashMap<String, ArrayList<FeatureMapItem>>().apply {
        // Each get returns the list put just above, so every safe call adds, and the nine items
        // keep this order.
        put("com.lormeren.video.business.home.HomeScreen", ArrayList())
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("t_retouch", "startAutoRetouch"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("f_body_tune", "startBodyTune"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("f_remover", "startEraser"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("f_tutorial", "startTutorial"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("f_enhance_auto", "startEnhance"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("f_ai_repair", "startAiRepair"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("f_video_cutout", "startVideoCutout"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("f_facial_reshape", "startFaceTune"))
        get("com.lormeren.video.business.home.HomeScreen")?.add(FeatureMapItem("t_makeup", "startMakeUp"))
    }

    private val hpFeaturesFlow = MutableStateFlow<List<Feature>>(ArrayList())
    val hpFeatures: StateFlow<List<Feature>> = hpFeaturesFlow

    private val imageQualityFlow = MutableStateFlow<List<Feature>>(arrayListOf())

    /**
     * Holds home-page features followed by image-quality features, each group in its config order.
     */
    private val combinedFeaturesFlow = MutableStateFlow<ArrayList<Feature>>(arrayListOf())
    val combinedFeatures: StateFlow<ArrayList<Feature>> = combinedFeaturesFlow

    /**
     * Returns before the asset is parsed, because the work is launched on another scope and not
     * awaited.
     */
    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        AppScope.scope.launch(Dispatchers.IO) {
            val configString = StreamUtils.getStringFromAssert(context, "BeautyPlus_Video_Config.json")
            val config: Config? = GsonUtils.fromJsonNoException(configString, ConfigTypeToken().type)
            val combinedFeatures = ArrayList<Feature>()
            // Gson can leave a non-null Kotlin property null when its key is absent, so each list
            // is guarded; a null config skips both branches.
            config?.hp_feature_list?.let {
                hpFeaturesFlow.value = it
                combinedFeatures.addAll(it)
            }
            config?.feature_list_image_quality?.let {
                imageQualityFlow.value = it
                combinedFeatures.addAll(it)
            }


            // Assigned once after both lists are gathered, so collectors never see a partial list;
            // with a null config this sets an empty list.
            this@FeatureRepository.combinedFeaturesFlow.value = combinedFeatures
        }
    }

    @Keep
    data class Config(val hp_feature_list: List<Feature>, val feature_list_image_quality: List<Feature>)

    @Keep
    data class Feature(
        val rowid: Int?,
        val sequenceid: Int?,
        val featureid: String,
        val iconid: String,
        val paymentstatus: Boolean,
        //allow null
        val mediatype: String?,
        val key: String,
        val description: String?,
        val analytic: String?,
    ) {
        /**
         * Matching ignores case: "Video" gives VIDEO, while null or any other text such as "gif"
         * gives BOTH.
         */
        val mediaType
            get() = when (mediatype?.lowercase()) {
                "image" -> FeatureMediaType.IMAGE
                "video" -> FeatureMediaType.VIDEO
                else -> FeatureMediaType.BOTH
            }

        enum class FeatureMediaType {
            IMAGE,

            VIDEO,

            BOTH
        }

    }
}
