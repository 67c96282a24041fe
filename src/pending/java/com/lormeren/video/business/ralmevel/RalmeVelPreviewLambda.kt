/*
 * Builds the two callbacks behind a compare preview: a touch handler that turns compare on while a
 * finger is down and off when the gesture ends, and a factory for a full-size TextureView whose
 * surface listener shares the same compare state and fills the output surface holder.
 */
package com.lormeren.video.business.ralmevel

import android.content.Context
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.EditTab
import com.lormeren.video.business.home.HomeBannerSectionKt.SurfaceListener

/**
 * 触摸处理：按下时开启对比，抬起、取消或触点移出时关闭，
 * 同时切换 [compareTab] 的状态并刷新预览。
 */
fun RalmeVelPreviewLambda(
    holder: BaseEditStudioStateHolder,
    compareActive: MutableState<Boolean>,
    compareTab: MutableState<EditTab?>,
): (MotionEvent) -> Boolean = { event ->
    when (event.actionMasked) {
        // Every branch returns true, so the handler consumes the whole gesture and goes on
        // receiving its up or cancel events.
        MotionEvent.ACTION_DOWN -> {
            compareActive.value = true
            compareTab.value?.setEnabled(true)
            holder.bumpPreviewCompareRefreshTick()
            true
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL,
        MotionEvent.ACTION_OUTSIDE,
        -> {
            // Mirrors the down branch; the refresh tick is bumped after both state writes so the
            // preview redraws with the new value.
            compareActive.value = false
            compareTab.value?.setEnabled(false)
            holder.bumpPreviewCompareRefreshTick()
            true
        }

        else -> true
    }
}

/**
 * 创建铺满父布局的 TextureView，并挂上 surface 监听。
 */
fun RalmeVelPreviewLambda(
    compareActive: MutableState<Boolean>,
    compareTab: MutableState<EditTab?>,
    outputSurface: MutableState<Surface?>,
): (Context) -> TextureView = { context: Context ->
    TextureView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        surfaceTextureListener = SurfaceListener(this, compareActive, compareTab, outputSurface)
    }
}
