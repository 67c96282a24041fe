/*
 * Builds the eraser screen's Compose content. Compose calls invoke with a Composer and an int of
 * changed flags. It turns each of the screen state holder's flows into a State with collectAsState
 * and shows a confirm dialog while the image is flagged too small for the eraser. It then
 * remembers one callback object per action, each holding the screen, and passes them with the
 * current state values to EraserComposeKt.EraserVideoContent. After that come three optional
 * dialogs: a watermark dialog, an unsaved-edit confirm dialog and a loading dialog. Compose
 * matches remembered values and groups by their position in the call sequence, so the order and
 * count of these calls must stay the same from one pass to the next.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.lormeren.video.R;
import com.lormeren.video.business.editor.cover.ContainerOrEraserCallback;
import com.lormeren.video.composable.SelectedState;
import com.lormeren.video.dialog.AlertDialogStyle;
import com.lormeren.video.dialog.AlertDialogsKt;
import com.lormeren.video.dialog.ConfirmDialogKt;
import com.lormeren.video.dialog.LoadingDialogs;
import com.lormeren.video.dialog.WatermarkDialogKt;

import app.edit.EditorActionFunction;
import app.edit.EraserRedoAction;
import app.edit.FrameReleaseFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A composable lambda body: obj is the Composer, obj2 carries the changed flags, and the result is
 * always Unit.
 */
public final class EraserScreenContent3 implements Function2 {
    /**
     * Every flow and every callback is read from this screen's state holder. Each remembered group
     * checks it with changedInstance, so a different screen instance makes every callback be
     * rebuilt.
     */
    public final EraserScreen eraserScreen;

