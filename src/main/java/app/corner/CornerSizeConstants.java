/*
 * Holds a shared CornerSize instance that resolves to 0 px for any density and shape size. It
 * reports itself as "ZeroCornerSize".
 */
package app.corner;

import androidx.compose.ui.unit.Density;

public final class CornerSizeConstants {

    /**
     * 定义没有角的形状角的尺寸
     */
    public static final CornerSize zero = new CornerSize() {

        @Override
        public final float resolveSize(Density density, long size) {
            return 0f;
        }

        @Override
        public final String toString() {
            return "ZeroCornerSize";
        }
    };
}
