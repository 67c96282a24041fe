package app.corner

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.geometry.SizePacking

/**
 * A shape with four rounded corners given as [CornerSize]s, in the order top start, top end, bottom
 * end, bottom start; start and end follow the layout direction. Corners on one side that together
 * exceed the shorter side are scaled down in proportion, and a shape whose corners all resolve to 0
 * is a plain rectangle.
 */
class HomeConstantHolder(
    @JvmField val topStart: CornerSize,
    @JvmField val topEnd: CornerSize,
    @JvmField val bottomEnd: CornerSize,
    @JvmField val bottomStart: CornerSize,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val packed = SizePacking.pack(size.width, size.height)
        var ts = topStart.resolveSize(density, packed)
        var te = topEnd.resolveSize(density, packed)
        var be = bottomEnd.resolveSize(density, packed)
        var bs = bottomStart.resolveSize(density, packed)
        val minDimension = size.minDimension
        if (ts + bs > minDimension) {
            val scale = minDimension / (ts + bs)
            ts *= scale
            bs *= scale
        }
        if (te + be > minDimension) {
            val scale = minDimension / (te + be)
            te *= scale
            be *= scale
        }
        require(ts >= 0f && te >= 0f && be >= 0f && bs >= 0f) {
            "Corner size in Px can't be negative(topStart = $ts, topEnd = $te, bottomEnd = $be, bottomStart = $bs)!"
        }
        if (ts + te + be + bs == 0f) return Outline.Rectangle(size.toRect())
        val ltr = layoutDirection == LayoutDirection.Ltr
        return Outline.Rounded(
            RoundRect(
                rect = size.toRect(),
                topLeft = CornerRadius(if (ltr) ts else te),
                topRight = CornerRadius(if (ltr) te else ts),
                bottomRight = CornerRadius(if (ltr) be else bs),
                bottomLeft = CornerRadius(if (ltr) bs else be),
            )
        )
    }

    override fun equals(other: Any?): Boolean =
        this === other || (other is HomeConstantHolder && topStart == other.topStart && topEnd == other.topEnd &&
            bottomEnd == other.bottomEnd && bottomStart == other.bottomStart)

    override fun hashCode(): Int =
        ((topStart.hashCode() * 31 + topEnd.hashCode()) * 31 + bottomEnd.hashCode()) * 31 + bottomStart.hashCode()

    override fun toString(): String =
        "RoundedCornerShape(topStart = $topStart, topEnd = $topEnd, bottomEnd = $bottomEnd, bottomStart = $bottomStart)"
}
