/*
 * Runs one of three actions chosen by kind, first casting target to the type that action needs. A
 * target that does not match its kind throws ClassCastException.
 */
package app.ui.common

import com.lormeren.video.business.editor.StateHolderProvider
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.tab.enhance.EnhancePage
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.renvozo.library.mtsubxml.base.BaseCompatActivity

class ActionSupplier(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as BaseCompatActivity).onBackPressed()
            // Needs the parent fragment to exist and to implement StateHolderProvider.
            1 -> ((target as EnhancePage).requireParentFragment() as StateHolderProvider)
                .getStateHolder() as VideoStudioStateHolder
            else -> (target as VideoRemoveWatermarkScreen).run { stateHolder.handleBackPress() }
        }
    }
}
