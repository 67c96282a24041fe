/*
 * Creates a full-size FrameLayout to host the body-tune media view. It then launches a main-thread
 * coroutine in the screen's lifecycle scope that calls initMediaKit with that layout and the
 * palette's bg_a colour. The layout is returned without waiting for that coroutine.
 */
package com.lormeren.video.business.bodytune

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.theme.AppColors

class BodyTuneViewFactory(
    private val screen: BodyTuneScreen,
    private val content: AppColors
) : Function1<Context, FrameLayout> {

    override fun invoke(context: Context): FrameLayout {
        val frameLayout = FrameLayout(context)
        // The -1 values are MATCH_PARENT for width and height, so the layout fills its parent.
        frameLayout.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        // Launching in the lifecycle scope cancels the setup if that lifecycle is destroyed first.
        // Dispatchers.Main makes the setup run on the UI thread.
        screen.lifecycleScope.launch(
            context = Dispatchers.Main,
            block = BodyTuneViewCoroutine(
                screen,
                frameLayout,
                content
            )
        )
        return frameLayout
    }
}

/**
 * The coroutine BodyTuneViewFactory starts: sets the player up in frameLayout, on the palette's
 * page background, through the screen's state holder.
 */
internal fun BodyTuneViewCoroutine(
    screen: BodyTuneScreen,
    frameLayout: FrameLayout,
    colors: AppColors
): suspend CoroutineScope.() -> Unit = {
    screen.stateHolder.initMediaKit(screen, frameLayout, colors.bg_a)
}
