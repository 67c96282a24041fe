package androidx.compose.foundation.layout

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * The app's R8 copy of Compose's padding values for the decompiled Java, which cannot build
 * PaddingValues itself: start, top, end and bottom in dp, start and end following the layout
 * direction.
 */
class J_2(
    private val start: Float,
    private val top: Float,
    private val end: Float,
    private val bottom: Float,
) : PaddingValues {

    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp =
        Dp(if (layoutDirection == LayoutDirection.Ltr) start else end)

    override fun calculateTopPadding(): Dp = Dp(top)

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp =
        Dp(if (layoutDirection == LayoutDirection.Ltr) end else start)

    override fun calculateBottomPadding(): Dp = Dp(bottom)

    override fun equals(other: Any?): Boolean =
        other is J_2 && start == other.start && top == other.top && end == other.end && bottom == other.bottom

    override fun hashCode(): Int = ((start.hashCode() * 31 + top.hashCode()) * 31 + end.hashCode()) * 31 + bottom.hashCode()

    override fun toString(): String = "PaddingValues(start=$start.dp, top=$top.dp, end=$end.dp, bottom=$bottom.dp)"
}
