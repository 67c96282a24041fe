/*
 * Computes horizontal offsets for an ellipsized line that extends past the layout edge.
 * startEllipsisOffset handles left-to-right paragraphs whose line starts left of zero, and
 * endEllipsisOffset right-to-left paragraphs whose line ends past the layout width. Both measure
 * the text up to the ellipsis plus one U+2026 glyph with the given paint, halving the leftover
 * width for ALIGN_CENTER.
 */
package text;

import android.graphics.Paint;


/**
 * Computes pixel offsets for ellipsis glyphs at line start/end.
 */
public final class EllipsisOffsets {

    public static final float startEllipsisOffset(
            android.text.Layout layout, int lineIndex, Paint paint) {
        float lineLeft = layout.getLineLeft(lineIndex);
        // Lines without ellipsis, right-to-left paragraphs and lines not starting left of zero all
        // yield 0.
        if (layout.getEllipsisCount(lineIndex) <= 0) return 0.0f;
        if (layout.getParagraphDirection(lineIndex) != 1) return 0.0f; // LTR only
        if (lineLeft >= 0.0f) return 0.0f;
        int lineStart = layout.getLineStart(lineIndex);
        // ml is the width from the line's left edge to the ellipsis start; adding the ellipsis
        // glyph width gives the visible width mr.
        float ml = layout.getPrimaryHorizontal(lineStart + layout.getEllipsisStart(lineIndex)) - lineLeft;
        float mr = ml + paint.measureText("\u2026");
        android.text.Layout.Alignment align = layout.getParagraphAlignment(lineIndex);
        // For example, lineLeft -20, width 100 and mr 60 give 20 + 20 = 40 when centered and 20 +
        // 40 = 60 otherwise.
        float inset = (align == android.text.Layout.Alignment.ALIGN_CENTER)
                ? (Math.abs(lineLeft) + (layout.getWidth() - mr) / 2.0f)
                : (Math.abs(lineLeft) + (layout.getWidth() - mr));
        return inset;
    }

    public static final float endEllipsisOffset(
            android.text.Layout layout, int lineIndex, Paint paint) {
        if (layout.getEllipsisCount(lineIndex) <= 0) return 0.0f;
        if (layout.getParagraphDirection(lineIndex) != -1) return 0.0f; // RTL only
        // Returns 0 unless the line's right edge lies beyond the layout width.
        if (layout.getWidth() >= layout.getLineRight(lineIndex)) return 0.0f;
        int lineStart = layout.getLineStart(lineIndex);
        float mr = layout.getPrimaryHorizontal(lineStart + layout.getEllipsisStart(lineIndex));
        // ml is the distance from the ellipsis start to the line's right edge.
        float ml = layout.getLineRight(lineIndex) - mr;
        float mr2 = ml + paint.measureText("\u2026");
        android.text.Layout.Alignment align = layout.getParagraphAlignment(lineIndex);
        // For example, width 100, lineRight 120 and mr2 60 give -20 - 20 = -40 when centered and
        // -20 - 40 = -60 otherwise, so the result is negative.
        float right = (align == android.text.Layout.Alignment.ALIGN_CENTER)
                ? (layout.getWidth() - layout.getLineRight(lineIndex)) - (layout.getWidth() - mr2) / 2.0f
                : (layout.getWidth() - layout.getLineRight(lineIndex)) - (layout.getWidth() - mr2);
        return right;
    }
}
