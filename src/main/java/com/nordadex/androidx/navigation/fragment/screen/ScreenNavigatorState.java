/*
 * Holds one non-final UrlArgsBuilder, created fresh per instance, for screen navigator state.
 */
package com.nordadex.androidx.navigation.fragment.screen;

import app.navigation.args.UrlArgsBuilder;

public final class ScreenNavigatorState {

    public UrlArgsBuilder state = new UrlArgsBuilder();

}
