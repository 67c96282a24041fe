/*
 * Responds to any billing result by scheduling an InitFailureRunnable on the main thread. That
 * runnable reports an error to the ListCallback.
 */
package billing;

import app.billing.ListCallback;

import com.android.billingclient.api.BillingResult;
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor;

public final class InitCallbackListener implements BillingResultListener {
	public final ListCallback callback;

	public InitCallbackListener(ListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onBillingResult(BillingResult result) {
		// The result is ignored, so every call leads to the same error report.
		MainThreadExecutor.execute(new InitFailureRunnable(callback));
	}
}
