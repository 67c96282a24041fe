/*
 * Restart lambda for the whole whacky play screen content. It stores all fourteen arguments of a
 * WhackyPlayScreenContent call, among them several strings, the selected video file, four
 * callbacks, the UI phase and two ints, plus the caller's changed flags. On recomposition it
 * repeats the call in the same positional order.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.home.MaterialCenterVideoFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WhackyPlayContent implements Function2 {
    public final boolean access_shared_pref;
    public final Function0 asStringProvider;
    public final WhackyPlayStateHolder.UiPhase asStringList;
    public final String firebase;
    public final String google;
    public final Function2 handle;
    public final String hasFallbackOnPageLoad;
    public final int in;
    public final Function0 index;
    public final String description;
    public final String onError;
    public final int orientation;
    public final MaterialCenterVideoFile syncWith;
    public final Function0 valueOf;
    private final int changedFlags;

    /**
     * Constructor parameters map one to one onto fields in the order they are later passed. The
     * field names say nothing about roles, so match them by position when
     * WhackyPlayScreenContent's signature changes.
     */
    public WhackyPlayContent(String str, int i, String str2, MaterialCenterVideoFile materialCenterVideoFile, String str3, Function2 function2, boolean z, String str4, Function0 function0, Function0 function02, WhackyPlayStateHolder.UiPhase uiPhase, int i2, String str5, Function0 function03, int i3) {
        this.google = str;
        this.orientation = i;
        this.description = str2;
        this.syncWith = materialCenterVideoFile;
        this.firebase = str3;
        this.handle = function2;
        this.access_shared_pref = z;
        this.hasFallbackOnPageLoad = str4;
        this.index = function0;
        this.valueOf = function02;
        this.asStringList = uiPhase;
        this.in = i2;
        this.onError = str5;
        this.asStringProvider = function03;
        this.changedFlags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // As in WhackyLabelContent, the stored flags are ORed with 1 before updateChangedFlags,
        // and the trailing 0 is passed as a fixed last argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        WhackyPlayScreenComposables.WhackyPlayScreenContent(this.google, this.orientation, this.description, this.syncWith, this.firebase, this.handle, this.access_shared_pref, this.hasFallbackOnPageLoad, this.index, this.valueOf, this.asStringList, this.in, this.onError, this.asStringProvider, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
