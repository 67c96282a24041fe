/*
 * Types navigation paths whose target is a BaseDialogFragment subclass, handing the route string
 * unchanged to NavPath.
 */
package com.nordadex.androidx.navigation.fragment.dialog;

import com.nordadex.androidx.navigation.fragment.NavPath;

/**
 * NavPath for {@link BaseDialogFragment} destinations.
 */
public abstract class DialogDestination2<T extends BaseDialogFragment> extends NavPath<T> {

    public DialogDestination2(String route) {
        super(route);
    }

}
