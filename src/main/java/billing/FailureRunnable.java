/*
 * Runnable that reports error code 25 with a fixed message to a HistoryMergeCallback when run.
 */
package billing;

import billing.query.HistoryMergeCallback;

public final class FailureRunnable implements Runnable {
	public final HistoryMergeCallback dispatcher;

	public FailureRunnable(HistoryMergeCallback dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		dispatcher.onError(25, "");
	}
}
