/*
 * Bundles dialog flags, an animation builder and a state args builder; each is created per
 * instance and the references cannot be reassigned.
 */
package com.nordadex.androidx.navigation.fragment.dialog;

import androidx.navigation.AnimBuilder;

import app.navigation.args.UrlArgsBuilder;

public final class DialogNavigatorState {

    public final DialogFlags flags = new DialogFlags();

    public final AnimBuilder animBuilder = new AnimBuilder();

    public final UrlArgsBuilder state = new UrlArgsBuilder();

}
