/*
 * View model for the screen navigator that passes its SavedStateHandle straight to SavedArgs and
 * adds nothing.
 */
package com.nordadex.androidx.navigation.fragment.screen;

import androidx.lifecycle.SavedStateHandle;

import com.nordadex.androidx.navigation.fragment.SavedArgs;

public final class ScreenNavigatorViewModel extends SavedArgs {

    public ScreenNavigatorViewModel(SavedStateHandle handle) {
        super(handle);
    }

}
