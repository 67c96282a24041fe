package com.nordadex.androidx.navigation.fragment.dialog;

import navargs.NavArgs;
import app.navigation.args.UrlArgsBuilder;

public final class DialogNavigatorConfig {

    public final NavArgs state = new NavArgs();

    public final DialogFlags flags = new DialogFlags();

    /**
     * Unlike state and flags, backStack is not final and may be replaced.
     */
    public UrlArgsBuilder backStack = new UrlArgsBuilder();

    public boolean enabled = true;

}
