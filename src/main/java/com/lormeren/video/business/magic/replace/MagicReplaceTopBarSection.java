/*
 * Composes the screen's top bar. It has a back icon on the left, a text confirm button on the
 * right, an optional title, and an enabled flag taken from the constructor. Both click handlers
 * are built once and kept with Compose remember slots, so they are rebuilt only when their
 * captured inputs change, not on every recomposition. The confirm click goes through an
 * EraserMixedAction around onConfirm. The dismiss click goes through a HidePopupThenAction built
 * from the keyboard controller and onDismiss. Both are then passed positionally into
 * TopBarKt.TopBarWithResIds.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.lormeren.video.business.eraser.EraserMixedAction;
import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 顶部操作栏区块。
 *
 * @param hideTitle 为 true 时不显示标题
 * @param onConfirm 确认动作
 * @param onDismiss 关闭动作
 */
public final class MagicReplaceTopBarSection implements Function2<Composer, Integer, Unit> {
    /**
     * When true, no title id is passed to the bar.
     */
    public final boolean hideTitle;
    public final Function0<Unit> onConfirm;
    /**
     * Captured only by the dismiss handler and used as one of its remember keys.
     */
    public final SoftwareKeyboardController platformHost;
    public final Function0<Unit> onDismiss;
    /**
     * Forwarded as is to the top bar.
     */
    public final boolean isEnabled;

    public MagicReplaceTopBarSection(
        boolean hideTitle,
        Function0<Unit> onConfirm,
        SoftwareKeyboardController platformHost,
        Function0<Unit> onDismiss,
        boolean isEnabled
    ) {
        this.hideTitle = hideTitle;
        this.onConfirm = onConfirm;
        this.platformHost = platformHost;
        this.onDismiss = onDismiss;
        this.isEnabled = isEnabled;
    }

    @Override
    public Unit invoke(Composer composer, Integer index) {
        // A changed mask of 2 with skipping allowed means the inputs are unchanged, so the earlier
        // bar is reused.
        if ((index & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Null, not 0, is what tells the bar to leave out its title.
        Integer topBarTitle = hideTitle ? null : Integer.valueOf(2131887277);
        long normalBackground = F0_2.h;
        TopBarContentType leftContentType = TopBarContentType.ICON_BUTTON;
        TopBarContentType rightContentType = TopBarContentType.TEXT_BUTTON;
        int backIcon = 2131886268;
        int confirmText = 2131886395;
        // Each replaceable group has its own constant key, so the two remember slots below stay
        // apart across recompositions.
        composer.startReplaceableGroup(1989313627);
        // Only onConfirm is a key. A new onConfirm lambda replaces the wrapper, and an equal one
        // keeps it.
        boolean confirmChanged = composer.changed(onConfirm);
        Object confirmRememberedValue = composer.rememberedValue();
        Object finalConfirmDestinationComponent = confirmRememberedValue;
        // The Empty sentinel marks the first composition, before anything has been stored in the
        // slot.
        if (confirmChanged || finalConfirmDestinationComponent == Composer.Companion.getEmpty()) {
            finalConfirmDestinationComponent = new EraserMixedAction(onConfirm, 1);
            composer.updateRememberedValue(finalConfirmDestinationComponent);
        }
        Function0 finalConfirmDestination = (Function0) finalConfirmDestinationComponent;
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(1989316934);
        boolean dismissChanged = composer.changed(platformHost);
        // The non-short-circuit |= runs both changed() calls every time. Each call uses its own
        // slot, so skipping one would misalign the slots that follow.
        dismissChanged |= composer.changed(onDismiss);
        Object dismissRememberedValue = composer.rememberedValue();
        Object finalDismissDestinationComponent = dismissRememberedValue;
        // The wrapper is rebuilt when either the keyboard controller or onDismiss changes.
        if (dismissChanged || finalDismissDestinationComponent == Composer.Companion.getEmpty()) {
            finalDismissDestinationComponent = new HidePopupThenAction(platformHost, onDismiss);
            composer.updateRememberedValue(finalDismissDestinationComponent);
        }
        Function0 finalDismissDestination = (Function0) finalDismissDestinationComponent;
        composer.endReplaceableGroup();
        // Arguments are positional, and the trailing integers belong to these positions. Any
        // change to the argument list must update them together.
        TopBarKt.TopBarWithResIds(
            null,
            backIcon,
            topBarTitle,
            confirmText,
            0L,
            0L,
            null,
            finalConfirmDestination,
            finalDismissDestination,
            leftContentType,
            rightContentType,
            0L,
            0L,
            0L,
            0L,
            normalBackground,
            0.0f,
            false,
            isEnabled,
            true,
            false,
            null,
            false,
            0L,
            null,
            false,
            0L,
            0.0f,
            composer,
            805306368,
            196614,
            6,
            535525489
        );
        return Unit.INSTANCE;
    }
}
