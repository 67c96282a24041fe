/*
 * Holds six state objects, a navigator and six callbacks, and redraws AirVidMainScreenView with
 * them each time Compose invokes it with a Composer. The same stored references are forwarded on
 * every call. The screen therefore reads whatever those holders contain at that moment, not a copy
 * taken at construction. No field is reassigned after the constructor, so each invocation draws
 * the screen with the same thirteen objects.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.business.album.AlbumStateHolder;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.lormeren.video.business.task.MultiTaskStateHolder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.nordadex.androidx.navigation.fragment.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AirVidMainContentLambda implements Function2 {
    public final HomeScreenStateHolder homeState;
    public final AlbumStateHolder albumState;
    public final SubscriptionStateHolder subscriptionState;
    public final MultiTaskStateHolder multiTaskState;
    public final HomeTabViewModel layoutState;
    public final HomeProjectStateHolder projectState;
    public final FragmentNavigator navigator;
    public final Function0 onAction;
    public final Function2 content;
    public final Function1 onItemSelected;
    public final Function1 onTabChange;
    public final Function1 onSearch;
    public final Function1 onBack;
    /**
     * Parameters follow the order in which invoke passes them to AirVidMainScreenView. Four of
     * them are untyped Function1, so swapping two of them still compiles but connects each handler
     * to the wrong event.
     */
    public AirVidMainContentLambda(HomeScreenStateHolder homeState, AlbumStateHolder albumState, SubscriptionStateHolder subscriptionState, MultiTaskStateHolder multiTaskState, HomeTabViewModel layoutState, HomeProjectStateHolder projectState, FragmentNavigator navigator, Function0 onAction, Function2 content, Function1 onItemSelected, Function1 onTabChange, Function1 onSearch, Function1 onBack, int $changed) {
        this.homeState = homeState;
        this.albumState = albumState;
        this.subscriptionState = subscriptionState;
        this.multiTaskState = multiTaskState;
        this.layoutState = layoutState;
        this.projectState = projectState;
        this.navigator = navigator;
        this.onAction = onAction;
        this.content = content;
        this.onItemSelected = onItemSelected;
        this.onTabChange = onTabChange;
        this.onSearch = onSearch;
        this.onBack = onBack;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Compose passes the Composer first and an Integer second. The Integer cast on the next
        // line throws ClassCastException for any other type, and that value is not passed on.
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // A mask of 1 sets only bit 0, which Compose reads as a forced recomposition.
        // AirVidMainScreenView therefore re-runs its body instead of skipping when its arguments
        // look unchanged.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)1);
        // Arguments go out in field order, and Unit.INSTANCE is returned to satisfy Function2's
        // Object result.
        AirVidMainScreenViewKt.AirVidMainScreenView(this.homeState, this.albumState, this.subscriptionState, this.multiTaskState, this.layoutState, this.projectState, this.navigator, this.onAction, this.content, this.onItemSelected, this.onTabChange, this.onSearch, this.onBack, composer, n2, 0);
        return Unit.INSTANCE;
    }
}
