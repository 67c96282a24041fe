/*
 * Holds the arguments of a TopBarKt.TopBarTitle call and replays it with the Composer given to
 * invoke. A fixed change word is used on every replay, and the stored defaults mask is passed
 * along.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarTitleContent implements Function2<Object, Object, Unit> {
    public final String title;
    public final long containerColor;
    public final long contentColor;
    public final TopBarContentType contentType;
    public final Function0 onBack;
    public final boolean showBack;
    public final boolean showTitle;
    public final boolean centerTitle;
    public final long dividerColor;
    public final Shape shape;
    public final int defaultFlags;

    /**
     * The changed parameter is accepted but not stored.
     */
    public TopBarTitleContent(String title, long containerColor, long contentColor, TopBarContentType contentType,
            Function0 onBack, boolean showBack, boolean showTitle, boolean centerTitle, long dividerColor, Shape shape,
            int changed, int defaultFlags) {
        this.title = title;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.contentType = contentType;
        this.onBack = onBack;
        this.showBack = showBack;
        this.showTitle = showTitle;
        this.centerTitle = centerTitle;
        this.dividerColor = dividerColor;
        this.shape = shape;
        this.defaultFlags = defaultFlags;
    }

    /**
     * integer2 must be a non-null Integer; it is unboxed and the value dropped.
     */
    @Override
    public final Unit invoke(final Object composer, Object integer2) {
        final Composer composer2 = (Composer)composer;
        ((Integer) integer2).intValue();
        // The changed word is always RecomposeScopeImplKt.updateChangedFlags(1), independent of construction, while defaultFlags is
        // passed as stored.
        final int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // Argument order matches the constructor. containerColor, contentColor and dividerColor
        // are all long, and showBack, showTitle and centerTitle are all boolean, so keep their
        // positions in step.
        TopBarKt.TopBarTitle(title, containerColor, contentColor, contentType, onBack, showBack, showTitle, centerTitle, dividerColor, shape, composer2, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
