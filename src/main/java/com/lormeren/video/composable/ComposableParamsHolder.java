/*
 * Captures every argument of one TopBarItemRow call so the Compose runtime can repeat that call
 * when its scope recomposes. The constructor stores the fourteen row parameters. invoke replays
 * them with the Composer it receives as p1 and a fixed changed-flags value.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableParamsHolder implements Function2<Object, Object, Unit> {

    public final Modifier modifier;

    public final String title;

    public final Function2 startContent;

    public final Function2 endContent;

    public final long firstColor;

    public final long secondColor;

    public final androidx.compose.ui.text.font.FontWeight font;

    public final long textSize;

    public final float height;

    public final boolean enabled;

    public final Function0 onClick;

    public final boolean highlighted;

    public final long highlightColor;

    public final float highlightSize;

    public ComposableParamsHolder(Modifier modifier, String title, Function2 startContent, Function2 endContent, long firstColor, long secondColor, androidx.compose.ui.text.font.FontWeight font, long textSize, float height, boolean enabled, Function0 onClick, boolean highlighted, long highlightColor, float highlightSize, int changed) {
        this.modifier = modifier;
        this.title = title;
        this.startContent = startContent;
        this.endContent = endContent;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.font = font;
        this.textSize = textSize;
        this.height = height;
        this.enabled = enabled;
        this.onClick = onClick;
        this.highlighted = highlighted;
        this.highlightColor = highlightColor;
        this.highlightSize = highlightSize;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        // The change mask in p2 is only cast, and its value is not passed on.
        // updateChangedFlags(14380417) supplies the flags instead. The final 0 sets no
        // default-parameter bits, so TopBarItemRow uses each stored value as given, including a
        // null title or content.
        TopBarKt.TopBarItemRow(this.modifier, this.title, this.startContent, this.endContent, this.firstColor, this.secondColor, this.font, this.textSize, this.height, this.enabled, this.onClick, this.highlighted, this.highlightColor, this.highlightSize, (Composer) p1, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(14380417), 0);
        return Unit.INSTANCE;
    }
}
