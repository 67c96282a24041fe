/*
 * Hosts an Android canvas view inside Compose, filling all available space. On each pass it reads
 * theme colors and keeps a CutoutImageCanvasFactory in one remembered group, keyed on the screen
 * and those colors. It keeps a CutoutImageLambda(0) in a second group with no inputs. Both lambdas
 * then go to AndroidView, so a changed screen or theme yields a new factory while the second
 * lambda lives for the whole composition.
 */
package com.lormeren.video.business.cutout.image;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CutoutImageVideoViewContent implements Function2<Composer, Integer, Unit> {

    public final CutoutImageScreen screen;

    public CutoutImageVideoViewContent(CutoutImageScreen screen) {
        this.screen = screen;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // When the low two bits of integer equal 2 and composer.getSkipping() is true, this returns after
        // composer.skipToGroupEnd() and builds nothing.
        if ((integer & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Colors are read before the first group, so a theme change is visible to the change check
        // below.
        AppColors colors = (AppColors) composer.consume(ThemeDefaults.localColors);
        // The two groups use different keys, so each remembered slot stays separate.
        int hash1 = -1996208418;
        composer.startReplaceableGroup(hash1);
        var p1 = screen;
        // The CutoutImageCanvasFactory is rebuilt only if screen or colors report a change, or if
        // composer.rememberedValue() returns Composer.Companion.a. Otherwise the stored one is reused.
        boolean flagP1 = composer.changedInstance(p1);
        var p2 = colors;
        boolean flagP2 = composer.changed(p2);
        Object rememberP1P2 = composer.rememberedValue();
        if ((flagP1 | flagP2) || rememberP1P2 == Composer.Companion.getEmpty()) {
            rememberP1P2 = new CutoutImageCanvasFactory(p1, p2);
            composer.updateRememberedValue(rememberP1P2);
        }
        // Whatever sits in the slot is assumed to be a Function1, which holds because only this
        // code writes it.
        Function1 factory = (Function1) rememberP1P2;
        composer.endReplaceableGroup();
        // A fraction of 1.0 takes the full width and height offered.
        var modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
        int hash2 = -1996190289;
        composer.startReplaceableGroup(hash2);
        // No inputs are checked here, so the lambda is created only on the first pass and reused
        // afterwards.
        Object rememberEmpty = composer.rememberedValue();
        if (rememberEmpty == Composer.Companion.getEmpty()) {
            rememberEmpty = new CutoutImageLambda(0);
            composer.updateRememberedValue(rememberEmpty);
        }
        Function1 onReleaseLambda = (Function1) rememberEmpty;
        composer.endReplaceableGroup();
        int key0 = 0;
        // The key values 432 and 0 go straight to AndroidView as its flag arguments.
        int key1 = 432;
        AndroidView_androidKt.AndroidView(factory, modifier, onReleaseLambda, composer, key1, key0);
        return Unit.INSTANCE;
    }
}
