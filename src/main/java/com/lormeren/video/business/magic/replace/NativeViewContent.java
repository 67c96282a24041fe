/*
 * Hosts a native Android view that fills the available space inside Compose. It reads the theme
 * colors and keeps a factory callback that is rebuilt whenever the screen instance or colors
 * change. It also keeps an update callback that is created once. Both are then handed to
 * AndroidView.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NativeViewContent implements Function2<Composer, Integer, Unit> {
    public final MagicReplaceScreen screen;

    public NativeViewContent(MagicReplaceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Composer composer, Integer bits) {
        // With no new input and skipping allowed, the hosted view is left as it is and no
        // callbacks are rebuilt.
        if ((bits & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        // Reading the colors through consume subscribes this scope to the theme, so a new color
        // set recomposes it.
        AppColors colors = (AppColors) composer.consume(ThemeDefaults.localColors);
        // AndroidView 的工厂回调依赖 screen 与颜色，任一变化时重建。
        composer.startReplaceableGroup(1964099384);
        // The single | evaluates both checks, keeping each remember slot in step. changedInstance
        // compares the screen by identity.
        boolean shouldRecreate = composer.changedInstance(screen) | composer.changed(colors);
        Object remembered = composer.rememberedValue();
        Object factoryCallback = remembered;
        if (shouldRecreate || factoryCallback == Composer.Companion.getEmpty()) {
            // The new callback captures the current screen and colors, so later factory calls use
            // fresh values instead of stale ones.
            factoryCallback = new MagicReplaceCallback(0, screen, colors);
            composer.updateRememberedValue(factoryCallback);
        }
        Function1 factory = (Function1) factoryCallback;
        composer.endReplaceableGroup();
        Modifier composeModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
        composer.startReplaceableGroup(1964117575);
        // This slot has no keys, so the update callback is created on first composition and the
        // same instance is reused afterwards.
        Object update = composer.rememberedValue();
        Object changedUpdate = update;
        if (changedUpdate == Composer.Companion.getEmpty()) {
            changedUpdate = new EmptyCanvasContainerListener();
            composer.updateRememberedValue(changedUpdate);
        }
        Function1 updateContent = (Function1) changedUpdate;
        composer.endReplaceableGroup();
        // The composer is passed through so AndroidView becomes part of this composition.
        AndroidView_androidKt.AndroidView(factory, composeModifier, updateContent, composer, 432, 0);
        return Unit.INSTANCE;
    }
}
