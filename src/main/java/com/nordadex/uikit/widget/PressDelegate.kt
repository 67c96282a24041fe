/*
 * Gives a view press feedback: an optional dark tint for ImageViews, a scale-down or scale-up, and
 * fading. setPressed records the state and starts a 100 ms ViewPropertyAnimator toward the pressed
 * or resting values. isEnable sets the view's resting alpha directly. Both write alpha and scale
 * on the same view, so they share its animator.
 */
package com.nordadex.uikit.widget

import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import com.nordadex.uikit.UiResources
import com.nordadex.uikit.resColor

class PressDelegate(val view: View) {

    /**
     * Last accepted press state, used to drop repeated calls with the same value.
     */
    private var pressedState = false

    val pressed get() = pressedState

    var isEnable = true
        set(value) {
            field = value
            // When alpha feedback is on, disabling cancels any running press animation and resets
            // the scale, so the view does not stay shrunk or grown. It then shows unableAlpha.
            if (!field) {
                if (isAlpha) {
                    view.animate().cancel()
                    view.alpha = unableAlpha
                    view.scaleX = 1.0f
                    view.scaleY = 1.0f
                } else {
                    view.alpha = enableAlpha
                }
            } else {
                view.alpha = enableAlpha
            }
        }

    var isHighLight = false
    var isZoomIn = false
    var isZoomOut = false
    var isAlpha = true

    var unableAlpha = 0.5f
    var enableAlpha = 1.0f
    var zoomInValue = 0.9f
    var zoomOutValue = 1.1f
    var alphaValue = 0.5f

    fun setPressed(pressed: Boolean) {
        // Presses are ignored while disabled, and a repeat of the current state does nothing, so
        // duplicate notifications never restart the animation.
        if (isEnable && pressed != pressedState) {
            pressedState = pressed
            if (pressed) {
                if (isHighLight) {
                    (view as? ImageView)?.setColorFilter(UiResources.color.black50.resColor())
                }
                if (isZoomIn || isZoomOut || isAlpha) {
                    val glassAnimate: ViewPropertyAnimator = view.animate()
                    // If both zoom flags are set, zoom-in wins.
                    if (isZoomIn) {
                        glassAnimate.scaleX(zoomInValue)
                        glassAnimate.scaleY(zoomInValue)
                    } else if (isZoomOut) {
                        glassAnimate.scaleX(zoomOutValue)
                        glassAnimate.scaleY(zoomOutValue)
                    }
                    if (isAlpha) {
                        glassAnimate.alpha(alphaValue)
                    }
                    glassAnimate.setDuration(100).start()
                }
            } else {
                if (isHighLight) {
                    (view as? ImageView)?.setColorFilter(null)
                }
                // On release, the view animates back to scale 1 and to the resting alpha.
                if (isZoomIn || isZoomOut || isAlpha) {
                    val glassAnimate: ViewPropertyAnimator = view.animate()
                    glassAnimate.scaleX(1.0f)
                    glassAnimate.scaleY(1.0f)
                    if (isEnable) {
                        glassAnimate.alpha(enableAlpha)
                    } else {
                        glassAnimate.alpha(unableAlpha)
                    }
                    glassAnimate.setDuration(100).start()
                }
            }
        }
    }

}
