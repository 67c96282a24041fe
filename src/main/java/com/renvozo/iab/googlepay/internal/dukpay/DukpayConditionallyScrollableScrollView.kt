/*
 * ScrollView whose scrolling can be switched off at runtime, and it starts enabled. While
 * disabled, it neither intercepts nor handles touches, so events pass on to its children and the
 * view never scrolls.
 */
package com.renvozo.iab.googlepay.internal.dukpay

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class DukpayConditionallyScrollableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ScrollView(context, attrs) {

    private var scrollingEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollingEnabled && super.onTouchEvent(ev)
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }
}
