/*
 * Metric-affecting span that adds a horizontal skew to the paint for both measuring and drawing.
 */
package text;

import android.text.TextPaint;

/**
 * Skewed (italicized) text effect.
 */
public final class TextSkewSpan extends android.text.style.MetricAffectingSpan {

    public final float skewX;

    public TextSkewSpan(float skewX) { this.skewX = skewX; }

    @Override
    public final void updateDrawState(TextPaint tp) {
        // Adds to the paint's current skew, so nested spans stack: -0.25 applied twice gives -0.5.
        tp.setTextSkewX(tp.getTextSkewX() + skewX);
    }

    @Override
    public final void updateMeasureState(TextPaint tp) {
        tp.setTextSkewX(tp.getTextSkewX() + skewX);
    }
}
