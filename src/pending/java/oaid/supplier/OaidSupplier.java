/*
 * Answers identifier requests by reading the static state of OaidHelper, first calling getInstance
 * with the stored context. Each getter returns the cached id if present. Otherwise it queries with
 * a type code (0 in getOAID, 1 in getVAID, 2 in getAAID) and rereads the cached field. g hands
 * support reporting to SupplierSupportNotifier, which calls isSupported. The getters never return
 * null and give an empty string instead. The context and packageName fields are not set in this
 * class.
 */
package oaid.supplier;

import identifier.OaidHelper;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.InnerIdSupplier;

public final class OaidSupplier implements InnerIdSupplier {
    public Context context;
    public String packageName;

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final void g(MdidSdk mdidSdk) {
        // Support reporting runs off the calling thread, and the Thread is not kept, so nothing
        // here can join or stop it.
        new Thread(new SupplierSupportNotifier(this, mdidSdk)).start();
    }

    @Override
    public final String getAAID() {
        String packageName = this.packageName;
        OaidHelper.getInstance(this.context);
        String aaid;
        if (!OaidHelper.supported) {
            aaid = null;
        } else {
            aaid = OaidHelper.aaid;
            if (aaid == null) {
                // Query the id, then register for updates once it is known
                OaidHelper.queryId(2, packageName);
                if (OaidHelper.aaidObserver == null && OaidHelper.aaid != null) {
                    OaidHelper.registerObserver(OaidHelper.context, 2, packageName);
                }
                aaid = OaidHelper.aaid;
            }
        }
        // TextUtils.isEmpty maps both a null and an empty cached value to "".
        return TextUtils.isEmpty(aaid) ? "" : aaid;
    }

    @Override
    public final String getOAID() {
        OaidHelper.getInstance(this.context);
        String oaid = null;
        if (OaidHelper.supported) {
            oaid = OaidHelper.oaid;
            if (oaid == null) {
                OaidHelper.queryId(0, null);
                // Unlike the AAID and VAID paths, the observer is registered here even when the
                // query left oaid null, and no package name is passed.
                if (OaidHelper.oaidObserver == null) {
                    OaidHelper.registerObserver(OaidHelper.context, 0, null);
                }
                oaid = OaidHelper.oaid;
            }
        }
        if (oaid == null) {
            return "";
        }
        return oaid;
    }

    @Override
    public final String getUDID() {
        return "";
    }

    @Override
    public final String getVAID() {
        String packageName = this.packageName;
        OaidHelper.getInstance(this.context);
        String vaid;
        if (!OaidHelper.supported) {
            vaid = null;
        } else {
            vaid = OaidHelper.vaid;
            if (vaid == null) {
                OaidHelper.queryId(1, packageName);
                if (OaidHelper.vaidObserver == null && OaidHelper.vaid != null) {
                    OaidHelper.registerObserver(OaidHelper.context, 1, packageName);
                }
                vaid = OaidHelper.vaid;
            }
        }
        return vaid == null ? "" : vaid;
    }

    @Override
    public final boolean isSupported() {
        OaidHelper.getInstance(this.context);
        return OaidHelper.supported;
    }

    @Override
    public final void shutDown() {
    }
}
