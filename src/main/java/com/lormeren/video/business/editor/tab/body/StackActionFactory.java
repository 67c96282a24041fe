/*
 * Factory function that returns a fresh StackAction on every call and never a shared instance.
 */
package com.lormeren.video.business.editor.tab.body;

public final /* synthetic */ class StackActionFactory implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        return new com.lormeren.video.utils.StackAction();
    }
}
