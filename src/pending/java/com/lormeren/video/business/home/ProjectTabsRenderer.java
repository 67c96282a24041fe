/*
 * Draws one tab per entry in HomeProjectTabs.projectTabs, in list order. Each tab is selected only
 * when its position equals the pager's current page, e.g. on page 1 only the second tab is. Its
 * click action is a PagerScrollAction remembered in the composer and rebuilt only when its index,
 * pager state or scope changes. The tab content is a ProjectTabContent built from the index,
 * tabSelection, context, tab type and pager state.
 */
package com.lormeren.video.business.home;

import android.content.Context;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.material3.TabKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProjectTabsRenderer implements Function2 {
    public final PagerState pagerState;
    public final kotlinx.coroutines.CoroutineScope coroutineScope;
    public final boolean enabled;
    public final Pair<Boolean, Boolean> tabSelection;
    public final Context context;

    public ProjectTabsRenderer(PagerState pagerState, kotlinx.coroutines.CoroutineScope coroutineScope, boolean enabled, Pair<Boolean, Boolean> tabSelection, Context context) {
        this.pagerState = pagerState;
        this.coroutineScope = coroutineScope;
        this.enabled = enabled;
        this.tabSelection = tabSelection;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        // Nothing changed and skipping is allowed: leave the group as it is
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            int index = 0;
            for (Object item : HomeProjectTabs.projectTabs) {
                int nextIndex = index + 1;
                // The index becomes negative only if the int wraps past its maximum, which throws
                // rather than producing a wrong position.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                ProjectTabType projectTabType = (ProjectTabType) item;
                PagerState pagerState = this.pagerState;
                // The current page is read on every pass, so the selected tab follows the pager as
                // it moves.
                boolean selected = index == pagerState.getCurrentPage();
                composer.startReplaceableGroup(1563571612);
                // The non-short-circuit | makes every changed call run on every pass, keeping the
                // values the composer records in the same order each time.
                boolean indexOrPagerChanged = composer.changed(index) | composer.changed(pagerState);
                kotlinx.coroutines.CoroutineScope coroutineScope = this.coroutineScope;
                boolean inputsChanged = indexOrPagerChanged | composer.changedInstance(coroutineScope);
                // Reuse the remembered click action unless its inputs changed
                Object remembered = composer.rememberedValue();
                if (inputsChanged || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    remembered = new PagerScrollAction(index, pagerState, coroutineScope);
                    composer.updateRememberedValue(remembered);
                }
                Function0 onTabClick = (Function0) remembered;
                composer.endReplaceableGroup();
                // selected marks the active tab, and the last argument is the negation of enabled,
                // so enabled true passes false.
                TabKt.a(12582912, 116, 0L, 0L, null, composer, null, onTabClick, androidx.compose.runtime.internal.a_2.b(composer, 704454018, new ProjectTabContent(index, this.tabSelection, this.context, projectTabType, pagerState)), selected, !this.enabled);
                // nextIndex was computed before the body, so the increment also happens after a
                // skipped or rebuilt remember.
                index = nextIndex;
            }
        }
        return Unit.INSTANCE;
    }
}
