/*
 * Top bar composable that wraps both of its click handlers so the software keyboard is hidden
 * before navigation or the action runs. Each wrapper is remembered in its own replaceable group
 * and rebuilt only when the controller or that handler changes. The wrappers go to
 * TopBarWithResIds with the resource ids, icon and text content types, background color and
 * enabled flag.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.lormeren.video.composable.TopBarKt;
import com.lormeren.video.composable.TopBarContentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarComposable implements Function2 {
    public final SoftwareKeyboardController controller;
    public final Function0<Unit> onNavigationClick;
    public final Function0<Unit> onActionClick;
    public final boolean enabled;

    public TopBarComposable(SoftwareKeyboardController controller, Function0<Unit> onNavigationClick, Function0<Unit> onActionClick, boolean enabled) {
        this.controller = controller;
        this.onNavigationClick = onNavigationClick;
        this.onActionClick = onActionClick;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Low bits equal to 2 signal unchanged inputs. Only then, and only if the composer is
        // skipping, is the bar left as previously drawn.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TopBarContentType topBarContentType = TopBarContentType.ICON_BUTTON;
            TopBarContentType topBarContentType2 = TopBarContentType.TEXT_BUTTON;
            long background = F0_2.h;
            Integer num = 2131886249;
            Integer num2 = 2131887277;
            Integer num3 = 2131886352;
            composer.startReplaceableGroup(-414578273);
            SoftwareKeyboardController controller = this.controller;
            // changed compares by equality. A new controller or handler that equals the old one
            // keeps the remembered wrapper.
            boolean controllerChanged = composer.changed(controller);
            Function0<Unit> navigationClick = this.onNavigationClick;
            boolean invalid = controllerChanged | composer.changed(navigationClick);
            Object cached = composer.rememberedValue();
            if (invalid || cached == Composer.Companion.getEmpty()) {
                // Variant 0 of CompositeActionRunner does the same hide-then-run as
                // DismissAndInvokeAction below. Both buttons therefore behave alike, though built
                // from different classes.
                cached = new CompositeActionRunner(0, controller, navigationClick);
                composer.updateRememberedValue(cached);
            }
            Function0 dismissThenNavigate = (Function0) cached;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-414573664);
            boolean controllerChanged2 = composer.changed(controller);
            Function0<Unit> actionClick = this.onActionClick;
            // The action wrapper is rebuilt only when the controller or onActionClick changes,
            // independently of the navigation wrapper above.
            boolean invalid2 = controllerChanged2 | composer.changed(actionClick);
            Object cached2 = composer.rememberedValue();
            if (invalid2 || cached2 == Composer.Companion.getEmpty()) {
                cached2 = new DismissAndInvokeAction(controller, actionClick);
                composer.updateRememberedValue(cached2);
            }
            Function0 dismissThenAct = (Function0) cached2;
            composer.endReplaceableGroup();
            // Only the remembered wrappers are handed to the bar, not the raw handlers. enabled is
            // read straight from the field on every composition.
            TopBarKt.TopBarWithResIds(null, num, num2, num3, 0L, 0L, null, dismissThenNavigate, dismissThenAct, topBarContentType, topBarContentType2, 0L, 0L, 0L, 0L, background, 0.f, false, this.enabled, true, false, null, false, 0L, null, false, 0L, 0.f, composer, 805306368, 196614, 6, 535525489);
        }
        return Unit.INSTANCE;
    }
}
