/*
 * Draws a top-bar item from a title, colours, content type, click handler and enabled flag,
 * leaving selection and highlight to TopBarItem. It draws nothing for a null title and skips when
 * the runtime allows it.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionalTitleContentDefaults implements Function2<Object, Object, Unit> {

    public final String title;

    public final long firstColor;

    public final long secondColor;

    public final TopBarContentType contentType;

    public final Function0<Unit> onClick;

    public final boolean enabled;

    public OptionalTitleContentDefaults(String title, long firstColor, long secondColor, TopBarContentType contentType, Function0 onClick, boolean enabled) {
        this.title = title;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.contentType = contentType;
        this.onClick = onClick;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) != 2 || !composer.getSkipping()) {
            String title = this.title;
            if (title != null) {
                // selected is passed as false. The defaults mask 896 sets bits 7, 8 and 9, so
                // highlighted, highlightColor and shape take TopBarItem's own defaults, and the
                // false, 0L and null given for them are not used.
                TopBarKt.TopBarItem(title, this.firstColor, this.secondColor, this.contentType, this.onClick, this.enabled, false, false, 0L, null, composer, 0, 896);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
