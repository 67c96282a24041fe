/*
 * No-argument supplier switched by kind: kind 0 creates a new EditorListenerWrapper on each call,
 * kind 1 returns the "MediaKit:onDestroyView" log text, and every other kind returns "Other".
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;

import kotlin.jvm.functions.Function0;

public final class BaseEditStudioSupplier implements Function0 {
    public final int kind;

    public BaseEditStudioSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new EditorListenerWrapper();
            case 1:
                VideoEnhanceScreen.Route route = VideoEnhanceScreen.route;
                return "MediaKit:onDestroyView";
            default:
                return "Other";
        }
    }
}
