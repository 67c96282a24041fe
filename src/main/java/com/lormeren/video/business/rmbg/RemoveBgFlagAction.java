/*
 * Packs three no-argument actions into one class, selected by kind; target carries the object the
 * selected action needs and must have the matching type, or the cast throws ClassCastException.
 */
package com.lormeren.video.business.rmbg;

import com.lormeren.video.utils.ShareUtils;

import util.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveBgFlagAction implements Function0 {
    public final int kind;
    public final Object target;

    public RemoveBgFlagAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        // Kind 0 shows the screen's dialog and returns Unit, kind 1 returns the target string
        // behind a fixed prefix, and any other kind returns the message ShareUtils builds for the
        // target Exception.
        switch (i) {
            case 0:
                RemoveBgScreen removeBgScreen = (RemoveBgScreen) obj;
                RemoveBgScreen.Companion removeBgRoute = RemoveBgScreen.Companion;
                removeBgScreen.dialogVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                return StringUtils.concat("teemo gid initial = ", (String) obj);
            default:
                return ShareUtils.INSTANCE.installedErrorMessage((Exception) obj);
        }
    }
}
