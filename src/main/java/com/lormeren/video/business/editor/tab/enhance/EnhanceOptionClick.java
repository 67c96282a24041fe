/*
 * Click handler for one enhance option. While an enhancement is in progress, tapping a different
 * type calls onBlocked. Otherwise, the option's type goes to onTypeSelected.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceOptionClick implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ boolean inProgress;
    public final /* synthetic */ com.lormeren.video.business.editor.tab.enhance.EnhanceOption option;
    public final /* synthetic */ com.lormeren.video.business.enhance.guide.EnhanceType currentType;
    public final /* synthetic */ kotlin.jvm.functions.Function0 onBlocked;
    public final /* synthetic */ kotlin.jvm.functions.Function1 onTypeSelected;

    public /* synthetic */ EnhanceOptionClick(boolean inProgress, com.lormeren.video.business.editor.tab.enhance.EnhanceOption option, com.lormeren.video.business.enhance.guide.EnhanceType currentType, kotlin.jvm.functions.Function0 onBlocked, kotlin.jvm.functions.Function1 onTypeSelected) {
        this.inProgress = inProgress;
        this.option = option;
        this.currentType = currentType;
        this.onBlocked = onBlocked;
        this.onTypeSelected = onTypeSelected;
    }

    @Override
    public final java.lang.Object invoke() {
        boolean inProgress = this.inProgress;
        com.lormeren.video.business.editor.tab.enhance.EnhanceOption enhanceOption = this.option;
        // While in progress, tapping the option whose type equals currentType does nothing at all:
        // it neither blocks nor reselects.
        if (inProgress) {
            if (enhanceOption.getEnhanceType() != this.currentType) {
                // A tap on any other type during progress only runs onBlocked and leaves the
                // selection as it was.
                this.onBlocked.invoke();
            }
        } else {
            // When idle, the type is forwarded even if it already is the current one, so
            // onTypeSelected must tolerate repeated values.
            com.lormeren.video.business.enhance.guide.EnhanceType enhanceType = enhanceOption.getEnhanceType();
            this.onTypeSelected.invoke(enhanceType);
        }
        return kotlin.Unit.INSTANCE;
    }
}
