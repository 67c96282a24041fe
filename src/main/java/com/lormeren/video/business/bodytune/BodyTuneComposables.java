package com.lormeren.video.business.bodytune;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BodyTuneComposables {

    /**
     * Calls composer.F() only when the low two bits of changed equal 2 and composer.i() is true.
     * Otherwise it does nothing.
     */
    private static final Function2<Composer, Integer, Unit> EmptyContentLambda = (composer, changed) -> {
        if ((changed & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    };

    /**
     * A single static instance, so every use shares the same lambda and the same fixed key.
     */
    public static final ComposableLambdaImpl ContentLambda =
            new ComposableLambdaImpl(-1983279135, false, BodyTuneComposables.EmptyContentLambda);

}
