/*
 * Deferred no-argument action that starts payment on the fragment. It captures a product, an
 * activity, a pay platform and a result function, so the call can be handed around as a Kotlin
 * Function0 and run later.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import billing.model.ProductListData;

import com.renvozo.library.mtsub.core.config.MTSubConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductSelectAction implements Function0<Unit> {
    public final VipSubDialogFragment owner;
    public final ProductListData.ListData callback;
    public final FragmentActivity activity;
    public final MTSubConstants.OwnPayPlatform platform;
    public final Function1 action;

    public ProductSelectAction(VipSubDialogFragment dialogContext, ProductListData.ListData listData, FragmentActivity fragmentActivity, MTSubConstants.OwnPayPlatform ownPayPlatform, Function1 function1) {
        this.owner = dialogContext;
        this.callback = listData;
        this.activity = fragmentActivity;
        this.platform = ownPayPlatform;
        this.action = function1;
    }

    @Override
    public final Unit invoke() {
        // The trailing false is passed on every invocation, so this action never sets that flag.
        this.owner.startPayment(this.callback, this.activity, this.platform, this.action, false);
        // Returns Unit, as the Kotlin Function0 contract requires.
        return Unit.INSTANCE;
    }
}
