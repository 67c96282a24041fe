/*
 * Runnable that reports error code 25 with a fixed message to a ListCallback.
 */
package billing;

import app.billing.ListCallback;

public final class InitFailureRunnable implements Runnable {
	public final ListCallback callback;

	public InitFailureRunnable(ListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onError(25, "");
	}
}
