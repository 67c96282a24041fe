/*
 * Returns a fixed value by kind on each invoke: kind 0 gives the export-cancel label and kind 1 a
 * lifecycle log label. Any other kind gives Unit, so callers of that kind get no text.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditorLabelSupplier implements Function0 {
    public final int kind;

    public EditorLabelSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "Export Cancel";
            case 1:
                VideoEnhanceScreen.Route companion = VideoEnhanceScreen.route;
                return "MediaKit:onViewCreated";
            default:
                return Unit.INSTANCE;
        }
    }
}
