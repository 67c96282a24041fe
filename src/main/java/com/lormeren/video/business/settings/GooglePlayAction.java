/*
 * Runs one of three actions chosen by kind. Kind 0 opens the app's Google Play page from the
 * settings screen with a VIEW intent. Any failure is caught into a Result, then logged with its
 * stack trace and whether the app came from the store, and a toast is shown. Kind 1 returns a
 * cancel message built from an exception, and any other kind releases the eliminate mode's frame
 * if there is one. The arg field must match the type its kind expects.
 */
package com.lormeren.video.business.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import appcontext.AppContextHolder;
import app.log.LoggerExtensionsKt;
import logging.LoggerProvider;

import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode;
import com.lormeren.video.utils.SystemUtils;
import com.lormeren.video.utils.XToast;
import com.nordadex.konnect.logger.Logger;
import com.nordadex.pixrendercore.node.PEFrame;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GooglePlayAction implements Function0 {
    public final int kind;
    public final Object arg;

    public GooglePlayAction(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Throwable e;
        switch (this.kind) {
            case 0:
                Fragment fragment = (SettingsScreen) this.arg;
                Object result;
                // Catching every Throwable into a Result keeps a failed launch, such as no
                // activity able to handle the intent, from crashing the screen; the failure is
                // reported below.
                try {
                    Result.Companion companion = Result.Companion;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(268468224);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lormeren.video"));
                    // resolveActivity checks whether any installed activity can handle the intent;
                    // when one can, the intent is tied to the store package.
                    if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                        intent.setPackage("com.android.vending");
                    } else {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lormeren.video"));
                    }
                    fragment.startActivity(intent);
                    result = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    Result.Companion companion2 = Result.Companion;
                    result = ResultKt.createFailure(throwable);
                }
                // Only a Failure carries an exception, so e stays null after a successful launch
                // and the error path is skipped.
                e = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (e != null) {
                    AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                    Logger logger = LoggerProvider.getLogger();
                    // getContext is null when the fragment is detached; the log then shows null in
                    // place of the store-install flag.
                    Context context = fragment.getContext();
                    LoggerExtensionsKt.logWithStackTrace(logger, "SettingsScreen", "open google play fail.isInstallGooglePlay:" + (context != null ? Boolean.valueOf(SystemUtils.INSTANCE.isAppDownloadedFromGooglePlay(context)) : null), e);
                    XToast.INSTANCE.show("Can't open Google Play.");
                }
                return Unit.INSTANCE;
            case 1:
                return "mtaigc whacky cancel: " + ((Exception) this.arg);
            default:
                PEFrame pEFrame = ((PEEliminateMode) this.arg).getFrame();
                // getFrame can return null, so release runs only when a frame exists.
                if (pEFrame != null) {
                    pEFrame.release();
                }
                return Unit.INSTANCE;
        }
    }
}
