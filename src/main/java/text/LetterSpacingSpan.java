/*
 * Span that sets a fixed letter spacing on the paint both when measuring and when drawing, so
 * laid-out widths match what is drawn.
 */
package text;

import android.text.TextPaint;

/**
 * Applies letter spacing to the text paint.
 */
public final class LetterSpacingSpan extends android.text.style.MetricAffectingSpan {

    public final float letterSpacing;

    public LetterSpacingSpan(float letterSpacing) { this.letterSpacing = letterSpacing; }

    @Override
    public final void updateDrawState(TextPaint tp) {
        // Replaces any spacing set by earlier spans instead of adding to it.
        tp.setLetterSpacing(letterSpacing);
    }

    @Override
    public final void updateMeasureState(TextPaint tp) {
        tp.setLetterSpacing(letterSpacing);
    }
}
