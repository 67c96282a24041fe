/*
 * Types navigation paths whose target is a ScreenFragment subclass, passing the route unchanged to
 * NavPath.
 */
package com.nordadex.androidx.navigation.fragment.screen;

import com.nordadex.androidx.navigation.fragment.NavPath;

/**
 * NavPath for {@link ScreenFragment} destinations.
 */
public abstract class ScreenDestination<T extends ScreenFragment> extends NavPath<T> {

    public ScreenDestination(String route) {
        super(route);
    }

}
