/*
 * Reruns TextureUrlVideoPlayer for Compose with the modifier, title, four callbacks, style, retry
 * callback and two flag words captured from the original call. Only the Composer comes from
 * invoke.
 */
package com.lormeren.video.business.home;

// Restart lambda for TextureUrlVideoPlayerKt.TextureUrlVideoPlayer.
public final class TitleSectionComposeLambda implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final String title;
    public final kotlin.jvm.functions.Function1 onTextChange;
    public final kotlin.jvm.functions.Function0 onDone;
    public final kotlin.jvm.functions.Function1 onClose;
    public final kotlin.jvm.functions.Function1 onOptionClick;
    public final int style;
    public final kotlin.jvm.functions.Function0 onRetry;
    /**
     * Changed bits from the first call; invoke ORs in 1 before updateChangedFlags, so bit 0 is
     * always set on a rerun.
     */
    public final int changedFlags;
    /**
     * Default mask, forwarded as is.
     */
    public final int defaultFlags;

    public TitleSectionComposeLambda(
            androidx.compose.ui.Modifier modifier,
            String title,
            kotlin.jvm.functions.Function1 onTextChange,
            kotlin.jvm.functions.Function0 onDone,
            kotlin.jvm.functions.Function1 onClose,
            kotlin.jvm.functions.Function1 onOptionClick,
            int style,
            kotlin.jvm.functions.Function0 onRetry,
            int changedFlags,
            int defaultFlags) {
        this.modifier = modifier;
        this.title = title;
        this.onTextChange = onTextChange;
        this.onDone = onDone;
        this.onClose = onClose;
        this.onOptionClick = onOptionClick;
        this.style = style;
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // With changedFlags of 0 the call receives updateChangedFlags(1), and with 4 it receives
        // updateChangedFlags(5). The changed argument is unboxed, so null throws
        // NullPointerException, but its value is not used.
        TextureUrlVideoPlayerKt.TextureUrlVideoPlayer(
                modifier,
                title,
                onTextChange,
                onDone,
                onClose,
                onOptionClick,
                style,
                onRetry,
                (androidx.compose.runtime.Composer) composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
                defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
