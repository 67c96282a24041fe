/*
 * Holds a modifier, four paddings, a Function5 indicator slot and a Function2 tab slot, and each
 * invoke calls PagerTabsKt.scrollableTabRow with them, reading the Composer from arg0.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class TabIndicatorLambda implements Function2<Object, Object, Unit> {

    public final Function2 tabContent;

    public final Function5 indicatorContent;

    public final Modifier modifier;

    public final float startPadding;

    public final float endPadding;

    public final float topPadding;

    public final float bottomPadding;

    /**
     * Paddings are plain floats in start, end, top, bottom order, the same order scrollableTabRow
     * receives them, so a mix-up still compiles.
     */
    public TabIndicatorLambda(Modifier modifier,
                              float startPadding,
                              float endPadding,
                              float topPadding,
                              float bottomPadding,
                              Function5 indicatorContent,
                              Function2 tabContent,
                              int flags){
        this.modifier = modifier;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.indicatorContent = indicatorContent;
        this.tabContent = tabContent;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        Composer composer = (Composer) arg0;
        // The changed value is the constant updateChangedFlags(1797553), not a stored field, the
        // final argument is always 0, and arg1 is ignored.
        PagerTabsKt.scrollableTabRow(this.modifier, this.startPadding, this.endPadding, this.topPadding, this.bottomPadding, this.indicatorContent, this.tabContent, composer, RecomposeScopeImplKt.updateChangedFlags(1797553), 0);
        return Unit.INSTANCE;
    }
}
