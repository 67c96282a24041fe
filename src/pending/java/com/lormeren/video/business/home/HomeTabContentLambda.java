/*
 * Redraws HomeContent for the current tab. It captures a navigator, two state holders, the tab,
 * recent-item and history lists, padding, a loading flag, the current tab, a PagerState and five
 * callbacks. Each Compose invocation forwards these same references. Lists and state objects
 * therefore show their contents at draw time, while the loading flag and current tab stay as they
 * were at construction.
 */
package com.lormeren.video.business.home;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import com.nordadex.androidx.navigation.fragment.FragmentNavigator;

import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeTabContentLambda implements Function2 {
    public final FragmentNavigator navigator;
    public final SubscriptionStateHolder subscriptionState;
    public final HomeProjectStateHolder projectState;
    public final List tabs;
    public final List recentItems;
    public final LinkedList history;
    public final PaddingValues paddingValues;
    public final boolean isLoading;
    public final MainTabType currentTab;
    public final PagerState pagerState;
    public final Function0 onBack;
    public final Function1 onTabChange;
    public final Function1 onSearch;
    public final Function1 onItemClick;
    public final Function0 onDone;
    /**
     * Parameters follow the order in which invoke passes them to HomeContent. bl2 lands in
     * isLoading, and three untyped Function1 callbacks sit side by side. Reordering same-typed
     * arguments compiles but connects the wrong handler.
     */
    public HomeTabContentLambda(FragmentNavigator navigator, SubscriptionStateHolder subscriptionState, HomeProjectStateHolder projectState, List tabs, List recentItems, LinkedList history, PaddingValues paddingValues, boolean bl2, MainTabType currentTab, PagerState pagerState, Function0 function0, Function1 function1, Function1 function12, Function1 function13, Function0 function02, int changed) {
        this.navigator = navigator;
        this.subscriptionState = subscriptionState;
        this.projectState = projectState;
        this.tabs = tabs;
        this.recentItems = recentItems;
        this.history = history;
        this.paddingValues = paddingValues;
        this.isLoading = bl2;
        this.currentTab = currentTab;
        this.pagerState = pagerState;
        this.onBack = function0;
        this.onTabChange = function1;
        this.onSearch = function12;
        this.onItemClick = function13;
        this.onDone = function02;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // A non-Integer second argument fails the cast with ClassCastException. The value itself
        // is replaced by the fixed mask below.
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // The mask 1 sets only the force bit, so HomeContent re-runs instead of skipping on
        // unchanged arguments.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)1);
        // Fifteen fields are passed in declaration order, followed by the Composer and the mask,
        // and Unit is returned.
        HomeScreenKt.HomeContent(this.navigator, this.subscriptionState, this.projectState, this.tabs, this.recentItems, this.history, this.paddingValues, this.isLoading, this.currentTab, this.pagerState, this.onBack, this.onTabChange, this.onSearch, this.onItemClick, this.onDone, composer, n2);
        return Unit.INSTANCE;
    }
}
