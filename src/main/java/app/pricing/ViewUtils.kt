package app.pricing

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

/** Small view helpers of the subscription windows; every one accepts a missing view. */
object ViewUtils {
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun visible(view: View?) = setVisible(view, true)

    @JvmStatic
    fun show(view: View?) = setVisible(view, true)

    @JvmStatic
    fun gone(view: View?) = setVisible(view, false)

    @JvmStatic
    fun setGone(view: View?) = setVisible(view, false)

    @JvmStatic
    fun hide(view: View?) = setVisible(view, false)

    /** Hides the view but keeps its space in the layout. */
    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /** Measures and draws the view again after its content changed. */
    @JvmStatic
    fun refreshView(view: View?) {
        view?.requestLayout()
        view?.invalidate()
    }

    @JvmStatic
    fun refresh(view: View?) = refreshView(view)

    @JvmStatic
    fun post(view: View?, action: Runnable) {
        view?.post(action)
    }

    @JvmStatic
    fun addLayoutListener(view: View?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        // A null listener, like a null view, changes nothing.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(listener ?: return)
    }

    @JvmStatic
    fun removeLayoutListener(view: View?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(listener ?: return)
    }

    @JvmStatic
    fun removeOnGlobalLayoutListener(view: View?, listener: ViewTreeObserver.OnGlobalLayoutListener) =
        removeLayoutListener(view, listener)

    @JvmStatic
    fun removeGlobalLayoutListener(view: View?, listener: ViewTreeObserver.OnGlobalLayoutListener) =
        removeLayoutListener(view, listener)

    /** Lets the links (clickable spans) of the text react to taps. */
    @JvmStatic
    fun makeLinksClickable(textView: TextView?) {
        textView?.movementMethod = textView?.movementMethod ?: LinkMovementMethod.getInstance()
        textView?.highlightColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun configureTextView(textView: TextView?) = makeLinksClickable(textView)

    @JvmStatic
    fun applyLinkStyle(textView: TextView?) = makeLinksClickable(textView)

    /** Shows the text in the error colour. */
    @JvmStatic
    fun markError(textView: TextView) {
        textView.setTextColor(Color.RED)
    }
}
