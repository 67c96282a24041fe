/*
 * Deferred value built from one stored argument whose required type depends on kind. Callers must
 * pass an Exception with kind 0 and a PEEliminateMode with any other kind.
 */
package com.lormeren.video.data.datasource.api.enhance;

import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode;
import com.nordadex.pixcontainer.sublayer.PESubLayer;

import app.edit.GestureMode;

import kotlin.jvm.functions.Function0;

public final class EnhanceCancelLog implements Function0 {
    public final int kind;
    public final Object arg;

    public EnhanceCancelLog(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    // kind 0: cancel log message for an exception; otherwise the sub layers of an eliminate mode
    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object arg = this.arg;
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if arg is not an Exception. A null arg passes
                // the cast and prints as null.
                return "mtaigc whacky cancel: " + (Exception) arg;
            default:
                {
                    // A wrong argument type fails here with ClassCastException.
                    GestureMode mode = (PEEliminateMode) arg;
                    // The array always holds two entries, tool first and helper second.
                    return new PESubLayer[]{mode.getGetTool(), mode.getGetHelper()};
                }
        }
    }
}
