/*
 * Binds one EditorTab to a click handler, so the tab can be reported later with no arguments.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.EditorTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickRunnable implements Function0 {

    public final Function1<EditorTab, Unit> onClick;
    public final EditorTab tab;

    public ClickRunnable(Function1<? super EditorTab, Unit> onClick, EditorTab tab) {
        this.onClick = (Function1<EditorTab, Unit>) onClick;
        this.tab = tab;
    }

    @Override
    public final Object invoke() {
        // A null handler makes the click a no-op that still returns Unit.
        if (onClick != null) {
            onClick.invoke(tab);
        }
        return Unit.INSTANCE;
    }
}
