/*
 * Composable entry that wraps the album floating button in the app theme. Unless Compose allows
 * skipping, it builds a themed composable lambda around AlbumFloatingButtonContent and passes it
 * to ThemeProvider.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;

import app.theme.ThemeProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableActionWrapper implements Function2 {

    public final Function0<Unit> onClick;

    public ComposableActionWrapper(Function0<Unit> onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // skip when nothing changed and the composer allows skipping
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // composableLambda keyed here keeps one lambda instance for this group across
            // recompositions. ThemeProvider receives 6 as its changed value, and the inner lambda
            // ignores its own flags and calls the button with 0.
            ThemeProvider.provideTheme((Function2) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambda(composer, -1749372185, true, (Function2<Composer, Integer, Unit>) (c, ch) -> {
                AlbumFloatingButtonContentKt.AlbumFloatingButtonContent(this.onClick, c, 0);
                return Unit.INSTANCE;
            }), composer, 6);
        }
        return Unit.INSTANCE;
    }
}
