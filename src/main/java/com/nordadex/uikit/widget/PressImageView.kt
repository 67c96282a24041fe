/*
 * An ImageView that sends press changes to a PressDelegate from both raw touch events and
 * setPressed. The delegate drops repeats, so being notified twice starts no second animation.
 */
package com.nordadex.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class PressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Created on first use, so the delegate is ready before any touch or setPressed call reaches
     * it.
     */
    val delegate by lazy { PressDelegate(this) }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            delegate.setPressed(true)
        } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            delegate.setPressed(false)
        }
        return super.dispatchTouchEvent(event)
    }

    var isHighLight: Boolean
        set(value) {
            // Setting either value turns alpha feedback off, so the tint takes the place of
            // fading.
            delegate.isAlpha = false
            delegate.isHighLight = value
        }
        get() = delegate.isHighLight


    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        delegate.setPressed(pressed)
    }
}
