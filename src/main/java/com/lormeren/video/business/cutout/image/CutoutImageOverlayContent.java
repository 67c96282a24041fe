package com.lormeren.video.business.cutout.image;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The cutout helper's guide video: a texture view made by CutoutImageViewFactory (variant 0, which
 * starts the guide player) that GuideCallback hands to the player. Unlike the canvas content this
 * reads no theme colors; both callbacks depend only on screen.
 */
public final class CutoutImageOverlayContent implements Function2<Composer, Integer, Unit> {

    public final CutoutImageScreen screen;

    public CutoutImageOverlayContent(CutoutImageScreen screen) {
        this.screen = screen;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        if ((integer & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        var modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
        int hash1 = -1996029360;
        composer.startReplaceableGroup(hash1);
        var p1 = screen;
        // Each block checks screen on its own. The factory is rebuilt when the screen changed or
        // nothing is remembered yet.
        boolean flagP1 = composer.changedInstance(p1);
        Object rememberP1 = composer.rememberedValue();
        if (flagP1 || rememberP1 == Composer.Companion.getEmpty()) {
            rememberP1 = new CutoutImageViewFactory(p1, 0);
            composer.updateRememberedValue(rememberP1);
        }
        Function1 factory = (Function1) rememberP1;
        composer.endReplaceableGroup();
        int hash2 = -1996016743;
        composer.startReplaceableGroup(hash2);
        var p2 = screen;
        // GuideCallback is rebuilt on the same condition, independently of the factory above.
        boolean flagP2 = composer.changedInstance(p2);
        Object rememberP2 = composer.rememberedValue();
        if (flagP2 || rememberP2 == Composer.Companion.getEmpty()) {
            rememberP2 = new GuideCallback(p2, 0);
            composer.updateRememberedValue(rememberP2);
        }
        Function1 onReleaseLambda = (Function1) rememberP2;
        composer.endReplaceableGroup();
        int key0 = 0;
        int key1 = 48;
        AndroidView_androidKt.AndroidView(factory, modifier, onReleaseLambda, composer, key1, key0);
        return Unit.INSTANCE;
    }
}
