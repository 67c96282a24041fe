/*
 * Holds the pager state, tab offset and width, tab positions, indicator colour and shape, and each
 * invoke calls PagerTabsKt.drawPagerIndicator with them, taking the Composer from arg0 and
 * ignoring arg1.
 */
package com.lormeren.video.composable;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Shape;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PagerTabsLambda implements Function2<Object, Object, Unit> {

    public final PagerState pagerState;
    public final float tabOffset;
    public final float tabWidth;
    /**
     * A raw List passed through unchanged; its element type is not checked here.
     */
    public final List tabPositions;
    public final long indicatorColor;
    public final Shape indicatorShape;
    public final int changedFlags;

    public PagerTabsLambda(PagerState pagerState,
                           float tabOffset,
                           float tabWidth,
                           List tabPositions,
                           long indicatorColor,
                           Shape indicatorShape,
                           int changedFlags){
        this.pagerState = pagerState;
        this.tabOffset = tabOffset;
        this.tabWidth = tabWidth;
        this.tabPositions = tabPositions;
        this.indicatorColor = indicatorColor;
        this.indicatorShape = indicatorShape;
        this.changedFlags = changedFlags;
    }

    @Override
    public Unit invoke(Object arg0, Object arg1){
        Composer composer = (Composer) arg0;
        // The changed flags get bit 0 before updateChangedFlags, so changedFlags 0 gives
        // updateChangedFlags(1), and the last argument is always 0.
        PagerTabsKt.drawPagerIndicator(pagerState, tabOffset, tabWidth, tabPositions, indicatorColor, indicatorShape, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
