/*
 * Content lambda that draws a single top-bar item from the captured title, colours, content type,
 * click handler, and enabled, selected, highlight and shape settings. It draws nothing when the
 * title is null. The runtime calls invoke with its Composer and a change mask.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionalTitleContent implements Function2<Object, Object, Unit> {

    public final String title;

    public final long firstColor;

    public final long secondColor;

    public final TopBarContentType contentType;

    public final Function0<Unit> onClick;

    public final boolean enabled;

    public final boolean selected;

    public final boolean highlighted;

    public final long highlightColor;

    public final androidx.compose.ui.graphics.Shape shape;

    public OptionalTitleContent(String title, long firstColor, long secondColor, TopBarContentType contentType, Function0<Unit> onClick, boolean enabled, boolean selected, boolean highlighted, long highlightColor, androidx.compose.ui.graphics.Shape shape) {
        this.title = title;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.contentType = contentType;
        this.onClick = onClick;
        this.enabled = enabled;
        this.selected = selected;
        this.highlighted = highlighted;
        this.highlightColor = highlightColor;
        this.shape = shape;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Low mask bits equal to 2 mean no input changed and nothing forces a redraw. If the
        // composer is also skipping, the earlier output is kept. For example, a mask of 6 has low
        // bits 2 and may skip, while 3 always draws.
        if ((((Number) p2).intValue() & 3) != 2 || !composer.getSkipping()) {
            String title = this.title;
            if (title != null) {
                // The two trailing zeros pass no change info and no defaults, so TopBarItem uses
                // every captured value, including highlightColor and shape.
                TopBarKt.TopBarItem(title, this.firstColor, this.secondColor, this.contentType, this.onClick, this.enabled, this.selected, this.highlighted, this.highlightColor, this.shape, composer, 0, 0);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
