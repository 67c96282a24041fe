/*
 * Zero-argument callback whose behavior is fixed by kind at construction: kind 0 pops the back
 * stack of an EraserScreen and returns Unit, while any other kind looks up a MultiTaskRepository
 * in the Koin scope of a WhackyPlayScreen and returns it.
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.whacky.WhackyPlayScreen;
import com.lormeren.video.project.multitasking.MultiTaskRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class EraserBackOrRepositoryAction implements Function0 {
    public final int kind;
    public final BasicScreen screen;

    /**
     * The screen must match the kind, an EraserScreen for 0 and a WhackyPlayScreen otherwise, or
     * the cast in invoke throws ClassCastException.
     */
    public EraserBackOrRepositoryAction(BasicScreen basicScreen, int i) {
        this.kind = i;
        this.screen = basicScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((EraserScreen) this.screen).getNavController().popBackStack();
                return Unit.INSTANCE;
            default:
                WhackyPlayScreen whackyPlayScreen = (WhackyPlayScreen) this.screen;
                WhackyPlayScreen.WhackyPlayScreenCompanion whackyPlayScreenCompanion = WhackyPlayScreen.screenKey;
                return (MultiTaskRepository) org.koin.android.ext.android.AndroidKoinScopeExtKt.getKoinScope(whackyPlayScreen).get(Reflection.getOrCreateKotlinClass(MultiTaskRepository.class), null, null);
        }
    }
}
