/*
 * Wraps a BillingResultListener and forwards results to it. A listener that is also a Context is
 * held only weakly, so the wrapper does not keep it alive. hashCode and toString delegate to the
 * wrapped listener while it is reachable.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;

public final class WeakBillingListener implements BillingResultListener {
    public final BillingResultListener listener;
    public final WeakReference<BillingResultListener> weakListener;

    public WeakBillingListener(BillingResultListener listener) {
        // Exactly one of the two fields is non-null after construction. The strong field is null
        // for Context listeners, and the weak field is null for all others.
        if (listener instanceof Context) {
            weakListener = new WeakReference<>(listener);
            this.listener = null;
        } else {
            this.listener = listener;
            this.weakListener = null;
        }
    }

    @Override
    public void onBillingResult(BillingResult result) {
        // The strong path is tried first, and it returns at once so the weak path is not also run.
        if (listener != null) {
            listener.onBillingResult(result);
            return;
        }
        // After the Context is garbage-collected, get returns null and the result is silently
        // dropped.
        if (weakListener != null) {
            final BillingResultListener listener = weakListener.get();
            if (listener != null) {
                listener.onBillingResult(result);
            }
        }
    }

    @Override
    public int hashCode() {
        if (listener != null) {
            return listener.hashCode();
        }
        if (weakListener != null) {
            final BillingResultListener listener = weakListener.get();
            if (listener != null) {
                return listener.hashCode();
            }
        }
        // Once the weak referent is gone, the value falls back to the wrapper's own identity hash,
        // so it can differ from earlier calls.
        return super.hashCode();
    }

    @Override
    public String toString() {
        if (listener != null) {
            return listener.toString();
        }
        if (weakListener != null) {
            final BillingResultListener listener = weakListener.get();
            if (listener != null) {
                return listener.toString();
            }
        }
        return super.toString();
    }
}
