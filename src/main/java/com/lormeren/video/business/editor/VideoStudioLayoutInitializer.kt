/*
 * Takes a FrameLayout and launches screen.initMediaKitInLayout on Dispatchers.Default in the
 * screen's lifecycleScope. The work therefore runs off the main thread and is cancelled when that
 * lifecycle is destroyed, and invoke returns right after launching it.
 */
package com.lormeren.video.business.editor

import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 在 [VideoStudioScreen] 的 lifecycleScope 中为传入的 [FrameLayout] 容器启动初始化协程。 */
    class VideoStudioLayoutInitializer(
        val screen: VideoStudioScreen,
    ) : Function1<Any?, Unit> {
        override fun invoke(it: Any?) {
            // Any argument that is not a FrameLayout throws here.
            val layout = it as FrameLayout
            val screen = screen
            screen.lifecycleScope.launch(Dispatchers.Default) {
                screen.initMediaKitInLayout(layout)
            }
        }
    }
