/*
 * Builds the log line for the start of a mode switch only when it is invoked.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class SwitchModeBeginLog implements Function0 {
    public final PEEliminateMode eliminateMode;
    public final int mode;
    public final String modeName;

    public SwitchModeBeginLog(int mode, String modeName, PEEliminateMode eliminateMode) {
        this.mode = mode;
        this.modeName = modeName;
        this.eliminateMode = eliminateMode;
    }

    @Override
    public final Object invoke() {
        // The eraser's class is resolved at invoke time, so the log names the tool that is current
        // when the message is built. For example, mode 2 named blur gives "switchMode(mode=2 blur)
        // begin, currentEffect=" followed by that class's simple name.
        KClass effectClass = Reflection.getOrCreateKotlinClass(this.eliminateMode.currentEraser.getClass());
        StringBuilder sb = new StringBuilder("switchMode(mode=");
        sb.append(this.mode);
        sb.append(" ");
        sb.append(this.modeName);
        sb.append(") begin, currentEffect=");
        sb.append(effectClass.getSimpleName());
        return sb.toString();
    }
}
