/*
 * Invoked with a Composer and an int, it ignores the int and redraws ProjectBatchToolBar from the
 * stored state holder, pager state, lists and two callbacks, returning Unit.
 */
package com.lormeren.video.business.home;

import androidx.compose.foundation.pager.PagerState;

import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the project list arguments so ProjectBatchToolBar can be called again with the same ones.
 */
public final class ProjectListRenderer implements Function2 {
    public final HomeProjectStateHolder stateHolder;
    public final PagerState pagerState;
    public final List list1;
    public final List list2;
    public final LinkedList projects;
    public final Function0 onA;
    public final Function0 onB;

    /**
     * The first seven parameters are stored in the order ProjectBatchToolBar receives them;
     * projects must be a LinkedList, not any List.
     */
    public ProjectListRenderer(HomeProjectStateHolder stateHolder, PagerState pagerState, List list1, List list2, LinkedList projects, Function0 onA, Function0 onB, int changedFlags) {
        this.stateHolder = stateHolder;
        this.pagerState = pagerState;
        this.list1 = list1;
        this.list2 = list2;
        this.projects = projects;
        this.onA = onA;
        this.onB = onB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The flag word is the fixed constant 196609 on every invoke, passed through
        // updateChangedFlags.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609);
        // The state holder and pager state are passed by reference, so the toolbar sees their
        // current contents.
        AirVidMainScreenViewKt.ProjectBatchToolBar(this.stateHolder, this.pagerState, this.list1, this.list2, this.projects, this.onA, this.onB, composer, changedBits);
        return Unit.INSTANCE;
    }
}
