/*
 * Composable helper that animates a packed color value and returns the animation as a State. It
 * picks the spec and label from the defaults bitmask and remembers a color-vector converter keyed
 * on the color's color space. It then hands the boxed value, the converter and the spec to
 * animateValueAsState.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.AnimationVector4D;
import androidx.compose.animation.core.Spring;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.F0_2;

public final class I_2 {
    /**
     * The default spec is a spring with no bounce and medium stiffness, with no visibility
     * threshold given.
     */
    public static final SpringSpec<Color> a = AnimationSpecKt.spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMedium, null);

    public static final State a(long color, AnimationSpec animationSpec,
            Composer composer, int changed, int defaults) {
        composer.startReplaceableGroup(-451899108);
        // Bit 2 of defaults selects the shared spring a. Bit 4 selects the label "ColorAnimation",
        // and without it "toolTint" is used.
        AnimationSpec spec = (defaults & 2) != 0 ? a : animationSpec;
        String label = (defaults & 4) != 0 ? "ColorAnimation" : "toolTint";
        androidx.compose.ui.graphics.colorspace.ColorSpace colorSpace = F0_2.e(color);
        composer.startReplaceableGroup(1157296644);
        // The converter is rebuilt only when the color space differs from the last composition or
        // nothing is remembered yet. A color change within the same space reuses it.
        boolean colorSpaceChanged = composer.changed(colorSpace);
        Object cached = composer.rememberedValue();
        if (colorSpaceChanged || cached == Composer.Companion.getEmpty()) {
            cached = (TwoWayConverter<Color, AnimationVector4D>) ColorVectorConverterKt.getVectorConverter(Color.Companion).invoke(F0_2.e(color));
            composer.updateRememberedValue(cached);
        }
        composer.endReplaceableGroup();
        TwoWayConverter converter = (TwoWayConverter) cached;
        // The fixed flags 0x240 are combined with bits 7–9 of changed, shifted up to bits 13–15.
        State state = AnimateAsStateKt.animateValueAsState(F0_2.box(color), converter, spec, null, label, null, composer,
                0x240 | changed << 6 & 0xe000, 8);
        // Closes the outer group opened at the top, after the inner group was closed, so the start
        // and end pairs stay nested.
        composer.endReplaceableGroup();
        return state;
    }
}
