/*
 * Draws the auto-retouch top bar as a composable taking a Composer and change flags. If effectPair
 * holds a non-null effect with a true flag, it draws only a blank full-width strip. Otherwise it
 * shows a top bar built from resource ids, with an icon button type and a text button type. The
 * two click lambdas are wrapped and remembered, so the bar gets the same wrapper objects across
 * recompositions until a source lambda changes.
 */
package com.lormeren.video.business.autoretouch;

import android.view.View;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.graphics.I0_2;
import androidx.compose.ui.graphics.RectangleShapeKt;

import com.lormeren.video.composable.ComposeJvm;
import com.lormeren.video.composable.TopBarKt;
import com.lormeren.video.composable.TopBarContentType;

import java.util.WeakHashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoRetouchTopBarContent implements Function2 {
    public final Pair<RetouchEffect, Boolean> effectPair;
    public final Function0<Unit> onPrimaryClick;
    public final Function0<Unit> onSecondaryClick;

    public AutoRetouchTopBarContent(Pair<? extends RetouchEffect, Boolean> effectPair, Function0<Unit> onPrimaryClick, Function0<Unit> onSecondaryClick) {
        this.effectPair = (Pair<RetouchEffect, Boolean>) effectPair;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two flag bits equal 2 and the composer is skipping, the previous output is
        // kept. For example, flags of 6 give 6 & 3 = 2.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Pair<RetouchEffect, Boolean> pair = this.effectPair;
            // The strip needs both a non-null effect and a true second element. A null effect with
            // true, or any effect with false, gets the full bar.
            if (pair.getFirst() != null && pair.getSecond().booleanValue()) {
                // Each startReplaceableGroup is closed by an endReplaceableGroup in reverse order;
                // the groups must stay balanced on every branch.
                composer.startReplaceableGroup(1543089779);
                composer.startReplaceableGroup(-282936756);
                androidx.compose.foundation.layout.AndroidWindowInsets insets = androidx.compose.foundation.layout.WindowInsetsHolder.Companion.current(composer, 0).getSystemBars();
                composer.endReplaceableGroup();
                androidx.compose.foundation.layout.PaddingValues padding = androidx.compose.foundation.layout.WindowInsetsKt.asPaddingValues(ComposeJvm.onlyTop(insets), composer, 0);
                // The strip height is the top system-bar inset plus 44 plus 19; for example, an
                // inset of 24 gives 87. Its background F0_2.h is the same surface color the full
                // bar uses.
                androidx.compose.foundation.layout.W_2.a(composer, ComposeJvm.background(ComposeJvm.height(SizeKt.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0f), ComposeJvm.topPadding(padding) + 44 + 19), F0_2.h, RectangleShapeKt.getRectangleShape()));
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(1542342710);
                TopBarContentType topBarContentType = TopBarContentType.ICON_BUTTON;
                TopBarContentType topBarContentType2 = TopBarContentType.TEXT_BUTTON;
                long surfaceColor = F0_2.h;
                long contentColor = F0_2.b;
                long accentColor = I0_2.c(4294178298L);
                Integer titleRes = 2131886772;
                Integer leftTextRes = 2131887277;
                Integer rightTextRes = 2131886784;
                composer.startReplaceableGroup(1573791215);
                Function0<Unit> function0 = this.onPrimaryClick;
                // The wrapper is rebuilt only when onPrimaryClick differs from the last one seen
                // or nothing has been remembered yet. TaggedCallback with id 0 calls the lambda
                // only when it is non-null.
                boolean changed = composer.changed(function0);
                Object remembered = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (changed || remembered == empty) {
                    remembered = new TaggedCallback(function0, 0);
                    composer.updateRememberedValue(remembered);
                }
                composer.endReplaceableGroup();
                composer.startReplaceableGroup(1573794545);
                Function0<Unit> function02 = this.onSecondaryClick;
                // The same remember step applies to onSecondaryClick, using TaggedNavigationAction
                // with id 0, which also skips a null lambda.
                boolean changed2 = composer.changed(function02);
                Object remembered2 = composer.rememberedValue();
                if (changed2 || remembered2 == empty) {
                    remembered2 = new TaggedNavigationAction(function02, 0);
                    composer.updateRememberedValue(remembered2);
                }
                composer.endReplaceableGroup();
                TopBarKt.TopBarWithResIds(null, titleRes, leftTextRes, rightTextRes, 0L, 0L, null, (Function0) remembered, (Function0) remembered2, topBarContentType, topBarContentType2, 0L, 0L, 0L, contentColor, surfaceColor, 0.0f, false, false, false, false, null, false, accentColor, null, false, contentColor, 0.0f, composer, 805306368, 221190, 12607488, 192886897);
                composer.endReplaceableGroup();
            }
        }
        return Unit.INSTANCE;
    }
}
