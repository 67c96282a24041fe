/*
 * Records an image-mode save. When both the frame and the target URI are present, it stores image
 * save data in the editing repository, logs an sp_save event of type photo and signals export. In
 * every case it then clears the loading indicator and the processing flag, so a missing frame or
 * URI still ends the save flow.
 */
package com.lormeren.video.business.editor

import analytics.getAnalytics
import android.graphics.Bitmap
import android.net.Uri
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.analytics.SaveLogEvent
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MediaType
import kotlin.jvm.internal.Ref

/**
 * 功能：记录图片帧的保存结果，上报保存埋点，并更新保存状态。
 *
 * 产品需求：图片模式下保存完成后，记录保存元数据并关闭加载指示器。
 *
 * 技术实现：将保存结果写入编辑仓库，并更新保存状态。
 */
internal fun VideoStudioStateHolder.saveImageFrame(frameBitmap: Bitmap?, uri: Ref.ObjectRef<Uri?>) {
    // The URI arrives in a Ref holder, so its element is read at call time.
    if (frameBitmap != null && uri.element != null) {
        editingRepository.saveData = SaveData(
            MediaType.IMAGE,
            uri.element!!,
            frameBitmap.width,
            frameBitmap.height
        )

        // 上报事件
        val from = dayuFrom
        val featureId = dayuFeatureId
        val iconNameOverride = dayuIconNameOverride
        val memeId = dayuMemeId
        val beautyParams = getDayuSpSaveEffectParams()
        val saveTo = peekDayuSaveTargetType()
        // 未指定图标名时按功能 id 映射
        val iconName = iconNameOverride ?: FeatureNameMapper.mapFeatureName(featureId)
        val dayuParams = SaveLogEvent(from, "photo", iconName, memeId, 1, saveTo, beautyParams)
        getAnalytics().logEvent("sp_save", dayuParams)

        exportedEvent.setValue(true)

    }
    setShowSaveLoading(false)
    markSaveProcessing(false)
}
