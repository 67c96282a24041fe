/*
 * Records a tab selection index in two places, the shared MutableIntState and the
 * TutorialsStateHolder, then starts a coroutine in the captured scope that is given the PagerState
 * and the same index. Both state writes finish inside invoke, while the coroutine may run only
 * after invoke returns, depending on the scope's dispatcher.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableIntState;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Tab selection handler: stores the selected position and scrolls the pager to it
public final class TutorialPageChangeListener implements Function1 {
    public final CoroutineScope $scope;
    public final PagerState $pagerState;
    public final MutableIntState $selectionState;
    public final TutorialsStateHolder $stateHolder;

    public TutorialPageChangeListener(TutorialsStateHolder tutorialsStateHolder, CoroutineScope coroutineScope, MutableIntState selectionState, PagerState pagerStateImpl) {
        this.$stateHolder = tutorialsStateHolder;
        this.$scope = coroutineScope;
        this.$selectionState = selectionState;
        this.$pagerState = pagerStateImpl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Integer, since a null would throw on unboxing.
        int intValue = (Integer) obj;
        this.$selectionState.setIntValue(intValue);
        this.$stateHolder.setSelectPosition(intValue);
        BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TutorialComposablesKt$TutorialsScreenView$6$1$2$1$1$1(this.$pagerState, intValue, null));
        return Unit.INSTANCE;
    }
}
