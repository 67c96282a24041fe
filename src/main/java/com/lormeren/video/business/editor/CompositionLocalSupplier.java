/*
 * Default supplier for composition locals, picked by kind. Kinds 0 and 1 fail with an
 * IllegalStateException that names the missing local. Any other kind returns the MediaSaver
 * success message.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.utils.MediaSaver;

import kotlin.jvm.functions.Function0;

public final class CompositionLocalSupplier implements Function0 {

    public final int kind;

    public CompositionLocalSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                throw new IllegalStateException("CompositionLocal LocalEditModelStoreOwner not present");
            case 1:
                throw new IllegalStateException("CompositionLocal LocalTutorialModelStoreOwner not present");
            default:
                return MediaSaver.moveImageUpdateSuccessMessage();
        }
    }
}
