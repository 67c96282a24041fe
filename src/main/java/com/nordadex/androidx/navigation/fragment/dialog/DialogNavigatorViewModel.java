/*
 * View model for the dialog navigator that passes its SavedStateHandle straight to SavedArgs and
 * adds nothing.
 */
package com.nordadex.androidx.navigation.fragment.dialog;

import androidx.lifecycle.SavedStateHandle;

import com.nordadex.androidx.navigation.fragment.SavedArgs;

public final class DialogNavigatorViewModel extends SavedArgs {

    public DialogNavigatorViewModel(SavedStateHandle handle) {
        super(handle);
    }

}
