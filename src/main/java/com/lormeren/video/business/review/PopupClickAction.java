/*
 * Handles a rating tap in the review dialog. It logs a PopupClick event with the tapped value and
 * stores the value in Compose state. It then restarts the dialog's follow-up coroutine, handing it
 * the rating and extra states.
 */
package com.lormeren.video.business.review;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwnerKt;

import app.analytics2.AnalyticsKt;
import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

public final class PopupClickAction implements Function1 {
    public final GoogleReviewDialog dialog;
    public final MutableState ratingState;
    public final MutableState extraState;

    public PopupClickAction(GoogleReviewDialog dialog, MutableState ratingState, MutableState extraState) {
        this.dialog = dialog;
        this.ratingState = ratingState;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer num = (Integer) obj;
        int intValue = num.intValue();
        GoogleReviewDialog.Route route = GoogleReviewDialog.ROUTE;
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        AnalyticsKt.getAnalytics().logEvent("PopupClick", new PopupButtonTracker(intValue));
        GoogleReviewDialog googleReviewDialog = this.dialog;
        // Rapid taps don't pile up coroutines, because each earlier job is cancelled before the
        // next is stored; a null cause gives the default CancellationException.
        Job jobSupport = googleReviewDialog.job;
        if (jobSupport != null) {
            jobSupport.cancel((java.util.concurrent.CancellationException) null);
        }
        // Written before launch, so the state already holds the new rating when the coroutine
        // begins.
        this.ratingState.setValue(num);
        // Launched in the dialog's lifecycle scope, so it is also cancelled when that lifecycle is
        // destroyed; the job is kept for the next tap to cancel.
        googleReviewDialog.job = kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(googleReviewDialog), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GoogleReviewDialog$onCreateView$1$2$1$1(this.ratingState, this.extraState, googleReviewDialog, null));
        return Unit.INSTANCE;
    }
}
