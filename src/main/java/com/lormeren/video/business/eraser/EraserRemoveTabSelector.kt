/*
 * Casts the value to EraserVideoRemoveTab and hands it to the screen's state holder; any other
 * type throws ClassCastException.
 */
package com.lormeren.video.business.eraser

class EraserRemoveTabSelector(val screen: EraserVideoScreen) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val tab = value as EraserVideoRemoveTab
        with(screen) { stateHolder.setRemoveTab(tab) }
    }
}
