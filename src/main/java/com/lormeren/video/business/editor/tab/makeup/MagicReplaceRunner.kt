/*
 * Runs an action chosen by caseIndex: 0 or 1 invoke the stored object as a function, and other
 * values call generate on its MagicReplaceScreen state holder.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.lormeren.video.business.magic.replace.MagicReplaceScreen

class MagicReplaceRunner(private val stateHolderSupplier: Any, private val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> (stateHolderSupplier as () -> Unit).invoke()
            1 -> (stateHolderSupplier as () -> Unit).invoke()
            else -> MagicReplaceScreen.stateHolderOf(stateHolderSupplier as MagicReplaceScreen).generate()
        }
    }
}
