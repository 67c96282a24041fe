package com.nordadex.androidx.navigation.fragment.screen;

import navargs.NavArgs;

public final class ScreenNavigatorState {

    /**
     * Not final, so the whole argument set can be swapped for another instance.
     */
    public NavArgs state = new NavArgs();

}
