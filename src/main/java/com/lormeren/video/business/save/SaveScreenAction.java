/*
 * Picks one of three jobs by kind. Kind 0 resolves the EditingRepository from the screen's Koin
 * scope, kind 1 rounds a long state to a fixed step, and any other kind runs the stored Function0
 * and returns Unit. The arg field must have the type its kind expects.
 */
package com.lormeren.video.business.save;

import com.lormeren.video.data.repository.EditingRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class SaveScreenAction implements Function0 {
    public final int kind;
    public final Object arg;

    public SaveScreenAction(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object arg = this.arg;
        switch (kind) {
            case 0:
                SaveScreen screen = (SaveScreen) arg;
                SaveScreen.Companion saveScreenCompanion = SaveScreen.Companion;
                // The lookup passes a null qualifier and null parameters, so it asks for the
                // unqualified EditingRepository definition.
                return (EditingRepository) org.koin.android.ext.android.AndroidKoinScopeExtKt.getKoinScope(screen)
                        .get(Reflection.getOrCreateKotlinClass(EditingRepository.class), null, null);
            case 1:
                // Snaps the value to the nearest step of 250, 500, 1000, 2000, 4000 or 8000
                androidx.compose.runtime.MutableLongState state = (androidx.compose.runtime.MutableLongState) arg;
                // Each threshold lies halfway between neighbouring steps: 374 gives 250, 375 gives
                // 500, 2999 gives 2000, and 6000 or more gives 8000. Zero or negative values give
                // 250.
                return state.getLongValue() < 375L ? 250L
                        : state.getLongValue() < 750L ? 500L
                        : state.getLongValue() < 1500L ? 1000L : state.getLongValue() < 3000L ? 2000L : state.getLongValue() < 6000L ? 4000L : 8000L;
            default:
                ((Function0) arg).invoke();
                return Unit.INSTANCE;
        }
    }
}
