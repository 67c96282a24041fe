/*
 * Returns one of two messages chosen by kind. Kind 0 hands the key, name and holder to
 * SaveStateHolder.handleTerminalPlaybackFailureMessage, so they must be two Strings and a
 * SaveStateHolder. Any other kind formats the three values as attach, undo and redo flags.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class SaveStateDispatchAction implements Function0 {
    public final int kind;
    public final Object key;
    public final Object name;
    public final Object holder;

    public SaveStateDispatchAction(Object key, int kind, Object name, Object holder) {
        this.kind = kind;
        this.key = key;
        this.name = name;
        this.holder = holder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SaveStateHolder.handleTerminalPlaybackFailureMessage((String) this.key, (String) this.name, (SaveStateHolder) this.holder);
            default:
                // String concatenation renders any object, so a null field prints as "null" and
                // does not throw.
                return "ManualEliminateEffect.after_prepare: isAttach=" + this.key + ", canUndo=" + this.name + ", canRedo=" + this.holder;
        }
    }
}
