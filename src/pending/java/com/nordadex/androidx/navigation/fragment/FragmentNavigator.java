package com.nordadex.androidx.navigation.fragment;

import com.renvozo.library.mtsubxml.ui.SwitchFunction;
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
            // Passes a fixed configuration function in place of a caller-supplied one.
            fragmentNavigator.navigate(screenDestination, new SwitchFunction(1));
        }
    }

    DialogResponse showDialog(DialogDestination2<? extends BaseDialogFragment> dialogDestination2, Function1<? super DialogNavigatorConfig, Unit> function1);

    void popUpTo(ScreenDestination screenDestination);

    /**
     * Unlike navigate, this returns a ScreenResponse through which the result comes back.
     */
    ScreenResponse navigateForResult(ScreenDestination<? extends ScreenFragment> screenDestination, Function1<? super ScreenConfig, Unit> function1);

    void navigateUp();

    void setResult(Object obj);

    void removeScreen(ScreenDestination screenDestination);

    /**
     * The Function1 receives a ScreenConfig to adjust before the screen is shown.
     */
    void navigate(ScreenDestination<? extends ScreenFragment> screenDestination, Function1<? super ScreenConfig, Unit> function1);

    NavPath<? extends NavFragment> getCurrentPath();
}
