/*
 * Two no-argument actions selected by kind: kind 0 switches the screen's subscription dialogs, and
 * any other kind builds a log message about a stale querySubState failure from the target string.
 */
package com.lormeren.video.business.rmbg;

import com.lormeren.video.business.eraser.EraserBundleCreator;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.lormeren.video.data.datasource.api.ApiBaseUrl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveBgStaleSubStateHandler implements Function0 {
    public final int kind;
    public final Object target;

    public RemoveBgStaleSubStateHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RemoveBgScreen removeBgScreen = (RemoveBgScreen) this.target;
                // The share-to-export dialog is hidden before the recommend dialog is shown, so
                // both are never set visible by this action.
                RemoveBgScreen.subscriptionStateHolderOf(removeBgScreen).setShareToExportDialogVisibility(false);
                RemoveBgScreen.subscriptionStateHolderOf(removeBgScreen).setRecommendDialogVisibility(true);
                return Unit.INSTANCE;
            default:
                String str = (String) this.target;
                ApiBaseUrl.INSTANCE.getClass();
                // The request gid is the target string, and the text after the currentGid= label
                // is whatever ApiBaseUrl.getBaseUrl() returns at call time.
                return EraserBundleCreator.concatStrings("querySubState: ignore stale failure, requestGid=", str, ", currentGid=", ApiBaseUrl.getBaseUrl());
        }
    }
}
