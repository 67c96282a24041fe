package com.nordadex.androidx.navigation.fragment.dialog;

import navargs.NavArgs;

/**
 * Both fields are final and created per instance, so two states never share them.
 */
public final class DialogNavigatorState {

    public final DialogFlags flags = new DialogFlags();

    public final NavArgs state = new NavArgs();

}
