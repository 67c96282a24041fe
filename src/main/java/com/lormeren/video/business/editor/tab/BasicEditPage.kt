/*
 * Base for edit tab pages: subclasses override onPageShown, which runs on confirm unless skipped,
 * and onDelayedLoad, which runs once 200 ms after creation inside lifecycleScope.
 */
package com.lormeren.video.business.editor.tab

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BasicEditPage: BasicScreen(),EditTabListener {
    var shouldSkipOnShow = false

    /**
     * shouldSkipOnShow suppresses only one confirm, because it is cleared after every call.
     */
    override fun onConfirm() {
        if (!shouldSkipOnShow) {
            onPageShown()
        }
        shouldSkipOnShow = false
    }

    override fun onReset() {
    }

    open fun onPageShown(){

    }

    open fun onDelayedLoad(){

    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val scope = lifecycleScope
        scope.launch {
            delay(200)
            onDelayedLoad()
        }
    }
}
