/*
 * Composable content that draws the enhance type list from values captured at construction: the
 * selected EnhanceType, three status flags, a type-selection callback and three actions. Compose
 * calls invoke with a Composer and a changed mask. The mask is only checked, and every call
 * redraws EnhanceTypeList with the same captured values.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ com.lormeren.video.business.enhance.guide.EnhanceType selectedType;
    public final /* synthetic */ boolean isEnhancing;
    public final /* synthetic */ boolean isEnhanced;
    public final /* synthetic */ boolean canEnhance;
    public final /* synthetic */ kotlin.jvm.functions.Function1 onTypeSelected;
    public final /* synthetic */ kotlin.jvm.functions.Function0 firstAction;
    public final /* synthetic */ kotlin.jvm.functions.Function0 secondAction;
    public final /* synthetic */ kotlin.jvm.functions.Function0 thirdAction;

    public /* synthetic */ EnhanceContent(com.lormeren.video.business.enhance.guide.EnhanceType selectedType, boolean isEnhancing, boolean isEnhanced, boolean canEnhance, kotlin.jvm.functions.Function1 onTypeSelected, kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, kotlin.jvm.functions.Function0 thirdAction, int i) {
        this.selectedType = selectedType;
        this.isEnhancing = isEnhancing;
        this.isEnhanced = isEnhanced;
        this.canEnhance = canEnhance;
        this.onTypeSelected = onTypeSelected;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast or the getClass call throws.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609);
        // The arguments keep the constructor's order. The three Function0 actions share one type,
        // so swapping any two would bind the wrong handlers without a compile error.
        com.lormeren.video.business.editor.tab.enhance.EnhanceComposablesKt.EnhanceTypeList(this.selectedType, this.isEnhancing, this.isEnhanced, this.canEnhance, this.onTypeSelected, this.firstAction, this.secondAction, this.thirdAction, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
