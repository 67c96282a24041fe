/*
 * Captures the arguments for one makeup list item. When the composer invokes it, it renders the
 * item by calling MakeupItem from the editor makeup tab with those arguments and the current
 * composer.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.data.database.entity.MakeUpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MakeupListContent implements Function2 {
    public final boolean expanded;
    public final LazyListState listState;
    public final String label;
    public final MakeUpEntity makeUp;
    public final Function0<Unit> onClick;
    public final Function1<String, Unit> onSelect;

    public MakeupListContent(boolean expanded, LazyListState listState, String label, MakeUpEntity makeUp,
                             Function0<Unit> onClick, Function1<? super String, Unit> onSelect, int changed) {
        this.expanded = expanded;
        this.listState = listState;
        this.label = label;
        this.makeUp = makeUp;
        this.onClick = onClick;
        // The wildcard callback is narrowed by an unchecked cast, so the same runtime object is
        // stored and later passed back as a raw Function1.
        this.onSelect = (Function1<String, Unit>) onSelect;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The forwarded mask is updateChangedFlags(1) whatever int the composer passes in, so
        // MakeupItem receives the same mask on every recomposition of this lambda.
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(1);
        com.lormeren.video.business.editor.tab.makeup.MakeupTabComposablesKt.MakeupItem(this.expanded, this.listState, this.label, this.makeUp, this.onClick, (Function1) this.onSelect, $composer, $changed1);
        return Unit.INSTANCE;
    }
}
