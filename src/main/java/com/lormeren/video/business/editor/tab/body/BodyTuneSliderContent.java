/*
 * Composable content that draws one SelectableTabItem from a captured index, selected index,
 * selected and enabled flags and click handler. Each call redraws it with the same fixed values.
 */
package com.lormeren.video.business.editor.tab.body;

public final /* synthetic */ class BodyTuneSliderContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ int index;
    public final /* synthetic */ int selectedIndex;
    public final /* synthetic */ boolean selected;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ kotlin.jvm.functions.Function0 onClick;

    public /* synthetic */ BodyTuneSliderContent(int index, int selectedIndex, boolean selected, boolean enabled, kotlin.jvm.functions.Function0 onClick, int i) {
        this.index = index;
        this.selectedIndex = selectedIndex;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast or getClass throws. The
        // item's flags come from a fixed constant rather than from that argument.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.lormeren.video.business.editor.tab.body.BodyTuneTabKt.SelectableTabItem(this.index, this.selectedIndex, this.selected, this.enabled, this.onClick, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
