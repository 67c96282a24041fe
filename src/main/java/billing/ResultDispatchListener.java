/*
 * Responds to any billing result by scheduling a FailureRunnable on the main thread, so the
 * HistoryMergeCallback receives error code 25 there.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor;

import billing.query.HistoryMergeCallback;

public final class ResultDispatchListener implements BillingResultListener {
	public final HistoryMergeCallback dispatcher;

	public ResultDispatchListener(HistoryMergeCallback dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onBillingResult(BillingResult result) {
		// The result is ignored, and every call posts a new runnable.
		MainThreadExecutor.execute(new FailureRunnable(dispatcher));
	}
}
