/*
 * Applies one incoming value according to kind. It sets the screen's force-subscribed flag, stores
 * the value in a MutableState or a Ref.ObjectRef, or, for any other kind, looks up the rights
 * shown for a tab. Only that last branch returns something other than Unit.
 */
package com.lormeren.video.business.devil

import androidx.compose.runtime.MutableState
import com.renvozo.library.mtsubxml.ui.VipSubDialogPresenter
import kotlin.collections.firstOrNull
import kotlin.jvm.internal.Ref

class DevilValueHandler(
    val payload: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val screen = payload as DevilScreen
                val forceSubscribe = value as Boolean
                screen.stateHolder.setForceSubscribed(forceSubscribe)
                Unit
            }
            1 -> {
                val holder = payload as MutableState<Any?>
                holder.value = value
                Unit
            }
            2 -> {
                val holder = payload as Ref.ObjectRef<Boolean?>
                holder.element = value as Boolean
                Unit
            }
            else -> {
                val presenter = payload as VipSubDialogPresenter
                // The value is a tab index; the result is the first product's showRights, or 0
                // when that tab has no products.
                presenter.getTabRights(value as Int).productList.firstOrNull()?.showRights ?: 0
            }
        }
    }
}
