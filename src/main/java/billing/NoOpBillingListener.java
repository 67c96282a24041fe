/*
 * Billing listener that discards every result.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public final class NoOpBillingListener implements BillingResultListener {
	@Override
	public void onBillingResult(BillingResult result) {
		// No-op.
	}
}
