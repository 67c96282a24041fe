/*
 * Runs one of three actions, chosen by kind. Kind 0 calls a plain callback, and kind 1 cancels
 * watermark-removal loading on a VideoRemoveWatermarkScreen's state holder. Any other kind opens a
 * store page for a forced upgrade from a ForcedUpgradeDialog. That path reads a URL from the
 * dialog's arguments and parses it, tries the store app first and then any app that can view the
 * URL, and logs each outcome under the product_config tag. target must have the type its kind
 * expects, or the cast fails.
 */
package com.lormeren.video.business.ralmevel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lormeren.video.business.magic.background.ForcedUpgradeStoreAction;
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen;
import com.lormeren.video.dialog.ForcedUpgradeDialog;
import com.lormeren.video.dialog.GooglePlayFallbackMessage;
import com.nordadex.konnect.logger.Logger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.log.LoggerExtensionsKt;
import logging.LoggerProvider;

public final class ExternalLinkAction implements Function0 {
    public final int kind;
    public final Object target;

    public /* synthetic */ ExternalLinkAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((Function0) obj).invoke();
                return Unit.INSTANCE;
            case 1:
                ((VideoRemoveWatermarkScreen) obj).getStateHolder().cancelRmWatermarkLoading();
                return Unit.INSTANCE;
            default:
                ForcedUpgradeDialog forcedUpgradeDialog = (ForcedUpgradeDialog) obj;
                // requireArguments throws if the dialog has no arguments bundle. A missing or
                // blank store_url falls back to the built-in store address, so an empty or
                // all-space string never reaches Uri.parse.
                String str = forcedUpgradeDialog.requireArguments().getString("store_url");
                if (str != null) {
                    if (StringsKt.isBlank(str)) {
                        str = null;
                    }
                    if (str == null) {
                        str = "https://play.google.com/store/apps/details?id=com.lormeren.video";
                    }
                } else {
                    str = "https://play.google.com/store/apps/details?id=com.lormeren.video";
                }
                Object result;
                // Parsing is wrapped in a Result, so any throwable becomes a failure that is
                // logged below instead of escaping.
                try {
                    Result.Companion companion = Result.Companion;
                    result = Uri.parse(str);
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error == null) {
                    Uri uri = (Uri) result;
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        // Limiting the intent to the store package opens the link in the store app
                        // when it is installed; otherwise startActivity throws
                        // ActivityNotFoundException.
                        intent.setPackage("com.android.vending");
                        forcedUpgradeDialog.startActivity(intent);
                        Logger.info(LoggerProvider.getLogger(), "product_config", new ForcedUpgradeStoreAction(2));
                        return Unit.INSTANCE;
                    } catch (ActivityNotFoundException unused) {
                        // Without the Play Store app, let any handler open the link.
                        try {
                            forcedUpgradeDialog.startActivity(new Intent("android.intent.action.VIEW", uri));
                            Logger.info(LoggerProvider.getLogger(), "product_config", new GooglePlayFallbackMessage());
                            return Unit.INSTANCE;
                        } catch (ActivityNotFoundException e) {
                            LoggerExtensionsKt.logWithStackTrace(LoggerProvider.getLogger(), "product_config", "no activity can open forced upgrade store url", e);
                            return Unit.INSTANCE;
                        }
                    }
                } else {
                    LoggerExtensionsKt.logWithStackTrace(LoggerProvider.getLogger(), "product_config", "invalid forced upgrade store url", error);
                    return Unit.INSTANCE;
                }
        }
    }
}
