/*
 * Runnable that hands a supplier to the MdidSdk support callback, choosing it by Android version,
 * and prints any exception instead of rethrowing it.
 */
package app.device.oaid;

import android.os.Build;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.DefaultSupplier;

import device.OaidSupport;

public final class OaidSupplierRunnable implements Runnable {
    public final OaidSupplierListener listener;
    public final MdidSdk sdk;

    public OaidSupplierRunnable(OaidSupplierListener listener, MdidSdk sdk) {
        this.listener = listener;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        try {
            MdidSdk mdidSdk = sdk;
            // Android 9 and lower get the default supplier.
            if (Build.VERSION.SDK_INT <= 28) {
                mdidSdk.OnSupport(false, new DefaultSupplier());
            } else {
                // From API 29 onward the shared OaidSupport.isSupported flag and the listener are
                // passed instead.
                mdidSdk.OnSupport(OaidSupport.isSupported, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
