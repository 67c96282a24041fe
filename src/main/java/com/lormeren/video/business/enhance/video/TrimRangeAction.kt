/*
 * Callback switched by kind: kind 0 passes a Boolean to the state holder to start moving the trim
 * range, and any other kind casts the argument to EditorTab and runs the captured function.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.business.editor.EditorTab

class TrimRangeAction(
    private val captured: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val screen = captured as VideoEnhanceScreen
                screen.enhanceStateHolder.startMoveTrimRange(p1 as Boolean)
                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val l = captured as () -> Any?
                p1 as EditorTab
                // The tab itself is not used; only its cast can fail.
                l.invoke()
                Unit
            }
        }
    }
}
