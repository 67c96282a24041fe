/*
 * Holds three state holders, a navigator, padding, two booleans and six callbacks, and redraws
 * HomeScreen with them each time Compose invokes it with a Composer. The values are fixed at
 * construction and forwarded unchanged. Different padding or a different editing flag therefore
 * needs a new instance. Each call forces HomeScreen to re-run instead of skipping.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.business.album.AlbumStateHolder;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.nordadex.androidx.navigation.fragment.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContentLambda implements Function2 {
    public final HomeScreenStateHolder homeState;
    public final AlbumStateHolder albumState;
    public final SubscriptionStateHolder subscriptionState;
    public final FragmentNavigator navigator;
    public final PaddingValues paddingValues;
    public final boolean showBannerFlag;
    public final boolean isEditing;
    public final Function0 onAction;
    public final Function2 content;
    public final Function1 onItemSelected;
    public final Function0 onBack;
    public final Function1 onTabChange;
    public final Function1 onSearch;
    /**
     * Parameters follow the order in which invoke passes them to HomeScreen. showBannerFlag and
     * isEditing are adjacent booleans, and onBack sits between onItemSelected and onTabChange.
     * Swapping same-typed neighbours still compiles but rewires them silently.
     */
    public HomeScreenContentLambda(HomeScreenStateHolder homeState, AlbumStateHolder albumState, SubscriptionStateHolder subscriptionState, FragmentNavigator navigator, PaddingValues paddingValues, boolean showBannerFlag, boolean isEditing, Function0 onAction, Function2 content, Function1 onItemSelected, Function0 onBack, Function1 onTabChange, Function1 onSearch, int changed) {
        this.homeState = homeState;
        this.albumState = albumState;
        this.subscriptionState = subscriptionState;
        this.navigator = navigator;
        this.paddingValues = paddingValues;
        this.showBannerFlag = showBannerFlag;
        this.isEditing = isEditing;
        this.onAction = onAction;
        this.content = content;
        this.onItemSelected = onItemSelected;
        this.onBack = onBack;
        this.onTabChange = onTabChange;
        this.onSearch = onSearch;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The cast on the next line rejects a non-Integer second argument with ClassCastException.
        // Its value is not forwarded.
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // A mask of just 1, the force bit, makes HomeScreen re-run its body on every invocation.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)1);
        // All thirteen fields go out in declaration order, followed by the Composer and the mask.
        HomeScreenKt3.HomeScreen(this.homeState, this.albumState, this.subscriptionState, this.navigator, this.paddingValues, this.showBannerFlag, this.isEditing, this.onAction, this.content, this.onItemSelected, this.onBack, this.onTabChange, this.onSearch, composer, n2);
        return Unit.INSTANCE;
    }
}
