/*
 * Composable body that lays out an alert dialog full width inside a ConstraintLayout. It holds
 * every dialog value captured when it was created. When composed, it hands all twelve of them to
 * alertDialogLayoutContent, which builds the layout's content. Compose calls invoke with a
 * Composer and a change mask. When nothing changed and the composer may skip, the whole group is
 * skipped and no layout is built.
 */
package com.lormeren.video.dialog;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.constraintlayout.compose.ConstraintLayoutKt;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.Measurer;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogContent2 implements Function2<Object, Object, Unit> {
    public final boolean $cancelable;
    public final Function0<Unit> $onCancel;
    public final Function0<Unit> $onConfirm;
    public final Function0<Unit> $onDismiss;
    public final String $subtitle;
    public final boolean $showLoading;
    public final String $title;
    public final MediaType $message;
    public final String $icon;
    public final String $confirmText;
    public final AlertDialogStyle $style;
    public final String $cancelText;

    /**
     * Argument order here matches the order in which invoke passes the values on, so a new
     * parameter has to be added in both places in the same position.
     */
    public AlertDialogContent2(boolean cancelable, Function0<Unit> onConfirm, boolean showLoading, String title, MediaType message, String icon, String confirmText, AlertDialogStyle style, String cancelText, String subtitle, Function0<Unit> onCancel, Function0<Unit> onDismiss) {
        this.$cancelable = cancelable;
        this.$onConfirm = onConfirm;
        this.$showLoading = showLoading;
        this.$title = title;
        this.$message = message;
        this.$icon = icon;
        this.$confirmText = confirmText;
        this.$style = style;
        this.$cancelText = cancelText;
        this.$subtitle = subtitle;
        this.$onCancel = onCancel;
        this.$onDismiss = onDismiss;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // A mask whose low two bits are 2, such as 2 or 6, lets a skipping composer reuse its
        // previous output; a mask of 3 always composes.
        if ((((Number) obj2).intValue() & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // The layout spans the full width of its parent, fraction 1.0.
            Modifier fillMaxWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
            // The constraint layout remembers its own measurer, scope and remeasure state; its
            // content draws the cancel button and the card from the captured dialog values.
            ConstraintLayoutKt.ConstraintLayout(fillMaxWidth, 257, null, null,
                    AlertDialogViewInlinedConstraintLayout2Kt.alertDialogLayoutContent(this.$cancelable, this.$onConfirm, this.$showLoading, this.$title, this.$message, this.$icon, this.$confirmText, this.$style, this.$cancelText, this.$subtitle, this.$onCancel, this.$onDismiss),
                    $composer, 6, 14);
        }
        return Unit.INSTANCE;
    }
}
