/*
 * Produces a log message by kind. Kind 0 passes the string arg to
 * SaveStateHolder.setAlbumUrisMessage, and any other kind reports the duration of the Page held in
 * arg. An arg of the wrong type throws ClassCastException.
 */
package com.lormeren.video.business.save;

import com.lormeren.video.data.database.entity.formula.Page;

import kotlin.jvm.functions.Function0;

public final class SaveStateLookupAction implements Function0 {
    public final int kind;
    public final Object arg;

    public SaveStateLookupAction(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SaveStateHolder.setAlbumUrisMessage((String) this.arg);
            default:
                return "pageDuration = " + ((Page) this.arg).getDuration();
        }
    }
}
