/*
 * With kind 0, each call creates a new java.util.Timer, which starts its own thread. Any other
 * kind returns Unit.
 */
package com.lormeren.video.business.editor.tab.body;

public final /* synthetic */ class TimerFactory implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;

    public /* synthetic */ TimerFactory(int i) {
        this.kind = i;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                return new java.util.Timer();
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
