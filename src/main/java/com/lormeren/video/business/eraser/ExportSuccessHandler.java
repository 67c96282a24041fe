/*
 * Runs when an export result arrives. For a non-null string, it logs a save event tagged for
 * eraser video and opens the save screen with that string as the only list entry. It also hands
 * the save screen a callback that shows the review dialog. A null value does nothing and still
 * returns Unit.
 */
package com.lormeren.video.business.eraser;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lormeren.video.analytics.SaveEventLogger2;
import com.lormeren.video.business.save.SaveScreenNavigationKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ExportSuccessHandler implements Function1 {
    public final EraserVideoScreen screen;

    public ExportSuccessHandler(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object value) {
        String it = (String) value;
        if (it != null) {
            EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
            EraserVideoScreen currentScreen = screen;
            SaveEventLogger2.INSTANCE.logSaveEvent((String) currentScreen.fallbackHolderLazy.getValue(), "eraser", "video", null, 1, null);
            // Kind 0 of MultiActionCallback opens the review dialog through this screen's nav
            // controller.
            SaveScreenNavigationKt.showSaveScreen(currentScreen.getNavController(), LifecycleOwnerKt.getLifecycleScope(currentScreen), null, false, CollectionsKt.listOf(it), true, new MultiActionCallback(currentScreen, 0));
        }
        return Unit.INSTANCE;
    }
}
