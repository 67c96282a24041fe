/*
 * Character style that draws its text with a shadow layer; it changes only drawing, not
 * measurement, since it is not a MetricAffectingSpan.
 */
package text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class ShadowSpan extends CharacterStyle {

    public final int color;
    public final float dx;
    public final float dy;
    public final float radius;

    /**
     * Color comes last here, while setShadowLayer takes radius, dx, dy and then color.
     */
    public ShadowSpan(float offsetX, float offsetY, float blurRadius, int color) {
        this.color = color;
        this.dx = offsetX;
        this.dy = offsetY;
        this.radius = blurRadius;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        // Replaces any shadow layer already set on the paint.
        tp.setShadowLayer(this.radius, this.dx, this.dy, this.color);
    }
}
