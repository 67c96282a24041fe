/*
 * Captures every argument of the BodyTuneScreenKt.BodyTuneContent composable, so the call can be
 * repeated later with the same values and a new Composer. invoke checks that its second argument
 * is an Integer and otherwise ignores it. It adjusts the stored change flags with
 * updateChangedFlags and then passes everything on in the original order.
 */
package com.lormeren.video.business.bodytune;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.composable.ToolBarType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BodyTuneContent implements Function2 {
    public final Uri videoUri;
    public final ToolBarType toolBarType;
    public final boolean isEnabled;
    public final BodyTuneEnum tuneType;
    public final BodyTuneButtonAllType buttonAllType;
    public final int sliderValue;
    public final float sliderProgress;
    public final boolean isPlaying;
    public final long currentTime;
    public final long totalTime;
    /**
     * Nullable; when no tip resource id was given, null is forwarded as is.
     */
    public final Integer tipResId;
    public final Function0 onBack;
    public final Function0 onApply;
    public final boolean isDisabled;
    public final Function0 onConfirm;
    public final Function1 onToggle;
    public final Function0 onReset;
    public final boolean showHint;
    public final boolean showBadge;
    public final Function0 onPlay;
    public final Function0 onPause;
    public final Function1 onHeadChange;
    public final Function1 onBodyChange;
    public final Function1 onLegChange;
    public final Function1 onWaistChange;
    /**
     * Composable content slot, forwarded as the last argument before the composer.
     */
    public final Function2 content;
    /**
     * First group of change flags from the original call. invoke sets its lowest bit before
     * forwarding it.
     */
    public final int changed;
    /**
     * Second group of change flags, forwarded through updateChangedFlags without any extra bits.
     */
    public final int changed1;
    /**
     * Default-parameter mask, forwarded unchanged as the final argument.
     */
    public final int defaults;

    /**
     * Values are stored in the order invoke passes them back. Many parameters share a type
     * (several Function0, Function1, boolean and long values), so reordering either side would
     * silently swap callbacks or flags without a compile error.
     */
    public BodyTuneContent(Uri uri, ToolBarType toolBarType, boolean z, BodyTuneEnum bodyTuneEnum, BodyTuneButtonAllType bodyTuneButtonAllType, int i, float f, boolean z2, long j, long j2, Integer num, Function0 function0, Function0 function02, boolean z3, Function0 function03, Function1 function1, Function0 function04, boolean z4, boolean z5, Function0 function05, Function0 function06, Function1 function13, Function1 function14, Function1 function15, Function1 function16, Function2 function2, int i2, int i3, int i4) {
        this.videoUri = uri;
        this.toolBarType = toolBarType;
        this.isEnabled = z;
        this.tuneType = bodyTuneEnum;
        this.buttonAllType = bodyTuneButtonAllType;
        this.sliderValue = i;
        this.sliderProgress = f;
        this.isPlaying = z2;
        this.currentTime = j;
        this.totalTime = j2;
        this.tipResId = num;
        this.onBack = function0;
        this.onApply = function02;
        this.isDisabled = z3;
        this.onConfirm = function03;
        this.onToggle = function1;
        this.onReset = function04;
        this.showHint = z4;
        this.showBadge = z5;
        this.onPlay = function05;
        this.onPause = function06;
        this.onHeadChange = function13;
        this.onBodyChange = function14;
        this.onLegChange = function15;
        this.onWaistChange = function16;
        this.content = function2;
        this.changed = i2;
        this.changed1 = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed | 1 forces the lowest flag bit on; a stored 0x10, for example, becomes 0x11
        // before updateChangedFlags. A literal 0 is passed between the adjusted changed1 and
        // defaults.
        BodyTuneScreenKt.BodyTuneContent(this.videoUri, this.toolBarType, this.isEnabled, this.tuneType, this.buttonAllType, this.sliderValue, this.sliderProgress, this.isPlaying, this.currentTime, this.totalTime, this.tipResId, this.onBack, this.onApply, this.isDisabled, this.onConfirm, this.onToggle, this.onReset, this.showHint, this.showBadge, this.onPlay, this.onPause, this.onHeadChange, this.onBodyChange, this.onLegChange, this.onWaistChange, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), 0, this.defaults);
        return Unit.INSTANCE;
    }
}
