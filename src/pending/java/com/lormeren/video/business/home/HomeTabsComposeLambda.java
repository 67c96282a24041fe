/*
 * Restarts HomeScreenKt.ProjectScreenView for Compose. The constructor stores twenty arguments
 * plus the two flag words of one call, and invoke repeats that call with the Composer supplied at
 * restart time. Every field is final, so a rerun through this object sees the same list objects,
 * callbacks and booleans as the first call; only the contents of those objects can differ.
 */
package com.lormeren.video.business.home;

// Restart lambda for HomeScreenKt.ProjectScreenView.
public final class HomeTabsComposeLambda implements kotlin.jvm.functions.Function2 {
    /**
     * The pager is passed by reference, so a rerun sees whatever page and scroll position the
     * state holds at that moment.
     */
    public final androidx.compose.foundation.pager.PagerState pagerState;
    public final androidx.compose.foundation.layout.PaddingValues paddingValues;
    public final boolean isEditMode;
    public final boolean isSelectionMode;
    public final boolean isLoading;
    /**
     * Stored as a raw kotlin.Pair, so its element types are not checked here.
     */
    public final kotlin.Pair pendingDialog;
    public final MainTabType selectedTab;
    public final boolean showBadge;
    public final java.util.List tabs;
    public final java.util.List tabItems;
    /**
     * Declared as LinkedList, so a caller must supply that concrete class rather than any List.
     */
    public final java.util.LinkedList recentItems;
    public final kotlin.jvm.functions.Function0 onTabAction;
    public final kotlin.jvm.functions.Function1 onPageChange;
    public final kotlin.jvm.functions.Function2 onTabSelect;
    public final kotlin.jvm.functions.Function1 onItemClick;
    public final kotlin.jvm.functions.Function2 onSwipe;
    public final kotlin.jvm.functions.Function1 onSearch;
    public final kotlin.jvm.functions.Function1 onFilter;
    public final kotlin.jvm.functions.Function0 onRefresh;
    public final kotlin.jvm.functions.Function0 onScroll;
    /**
     * Changed bits of the first call; bit 0 is forced on before the rerun.
     */
    public final int changedFlags;
    /**
     * Unlike the other restart lambdas here, this second word also goes through updateChangedFlags
     * before it reaches ProjectScreenView.
     */
    public final int defaultFlags;

    public HomeTabsComposeLambda(
            androidx.compose.foundation.pager.PagerState pagerState,
            androidx.compose.foundation.layout.PaddingValues paddingValues,
            boolean isEditMode,
            boolean isSelectionMode,
            boolean isLoading,
            kotlin.Pair pendingDialog,
            MainTabType selectedTab,
            boolean showBadge,
            java.util.List tabs,
            java.util.List tabItems,
            java.util.LinkedList recentItems,
            kotlin.jvm.functions.Function0 onTabAction,
            kotlin.jvm.functions.Function1 onPageChange,
            kotlin.jvm.functions.Function2 onTabSelect,
            kotlin.jvm.functions.Function1 onItemClick,
            kotlin.jvm.functions.Function2 onSwipe,
            kotlin.jvm.functions.Function1 onSearch,
            kotlin.jvm.functions.Function1 onFilter,
            kotlin.jvm.functions.Function0 onRefresh,
            kotlin.jvm.functions.Function0 onScroll,
            int changedFlags,
            int defaultFlags) {
        this.pagerState = pagerState;
        this.paddingValues = paddingValues;
        this.isEditMode = isEditMode;
        this.isSelectionMode = isSelectionMode;
        this.isLoading = isLoading;
        this.pendingDialog = pendingDialog;
        this.selectedTab = selectedTab;
        this.showBadge = showBadge;
        this.tabs = tabs;
        this.tabItems = tabItems;
        this.recentItems = recentItems;
        this.onTabAction = onTabAction;
        this.onPageChange = onPageChange;
        this.onTabSelect = onTabSelect;
        this.onItemClick = onItemClick;
        this.onSwipe = onSwipe;
        this.onSearch = onSearch;
        this.onFilter = onFilter;
        this.onRefresh = onRefresh;
        this.onScroll = onScroll;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The argument order must match ProjectScreenView exactly. Several neighbours share a
        // type, such as the three booleans after paddingValues or the Function1 callbacks, so a
        // swap would compile yet pass the wrong value. For example, changedFlags of 2 is sent as
        // updateChangedFlags(3).
        HomeScreenKt.ProjectScreenView(
                pagerState,
                paddingValues,
                isEditMode,
                isSelectionMode,
                isLoading,
                pendingDialog,
                selectedTab,
                showBadge,
                tabs,
                tabItems,
                recentItems,
                onTabAction,
                onPageChange,
                onTabSelect,
                onItemClick,
                onSwipe,
                onSearch,
                onFilter,
                onRefresh,
                onScroll,
                (androidx.compose.runtime.Composer) composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(defaultFlags));
        return kotlin.Unit.INSTANCE;
    }
}
