/*
 * Decides whether a tap on a TextView should fire a clickable span. On DOWN it records the time
 * and the scroll offset. On UP or CANCEL it checks them to tell a real tap from a long press or a
 * scroll.
 */
package com.renvozo.library.mtsubxml.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView
import kotlin.math.abs
import logging.SubLogger as SubLog

/**
 * 自定义TextView的点击事件，判断SpannableString中ClickableSpan的OnClick时机：
 * DOWN时记录时间和滚动位置，UP或CANCEL时判断是否长按或滚动
 */
class ClickMovementMethod : LinkMovementMethod() {
    var lastDownTime: Long = 0
    var lastDownScrollY = 0
    /**
     * The system long-press threshold in milliseconds, read once when the instance is created.
     */
    val longPressTimeout: Int = ViewConfiguration.getLongPressTimeout()
    override fun onTouchEvent(widget: TextView, spannable: Spannable?, event: MotionEvent?): Boolean {
        // A null event leaves action null, so neither branch runs and the event goes straight to
        // the superclass.
        val action = event?.action
        if (action == MotionEvent.ACTION_DOWN) {
            lastDownScrollY = widget.scrollY
            lastDownTime = System.currentTimeMillis()
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            //long press time out || scroll scale
            if (System.currentTimeMillis() - lastDownTime > longPressTimeout || abs(widget.scrollY - lastDownScrollY) > widget.lineHeight / 2F) {
                SubLog.log("ClickMovementMethod", "onTouchEvent==>longPress or scroll")
                // Example: with a 40 px line height, a scroll of more than 20 px counts as a
                // scroll. Plain Touch handling keeps scrolling working but fires no span click.
                return Touch.onTouchEvent(widget, spannable, event)
            }
        }
        // Taps that are short and did not scroll reach LinkMovementMethod, which triggers the
        // span.
        return super.onTouchEvent(widget, spannable, event)
    }
}
