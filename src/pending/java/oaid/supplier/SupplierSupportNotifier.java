/*
 * Tells the MdidSdk callback whether identifiers are available, passing either the given
 * OaidSupplier or a DefaultSupplier depending on the platform level. OaidSupplier.g starts it on a
 * new thread.
 */
package oaid.supplier;

import android.os.Build;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.DefaultSupplier;

import com.renvozo.debug.Logger;

public final class SupplierSupportNotifier implements Runnable {
    public final OaidSupplier supplier;
    public final MdidSdk listener;

    public SupplierSupportNotifier(OaidSupplier oaidSupplier, MdidSdk mdidSdk) {
        this.supplier = oaidSupplier;
        this.listener = mdidSdk;
    }

    @Override
    public final void run() {
        OaidSupplier oaidSupplier = this.supplier;
        try {
            // Older systems get the default supplier instead
            if (Build.VERSION.SDK_INT < 28) {
                this.listener.OnSupport(false, new DefaultSupplier());
            } else {
                // On API level 28 and above, support comes from OaidSupplier.isSupported, which
                // runs OaidHelper.getInstance on this background thread.
                this.listener.OnSupport(oaidSupplier.isSupported(), oaidSupplier);
            }
        } catch (Exception e) {
            Logger.error("vivosuplier", "exception", e);
        }
    }
}
