/*
 * Factory methods that build a HomeConstantHolder from four CornerSize values. The values are
 * either percentages or dp sizes.
 */
package app.corner;

public final class CornerSizes {

    /**
     * Built once when the class loads, with each of the four slots holding the same 50% corner.
     */
    public static final HomeConstantHolder defaultCorner = percentCorners(50);

    /**
     * @return 每个角均为给定百分比尺寸的形状角
     */
    public static final HomeConstantHolder percentCorners(int percent) {
        PercentCornerSize percentCorner = new PercentCornerSize(percent);
        return new HomeConstantHolder(percentCorner, percentCorner, percentCorner, percentCorner);
    }

    /**
     * One AbsoluteCornerSize instance is shared by all four slots, unlike cornersOf, which creates
     * four separate ones.
     */
    public static final HomeConstantHolder roundedCorners(float size) {
        AbsoluteCornerSize corner = new AbsoluteCornerSize(size);
        return new HomeConstantHolder(corner, corner, corner, corner);
    }

    public static final HomeConstantHolder cornersOf(float first, float second, float third, float fourth) {
        return new HomeConstantHolder(new AbsoluteCornerSize(first), new AbsoluteCornerSize(second), new AbsoluteCornerSize(third), new AbsoluteCornerSize(fourth));
    }

    /**
     * mask 中置位的角使用 0
     */
    public static HomeConstantHolder cornersWithDefaults(float first, float second, float third, float fourth, int mask) {
        // Bits 1, 2, 4 and 8 map to the first through fourth arguments in order. For example, mask
        // 5 (bits 1 and 4) with inputs 3, 4, 5, 6 yields corners 0, 4, 0, 6, and mask 0 leaves all
        // four unchanged.
        if ((mask & 1) != 0) {
            first = 0.0f;
        }
        if ((mask & 2) != 0) {
            second = 0.0f;
        }
        if ((mask & 4) != 0) {
            third = 0.0f;
        }
        if ((mask & 8) != 0) {
            fourth = 0.0f;
        }
        return cornersOf(first, second, third, fourth);
    }
}
