package com.nordadex.androidx.navigation.fragment;

import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment;
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2;
import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigatorConfig;
import com.nordadex.androidx.navigation.fragment.dialog.DialogResponse;
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig;
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination;
import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment;
import com.nordadex.androidx.navigation.fragment.screen.ScreenResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FragmentNavigator {
    /**
     * Kotlin keeps interface default bodies in DefaultImpls, and implementers delegate here to get
     * the default navigate.
     */
    public static final class DefaultImpls {
        // Navigates with the default screen configuration
        public static void navigate(FragmentNavigator fragmentNavigator, ScreenDestination screenDestination) {
            // Passes a configuration function that changes nothing in place of a caller-supplied one.
            fragmentNavigator.navigate(screenDestination, config -> Unit.INSTANCE);
        }
    }

    DialogResponse showDialog(DialogDestination2<? extends BaseDialogFragment> dialogDestination2, Function1<? super DialogNavigatorConfig, Unit> function1);

    /** Pops the back stack down to screenDestination, keeping it on top; opens it when it isn't on the stack. */
    void openScreen(ScreenDestination<?> screenDestination);

    /**
     * The Function1 receives a ScreenConfig to adjust before the screen is shown.
     */
    void openScreenWithCallback(ScreenDestination<? extends ScreenFragment> screenDestination, Function1<? super ScreenConfig, Unit> function1);

    /**
     * Unlike openScreenWithCallback, this returns a ScreenResponse through which the result comes back.
     */
    ScreenResponse showScreen(ScreenDestination<? extends ScreenFragment> screenDestination, Function1<? super ScreenConfig, Unit> function1);

    /** Pops screenDestination and everything above it. */
    void hideScreen(ScreenDestination<?> screenDestination);

    void popBackStack();

    <T> void setResult(T result);

    NavPath<? extends NavFragment> currentDialogs();

    default void popUpTo(ScreenDestination<?> screenDestination) {
        openScreen(screenDestination);
    }

    default ScreenResponse navigateForResult(ScreenDestination<? extends ScreenFragment> screenDestination, Function1<? super ScreenConfig, Unit> function1) {
        return showScreen(screenDestination, function1);
    }

    default void navigateUp() {
        popBackStack();
    }

    default void removeScreen(ScreenDestination<?> screenDestination) {
        hideScreen(screenDestination);
    }

    default void navigate(ScreenDestination<? extends ScreenFragment> screenDestination, Function1<? super ScreenConfig, Unit> function1) {
        openScreenWithCallback(screenDestination, function1);
    }

    default NavPath<? extends NavFragment> getCurrentPath() {
        return currentDialogs();
    }
}
