/*
 * Composes the subscription detainment screen and a preview of it. Unless Compose lets it skip,
 * SubscriptionDetainmentView remembers fallbacks for null callbacks, a showButton state starting
 * false, and an effect built from that state. It then lays out an AppScaffold with
 * DetainmentConfirmButtonContent as the top bar and SubscriptionDetainmentContent as the body.
 * Whenever endRestartGroup returns a scope, a DetainmentViewContent is registered so the screen
 * can be recomposed alone. The preview passes every Reason value with OptionOther selected.
 */
package com.lormeren.video.business.subscription.detain;

import androidx.compose.runtime.C_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;

import com.lormeren.video.PreviewRestartAction;
import com.lormeren.video.composable.AppScaffoldKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubscriptionDetainmentViewKt {
    /**
     * reason and list are used as given. The three callbacks may be null and are then replaced by
     * remembered defaults. i carries the caller's changed bits.
     */
    public static final void SubscriptionDetainmentView(Reason reason, List list, Function1 function1, Function0 function0, Function1 function12, Composer composer, int i) {
        Composer impl = composer.startRestartGroup(-1351290864);
        Function1 onReasonSelected;
        Function0 onDismiss;
        Function1 onSubmit;
        // The list's change state comes from changedInstance and is combined with i and fixed
        // bits. When the masked value matches and the composer can skip, the old output is kept,
        // and the raw callbacks, possibly null, are what the restart lambda captures; a later
        // rerun resolves those nulls again.
        if (((i | (impl.changedInstance(list) ? 32 : 16) | 0x6D80) & 0x2493) == 9362 && impl.getSkipping()) {
            impl.skipToGroupEnd();
            onReasonSelected = function1;
            onDismiss = function0;
            onSubmit = function12;
        } else {
            // Null callbacks fall back to remembered no-op defaults here.
            impl.startReplaceableGroup(1967311977);
            // Remembered values are read in call order within this group. On first composition
            // each slot holds Composer.Companion.getEmpty(), so each default is created once and
            // reused on later compositions.
            Object reasonSelectedValue = impl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (reasonSelectedValue == empty) {
                reasonSelectedValue = new CallbackDispatcher(0);
                impl.updateRememberedValue(reasonSelectedValue);
            }
            // The default is remembered even when the caller passes a callback, which keeps the
            // slot order the same on every composition whether or not the argument is null.
            onReasonSelected = function1 != null ? function1 : (Function1) reasonSelectedValue;
            Object dismissValue = androidx.activity.compose.e.b(impl, false, 1967313097);
            if (dismissValue == empty) {
                // This dismiss fallback does nothing when invoked.
                dismissValue = new DetainmentNoOpAction(0);
                impl.updateRememberedValue(dismissValue);
            }
            onDismiss = function0 != null ? function0 : (Function0) dismissValue;
            Object submitValue = androidx.activity.compose.e.b(impl, false, 1967314473);
            if (submitValue == empty) {
                submitValue = new NoOpStringConsumer();
                impl.updateRememberedValue(submitValue);
            }
            onSubmit = function12 != null ? function12 : (Function1) submitValue;
            Object showButtonValue = androidx.activity.compose.e.b(impl, false, 1967315605);
            if (showButtonValue == empty) {
                // Starts false. Structural equality means writing the same Boolean again does not
                // invalidate readers.
                showButtonValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                impl.updateRememberedValue(showButtonValue);
            }
            // This one state instance is shared with the effect below and with the top bar, so
            // both see the same value.
            MutableState showButton = (MutableState) showButtonValue;
            impl.endReplaceableGroup();
            Unit unit = Unit.INSTANCE;
            impl.startReplaceableGroup(1967317922);
            Object effectValue = impl.rememberedValue();
            if (effectValue == empty) {
                // The effect is built from showButton only once and remembered, so recomposition
                // reuses the same Function2 instead of creating a new one.
                effectValue = CloseButtonDelayKt.closeButtonDelayEffect(showButton);
                impl.updateRememberedValue(effectValue);
            }
            Function2 effect = (Function2) effectValue;
            impl.endReplaceableGroup();
            C_2.c(impl, unit, effect);
            // onDismiss becomes the top bar's onConfirm and shares showButton with it. reason,
            // list, onReasonSelected and onSubmit go to SubscriptionDetainmentContent as the
            // scaffold body.
            AppScaffoldKt.AppScaffold(null, (Function2) ComposableLambdaKt.composableLambda(impl, -1089292928, true, new DetainmentConfirmButtonContent(onDismiss, showButton)), null, null, null, 0, false, 0L, (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda(impl, 108957686, true, new SubscriptionDetainmentContent(reason, list, onReasonSelected, onSubmit)), impl, 100663344, 253);
        }
        // In Compose, endRestartGroup returns null when nothing in the group can invalidate it.
        // Otherwise the scope receives a lambda that reruns this function.
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new DetainmentViewContent(reason, list, onReasonSelected, onDismiss, onSubmit, i));
        }
    }

    public static final void SubscriptionDetainmentPreview(Composer composer, int i) {
        Composer impl = composer.startRestartGroup(-304353783);
        // The preview has no parameters, so a changed value of 0 with a skipping composer keeps
        // the earlier output.
        if (i == 0 && impl.getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            // Passing null for all three callbacks exercises the remembered defaults. Every Reason
            // value is listed, in declaration order, through ArraysKt.toList.
            SubscriptionDetainmentView(Reason.OptionOther, ArraysKt.toList(Reason.values()), null, null, null, impl, 6);
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            // The rerun receives the same changed value i that this call got.
            scope.updateScope(new PreviewRestartAction(i));
        }
    }
}
