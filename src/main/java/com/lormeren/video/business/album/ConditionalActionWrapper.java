/*
 * Composable entry for the album's empty state. It renders AlbumEmptyStateContent inside the app
 * theme only when both stored conditions hold, and emits nothing otherwise.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;

import app.theme.ThemeProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConditionalActionWrapper implements Function2 {

    /**
     * Both conditions are fixed at construction; the content appears only when this one and
     * secondCondition are both true.
     */
    public final boolean firstCondition;
    public final boolean secondCondition;
    public final Function0<Unit> onClick;

    /**
     * Parameter order differs from the field order: the action comes first, then the two
     * conditions.
     */
    public ConditionalActionWrapper(Function0 onClick, boolean firstCondition, boolean secondCondition) {
        this.firstCondition = firstCondition;
        this.secondCondition = secondCondition;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // skip when nothing changed and the composer allows skipping
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else if (this.firstCondition && this.secondCondition) {
            // The inner lambda ignores its own flags and calls the empty-state content with 0,
            // while ThemeProvider gets 6.
            ThemeProvider.provideTheme((Function2) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambda(composer, 1427797515, true, (Function2<Composer, Integer, Unit>) (c, ch) -> {
                AlbumEmptyStateContentKt.AlbumEmptyStateContent(this.onClick, c, 0);
                return Unit.INSTANCE;
            }), composer, 6);
        }
        return Unit.INSTANCE;
    }
}
