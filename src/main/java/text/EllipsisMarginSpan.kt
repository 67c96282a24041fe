/*
 * A leading-margin span that reserves no margin and only shifts drawing horizontally. When the
 * layout's last line is ellipsized, it moves the canvas by the combined start and end ellipsis
 * offsets. That translation stays on the canvas for whatever is drawn after it.
 */
package text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import text.EllipsisOffsets.endEllipsisOffset
import text.EllipsisOffsets.startEllipsisOffset

/**
 * 当最后一行被省略时，按省略区域两侧的偏移之和平移画布。
 */
internal class EllipsisMarginSpan : LeadingMarginSpan {

    /**
     * Returns zero so the span never indents text; its only effect is the translation in
     * drawLeadingMargin.
     */
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        c: Canvas?,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if (layout == null || p == null) return
        // The line is looked up from the span's start offset, not from the baseline or top
        // arguments.
        val line = layout.getLineForOffset(start)
        // Only the final line of the layout can be shifted; every other line returns here
        // unchanged.
        if (line != layout.lineCount - 1) return
        val ellipsisCount = layout.getEllipsisCount(line)
        if (ellipsisCount > 0) {
            val offset = startEllipsisOffset(layout, line, p) +
                    endEllipsisOffset(layout, line, p)
            // A zero sum skips the translate call, so the canvas stays where it was.
            if (offset != 0f) c!!.translate(offset, 0f)
        }
    }
}
