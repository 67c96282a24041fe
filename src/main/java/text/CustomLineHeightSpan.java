/*
 * LineHeightSpan that forces each line of a span to a fixed pixel height by rewriting the font
 * ascent and descent in chooseHeight. The first qualifying call computes a new top and bottom and
 * caches them in the fields. Every later call copies the cached values into fm. When trimTop or
 * trimBottom is set, the first line keeps the font's ascent and the last line its descent.
 */
package text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Sets a custom line height.
 */
public final class CustomLineHeightSpan implements LineHeightSpan {
    /**
     * Line height in pixels.
     */
    public final float lineHeight;

    /**
     * End offset of the span; the line ending there is treated as the last line.
     */
    public final int spanEnd;

    /**
     * Whether the first line keeps the font ascent and the last line keeps the font descent.
     */
    public final boolean trimTop;
    public final boolean trimBottom;
    /**
     * For a line taller than the font, this is the fraction of the extra pixels placed above the
     * text; -1 derives it from the font's ascent share.
     */
    public final float topRatio;

    // region Cache
    public int cachedTop;
    public int cachedBottom;
    public int cachedAscent;
    public int cachedDescent;
    // endregion

    /**
     * Differences between the font metrics and the adjusted ascent/descent.
     */
    public int ascentDelta;
    public int descentDelta;

    public CustomLineHeightSpan(
            float lineHeight,
            int spanEnd,
            boolean trimTop,
            boolean trimBottom,
            float topRatio) {
        this.lineHeight = lineHeight;
        this.spanEnd = spanEnd;
        this.trimTop = trimTop;
        this.trimBottom = trimBottom;
        this.topRatio = topRatio;

        // MIN_VALUE in cachedAscent marks the cache as empty; chooseHeight tests only that field.
        int MIN_VALUE = Integer.MIN_VALUE;
        this.cachedAscent = MIN_VALUE;
        this.cachedTop = MIN_VALUE;
        this.cachedBottom = MIN_VALUE;
        this.cachedDescent = MIN_VALUE;

        // topRatio must be in [0, 1] or -1 (derived from the font metrics)
        boolean isInRange = (0.0f <= topRatio) && (topRatio <= 1.0f);
        boolean isAuto = (topRatio == -1.0f);
        if (!isInRange && !isAuto) {
            throw new IllegalStateException("topRatio should be in [0..1] range or -1");
        }
    }

    @Override
    public void chooseHeight(
            CharSequence text,
            int start,
            int end,
            int spanstartv,
            int lineHeight,
            Paint.FontMetricsInt fm) {
        // A font with zero or negative height leaves fm unchanged and fills no cache.
        int spanHeight = fm.descent - fm.ascent;
        if (spanHeight <= 0) {
            return;
        }

        boolean isFirstLine = start == 0;
        // isFirstLine tests offset 0 of the whole text, not spanstartv; only a line ending exactly
        // at spanEnd counts as last.
        boolean isLastLine = end == this.spanEnd;

        boolean trimTop = this.trimTop;
        boolean trimBottom = this.trimBottom;
        // A single line with both trims keeps the font metrics untouched.
        if (isFirstLine && isLastLine && trimTop && trimBottom) {
            return;
        }

        // Computed once from the first fm seen; later lines reuse it even if their font metrics
        // differ.
        if (this.cachedAscent == Integer.MIN_VALUE) {
            float px = this.lineHeight;
            // The height is rounded up, so 30.2 px becomes 31.
            int roundedLineHeight = (int) (float) Math.ceil(px);

            int delta = roundedLineHeight - spanHeight;

            float ratio = this.topRatio;
            // Auto ratio is the ascent's share of the font height: ascent -16 and descent 4 give
            // 16 / 20 = 0.8.
            if (ratio == -1.0f) {
                float abs = Math.abs((float) fm.ascent);
                int totalHeight = fm.descent - fm.ascent;
                ratio = abs / (float) totalHeight;
            }

            int topDelta;
            // With line height 30 and font -16..4, delta is 10, and ratio 0.8 gives topDelta
            // ceil(0.2 * 10) = 2. Bottom becomes 6 and top 6 - 30 = -24, so 8 extra pixels go
            // above and 2 below. For delta zero or below, ratio * delta is used instead.
            if (delta <= 0) {
                double cr = Math.ceil((double) (ratio * (float) delta));
                topDelta = (int) (float) cr;
            } else {
                double cr = Math.ceil((double) ((1.0f - ratio) * (float) delta));
                topDelta = (int) (float) cr;
            }

            int cb = topDelta + fm.descent;
            this.cachedBottom = cb;
            int ct = cb - roundedLineHeight;
            this.cachedTop = ct;

            // With a trim flag, the first line's ascent or last line's descent stays the font's
            // own value instead of the expanded one.
            this.cachedAscent = trimTop ? fm.ascent : ct;
            this.cachedDescent = trimBottom ? fm.descent : cb;

            // How far the chosen ascent and descent move from the font's.
            this.ascentDelta = fm.ascent - this.cachedAscent;
            this.descentDelta = this.cachedDescent - fm.descent;
        }

        // Middle lines always take the full cached top and bottom; only the first and last lines
        // can differ.
        int ascent = isFirstLine ? this.cachedAscent : this.cachedTop;
        fm.ascent = ascent;
        int descent = isLastLine ? this.cachedDescent : this.cachedBottom;
        fm.descent = descent;
    }
}