    public EraserScreenContent3(EraserScreen eraserScreen) {
        this.eraserScreen = eraserScreen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Content is built unless the low two bits of changed equal 2 and composer.getSkipping() is true.
        // For example, changed = 6 gives 6 & 3 = 2, so only composer.getSkipping() decides. On the skipping
        // path only composer.skipToGroupEnd() runs.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            EraserScreen screen = this.eraserScreen;
            EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
            // Each collectAsState call takes its own slot in the composer, which is why these
            // eleven calls come first and in fixed order. The values are read only later, after
            // the size-error dialog has been emitted.
            androidx.compose.runtime.State collectAsState = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().isDaubLeftSelected(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState2 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getLeftProgress(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState3 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getAiProgress(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState4 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getRightProgress(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState5 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getShowProTipsBanner(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState6 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getCanRedo(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState7 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getCanUndo(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState8 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getMode(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            // This holds an int mode; the code below maps it to SelectedState rather than passing
            // the number through.
            androidx.compose.runtime.State passByModeState = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getPassByEraserMode(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState9 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().isPassByLoading(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState10 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getImageTooSmallForEraser(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            // Each composer.startReplaceableGroup(key) call is closed by a matching composer.endReplaceableGroup() on every path. The
            // dialog sits inside the pair, so the pair stays balanced whether or not it is shown.
            composer.startReplaceableGroup(1006441499);
            // The size-error dialog and its two remembered callbacks exist in the composition only
            // while imageTooSmallForEraser is true.
            if (((Boolean) collectAsState10.getValue()).booleanValue()) {
                composer.startReplaceableGroup(1006450940);
                EraserScreen eraserScreen = screen;
                boolean invalid = composer.changedInstance(eraserScreen);
                Object remembered = composer.rememberedValue();
                // A new callback is created and stored only when the screen check is true or the
                // stored value equals Composer.Companion.getEmpty(). Otherwise the stored instance is reused, so the
                // lambda passed down keeps its identity between passes.
                if (invalid || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    remembered = new EraserBackAction(eraserScreen);
                    composer.updateRememberedValue(remembered);
                }
                Function0 function0 = (Function0) remembered;
                composer.endReplaceableGroup();
                composer.startReplaceableGroup(1006452956);
                EraserScreen eraserScreen2 = screen;
                boolean invalid2 = composer.changedInstance(eraserScreen2);
                Object remembered2 = composer.rememberedValue();
                if (invalid2 || remembered2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    remembered2 = new EraserBackOrRepositoryAction(eraserScreen2, 0);
                    composer.updateRememberedValue(remembered2);
                }
                Function0 function02 = (Function0) remembered2;
                composer.endReplaceableGroup();
                // Four string resources go first, then the two remembered callbacks,
                // EraserBackAction and then EraserBackOrRepositoryAction, and the style is
                // AlertDialogStyle.VERTICAL.
                AlertDialogsKt.showConfirmDialog(R.string.ApplyEraserErrorAlertDuplicateMessage, R.string.ApplyEraserErrorAlertMessage, R.string.ApplyEraserErrorAdjustImageSize, R.string.ApplyEraserErrorRepositionImage, function0, function02, null, false, false, AlertDialogStyle.VERTICAL, composer, 805306368, 448);
            }
            composer.endReplaceableGroup();
            // Reading State.getValue during composition subscribes this scope, so any later change
            // to one of these flows makes this lambda run again.
            boolean value = ((Boolean) collectAsState.getValue()).booleanValue();
            float value2 = ((Number) collectAsState2.getValue()).floatValue();
            // The names do not follow the flow order: value3 comes from the right-progress flow
            // and value4 from the AI-progress flow. The call below therefore receives left, right,
            // AI in that order.
            float value3 = ((Number) collectAsState4.getValue()).floatValue();
            float value4 = ((Number) collectAsState3.getValue()).floatValue();
            boolean value5 = ((Boolean) collectAsState5.getValue()).booleanValue();
            boolean value6 = ((Boolean) collectAsState6.getValue()).booleanValue();
            boolean value7 = ((Boolean) collectAsState7.getValue()).booleanValue();
            int mode = ((Number) collectAsState8.getValue()).intValue();
            // Only the int 0 maps to SelectedState.Left. Any other value, such as 1, 2 or -1, maps
            // to SelectedState.Right.
            SelectedState passByState = ((Number) passByModeState.getValue()).intValue() == 0 ? SelectedState.Left : SelectedState.Right;
            // Wraps a new EraserAndroidViewContent in a composable lambda under that key. It is
            // cast to Function2 and passed as the first argument of EraserVideoContent.
            androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.a_2.b(composer, 461549620, new EraserAndroidViewContent(screen));
            composer.startReplaceableGroup(1006483404);
            EraserScreen eraserScreen3 = screen;
            androidx.compose.runtime.State mutableState = collectAsState8;
            // The non-short-circuit | makes both changed checks run on every pass, so the
            // composer's slot use stays the same. The updater is rebuilt when either the screen
            // instance or the mode State object differs.
            boolean invalid3 = composer.changedInstance(eraserScreen3) | composer.changed(mutableState);
            Object remembered3 = composer.rememberedValue();
            if (invalid3 || remembered3 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered3 = new EraserProgressUpdater(eraserScreen3, mutableState);
                composer.updateRememberedValue(remembered3);
            }
            Function2 function2 = (Function2) remembered3;
            composer.endReplaceableGroup();
            // From here to EraserVideoContent, each action follows the same pattern: a group with
            // its own constant key, a changedInstance check on the screen, reuse of the stored
            // instance, then endReplaceableGroup.
            composer.startReplaceableGroup(1006506975);
            EraserScreen eraserScreen4 = screen;
            boolean invalid4 = composer.changedInstance(eraserScreen4);
            Object remembered4 = composer.rememberedValue();
            if (invalid4 || remembered4 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered4 = new EraserFlowSetter(eraserScreen4);
                composer.updateRememberedValue(remembered4);
            }
            Function1 function1 = (Function1) remembered4;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006511322);
            EraserScreen eraserScreen5 = screen;
            boolean invalid5 = composer.changedInstance(eraserScreen5);
            Object remembered5 = composer.rememberedValue();
            if (invalid5 || remembered5 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered5 = new EraserBooleanFlowSetter(eraserScreen5);
                composer.updateRememberedValue(remembered5);
            }
            Function1 function12 = (Function1) remembered5;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006515690);
            EraserScreen eraserScreen6 = screen;
            boolean invalid6 = composer.changedInstance(eraserScreen6);
            Object remembered6 = composer.rememberedValue();
            if (invalid6 || remembered6 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered6 = new EraserBackPressAction(eraserScreen6);
                composer.updateRememberedValue(remembered6);
            }
            Function0 function03 = (Function0) remembered6;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006524647);
            EraserScreen eraserScreen7 = screen;
            boolean invalid7 = composer.changedInstance(eraserScreen7);
            Object remembered7 = composer.rememberedValue();
            if (invalid7 || remembered7 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered7 = new EraserSaveAction2(eraserScreen7);
                composer.updateRememberedValue(remembered7);
            }
            Function0 function04 = (Function0) remembered7;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006536133);
            EraserScreen eraserScreen8 = screen;
            boolean invalid8 = composer.changedInstance(eraserScreen8);
            Object remembered8 = composer.rememberedValue();
            if (invalid8 || remembered8 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered8 = new EraserToggleAction2(eraserScreen8, 0);
                composer.updateRememberedValue(remembered8);
            }
            Function1 function13 = (Function1) remembered8;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006573593);
            EraserScreen eraserScreen9 = screen;
            boolean invalid9 = composer.changedInstance(eraserScreen9);
            Object remembered9 = composer.rememberedValue();
            if (invalid9 || remembered9 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered9 = new EraserModeSetter(eraserScreen9);
                composer.updateRememberedValue(remembered9);
            }
            Function1 function14 = (Function1) remembered9;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006548044);
            EraserScreen eraserScreen10 = screen;
            boolean invalid10 = composer.changedInstance(eraserScreen10);
            Object remembered10 = composer.rememberedValue();
            if (invalid10 || remembered10 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered10 = new EraserHintSubscribeAction(eraserScreen10);
                composer.updateRememberedValue(remembered10);
            }
            Function0 function05 = (Function0) remembered10;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006565204);
            EraserScreen eraserScreen11 = screen;
            boolean invalid11 = composer.changedInstance(eraserScreen11);
            Object remembered11 = composer.rememberedValue();
            if (invalid11 || remembered11 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered11 = new EraserRedoAction(eraserScreen11, 1);
                composer.updateRememberedValue(remembered11);
            }
            Function0 function06 = (Function0) remembered11;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006568884);
            EraserScreen eraserScreen12 = screen;
            boolean invalid12 = composer.changedInstance(eraserScreen12);
            Object remembered12 = composer.rememberedValue();
            if (invalid12 || remembered12 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered12 = new EditorActionFunction(eraserScreen12, 2);
                composer.updateRememberedValue(remembered12);
            }
            Function0 function07 = (Function0) remembered12;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1006582217);
            EraserScreen eraserScreen13 = screen;
            boolean invalid13 = composer.changedInstance(eraserScreen13);
            Object remembered13 = composer.rememberedValue();
            if (invalid13 || remembered13 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered13 = new EraserModeSelectionHandler(eraserScreen13);
                composer.updateRememberedValue(remembered13);
            }
            Function1 function15 = (Function1) remembered13;
            composer.endReplaceableGroup();
            // Arguments are positional. mode and the daub-left flag sit between the toggle
            // callback and the mode setter; the canRedo flag comes before canUndo; passByState
            // comes just before the mode-selection handler.
            EraserComposeKt.EraserVideoContent((Function2) content, function2, function1, function12, function03, function04, function13, mode, value, function14, value2, value3, value4, value5, function05, function06, function07, value6, value7, passByState, function15, composer, 6, 0, 0, 0);
            // These two flows are collected after the main content, and they still have to be
            // collected on every pass so that slot positions do not shift.
            androidx.compose.runtime.State collectAsState11 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().getEliminateStateHolder().getEffectValueFlow(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            androidx.compose.runtime.State collectAsState12 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().isSaving(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            composer.startReplaceableGroup(1006592075);
            // The watermark dialog is shown when either flag is true. For example, effect value
            // false and saving true still shows it.
            if (((Boolean) collectAsState11.getValue()).booleanValue() || ((Boolean) collectAsState12.getValue()).booleanValue()) {
                WatermarkDialogKt.WatermarkDialog(false, false, null, composer, 6, 6);
            }
            composer.endReplaceableGroup();
            // The unsaved-edit dialog gets a remembered ContainerOrEraserCallback built with the
            // screen and the number 1, passed as its Function1.
            androidx.compose.runtime.State collectAsState13 = androidx.compose.runtime.SnapshotStateKt.collectAsState(screen.getStateHolder().isUnsavedEditShowing(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 0);
            composer.startReplaceableGroup(1006598968);
            if (((Boolean) collectAsState13.getValue()).booleanValue()) {
                composer.startReplaceableGroup(1006601158);
                EraserScreen eraserScreen14 = screen;
                boolean invalid14 = composer.changedInstance(eraserScreen14);
                Object remembered14 = composer.rememberedValue();
                if (invalid14 || remembered14 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    remembered14 = new ContainerOrEraserCallback(eraserScreen14, 1);
                    composer.updateRememberedValue(remembered14);
                }
                Function1 function16 = (Function1) remembered14;
                composer.endReplaceableGroup();
                ConfirmDialogKt.ConfirmDialog(false, function16, composer, 0, 1);
            }
            composer.endReplaceableGroup();
            // While isPassByLoading is true, a PleaseWait loading dialog is shown with a
            // remembered FrameReleaseFunction as its Function0 argument.
            if (((Boolean) collectAsState9.getValue()).booleanValue()) {
                composer.startReplaceableGroup(1006611754);
                EraserScreen eraserScreen15 = screen;
                boolean invalid15 = composer.changedInstance(eraserScreen15);
                Object remembered15 = composer.rememberedValue();
                if (invalid15 || remembered15 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    remembered15 = new FrameReleaseFunction(eraserScreen15, 1);
                    composer.updateRememberedValue(remembered15);
                }
                Function0 function08 = (Function0) remembered15;
                composer.endReplaceableGroup();
                LoadingDialogs.loadingDialog(null, R.string.PleaseWait, false, function08, composer, 6, 20);
            }
        } else {
            // On the skip path nothing is read or emitted; the composer keeps what was composed
            // before.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
