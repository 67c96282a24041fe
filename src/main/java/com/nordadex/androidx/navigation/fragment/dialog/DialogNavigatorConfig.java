/*
 * Groups dialog navigator settings: a state args builder, dialog flags and an animation builder,
 * all fixed per instance, plus a replaceable back-stack builder and an enabled switch that starts
 * true.
 */
package com.nordadex.androidx.navigation.fragment.dialog;

import androidx.navigation.AnimBuilder;

import app.navigation.args.UrlArgsBuilder;

public final class DialogNavigatorConfig {

    public final UrlArgsBuilder state = new UrlArgsBuilder();

    public final DialogFlags flags = new DialogFlags();

    public final AnimBuilder animBuilder = new AnimBuilder();

    public UrlArgsBuilder backStack = new UrlArgsBuilder();

    public boolean enabled = true;

}
