/*
 * Function of (Composer, changed int) that hands a Function5 content its start and end paddings,
 * boxed by ComposeJvm.boxDp, plus the tab positions, or skips the group when the check below
 * allows.
 */
package com.lormeren.video.composable;


import androidx.compose.runtime.Composer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class PagerIndicatorLayout implements Function2<Object, Object, Unit>{

    public final Function5<Object, Object, List<PagerTabPosition>, Composer, Integer, Unit> content;
    public final float startPadding;
    public final float endPadding;
    /**
     * A raw ArrayList, handed to content as its third argument in the slot typed
     * List<PagerTabPosition>.
     */
    public final ArrayList tabPositions;

    public PagerIndicatorLayout(Function5 content,float startPadding,float endPadding,ArrayList tabPositions){
        this.content = content;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.tabPositions = tabPositions;
    }

    @Override
    public Unit invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        // Content runs unless arg1's low two bits equal 2 and composer.getSkipping() is true. Example: arg1
        // 6 gives 2, arg1 3 gives 3.
        if ((((Number) arg1).intValue() & 3) != 2 || !composer.getSkipping()) {
            this.content.invoke(ComposeJvm.boxDp(this.startPadding), ComposeJvm.boxDp(this.endPadding), this.tabPositions, composer, (Integer) 0);
        } else {
            // When content is not run, skipToGroupEnd moves the Composer past the group, so its
            // slot table stays in step.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
