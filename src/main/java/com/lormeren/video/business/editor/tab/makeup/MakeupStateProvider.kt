/*
 * Returns a value chosen by caseIndex. Case 0 gives the PageStateHolder scoped to the MakeupPage's
 * parent fragment. Any other value logs a message, completes a RequestCallback and returns Unit.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.lifecycle.ViewModelProvider
import com.lormeren.video.business.editor.PageStateHolder
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.debug.Logger

class MakeupStateProvider(
    private val stateHolderSupplier: Any, private val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> ViewModelProvider((stateHolderSupplier as MakeupPage).requireParentFragment())[PageStateHolder::class.java]
            else -> {
                val callback = stateHolderSupplier as RequestCallback<*>
                Logger.log("VipSubApiHelper", "transferGIDRight->onSubRequestComplete")
                callback.onComplete()
                Unit
            }
        }
    }
}
