package app.corner;

import androidx.compose.ui.unit.Density;

/**
 * 描述形状的角尺寸
 *
 * @see CornerSizes
 */
public interface CornerSize {

    /**
     * 给定尺寸，将指定的角尺寸转换为以像素为单位的绝对角尺寸
     *
     * @param density 用于单位换算的密度
     * @param size    用于解析角尺寸的形状大小
     * @return 形状的角尺寸以像素为单位
     */
    float resolveSize(Density density, long size);
}
