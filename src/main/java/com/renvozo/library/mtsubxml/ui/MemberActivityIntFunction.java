/*
 * Adapts VipSubMixedMemberActivity.switchTab to a Kotlin one-argument function, so Kotlin-style
 * callers can hand it a boxed position and always get Unit back.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import billing.model.EntranceCategoryConfigListData;

/**
 * Forwards a tab index to the activity's switchTab.
 */
public final class MemberActivityIntFunction implements Function1<Integer, Unit> {
    public final VipSubMixedMemberActivity activity;

    public MemberActivityIntFunction(VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.activity = vipSubMixedMemberActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Integer num) {
        // Unboxing here means a null argument throws NullPointerException before switchTab is
        // reached.
        int intValue = num.intValue();
        EntranceCategoryConfigListData memberPageLogger = VipSubMixedMemberActivity.defaultPointArgs;
        this.activity.switchTab(intValue);
        return Unit.INSTANCE;
    }
}
