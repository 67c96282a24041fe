/*
 * Kind 0 returns the PageStateHolder view model scoped to the BodyTunePage's parent fragment, so
 * every child of that fragment shares one instance. Any other kind reads the optional "dayu_from"
 * argument of a RalmeVelScreen and returns null when it is absent.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.lifecycle.ViewModelProvider
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.nordadex.androidx.core.extension.getStringOrNull

class PageStateCallback(val screen: BasicScreen, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val r = screen as BodyTunePage
            ViewModelProvider(r.requireParentFragment()).get(
                PageStateHolder::class.java
            )
        }
        else -> {
            val r = screen as RalmeVelScreen
            // requireArguments throws if the screen was created without an arguments bundle.
            val args = r.requireArguments()
            args.getStringOrNull("dayu_from")
        }
    }
}
