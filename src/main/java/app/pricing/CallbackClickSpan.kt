/*
 * This ClickableSpan only relays taps to a caller-supplied callback and leaves the text colour to
 * other spans on the same range.
 */
package app.pricing

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 点击回调 Span，点击时调用 [AgreementTextBinder.ClickCallback.onLinkClicked]，不下发 URL/页面 Key。
 */
internal class CallbackClickSpan(
    private val callback: AgreementTextBinder.ClickCallback
) : ClickableSpan() {

    override fun onClick(widget: View) {
        callback.onLinkClicked()
    }

    /**
     * super is not called, so ClickableSpan's default link colour and underline are skipped and
     * the ForegroundColorSpan set by AgreementTextBinder keeps its colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
