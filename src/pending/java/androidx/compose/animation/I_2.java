package androidx.compose.animation;

import androidx.compose.animation.core.S_2;
import androidx.compose.animation.core.W_2;
import androidx.compose.runtime.U0_2;
import androidx.compose.ui.graphics.F0_2;

public final class I_2 {
    /**
     * A single shared spec, used when bit 2 of defaults is set.
     */
    public static final S_2<F0_2> a = androidx.compose.animation.core.g_2.d(0.0F, null, 7);

    public static final U0_2 a(long color, androidx.compose.animation.core.y_2 animationSpec,
            androidx.compose.runtime.f_2 composer, int changed, int defaults) {
        composer.v(-451899108);
        // Bit 2 of defaults selects the shared spec, and bit 4 selects the "ColorAnimation" label.
        androidx.compose.animation.core.y_2 spec = (defaults & 2) != 0 ? a : animationSpec;
        String label = (defaults & 4) != 0 ? "ColorAnimation" : "toolTint";
        androidx.compose.ui.graphics.colorspace.c_2 colorSpace = F0_2.e(color);
        composer.v(1157296644);
        boolean colorSpaceChanged = composer.L(colorSpace);
        Object cached = composer.w();
        // The converter is rebuilt only when the color space changes or nothing is cached yet.
        if (colorSpaceChanged || cached == androidx.compose.runtime.f_2.a_2.a) {
            cached = (W_2<F0_2, androidx.compose.animation.core.m_2>) ColorVectorConverterKt.a.invoke(F0_2.e(color));
            composer.o(cached);
        }
        composer.K();
        W_2 converter = (W_2) cached;
        // Moves bits 7 to 9 of changed up to bits 13 to 15. For example, changed 0x100 gives
        // 0x4240.
        U0_2 state = androidx.compose.animation.core.b_2.d(new F0_2(color), converter, spec, null, label, composer,
                0x240 | changed << 6 & 0xe000, 8);
        composer.K();
        return state;
    }
}
