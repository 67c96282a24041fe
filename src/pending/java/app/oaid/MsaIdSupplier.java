/*
 * Adapts an MsaClient to the MDID supplier interface. init stores the SDK as the listener, then
 * binds the client's service, or reports unsupported at once when no client is set.
 * notifyListener, the IdServiceCallback hook, passes isSupported and this supplier to the
 * listener. notifyUnsupported passes false and a DefaultSupplier instead. Every id getter returns
 * an empty string when the client is missing, unsupported or returns null.
 */
package app.oaid;

import com.bun.lib.sysParamters;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.supplier.msa.MsaClient;
import com.bun.supplier.DefaultSupplier;
import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

import callback.IdServiceCallback;

public final class MsaIdSupplier implements InnerIdSupplier, IdServiceCallback {
    public MsaClient msaClient;
    public MdidSdk listener;

    @Override
    public void notifyListener() {
        // The MdidSdk is used here as a SupplierListener, and a call before init finds it null and
        // does nothing.
        SupplierListener listener = this.listener;
        if (listener != null) {
            listener.OnSupport(this.isSupported(), this);
        }
    }

    @Override
    public void notifyUnsupported() {
        SupplierListener listener = this.listener;
        if (listener != null) {
            listener.OnSupport(false, new DefaultSupplier());
        }
    }

    @Override
    public void init(MdidSdk sdk)
    {
        // The listener is stored before any branch, so notifyUnsupported below can reach it.
        this.listener = sdk;
        if (this.msaClient != null) {
            this.msaClient.BindService(sysParamters.d());
        } else {
            this.notifyUnsupported();
        }
    }

    @Override
    public String getAAID()
    {
        // isSupported is false for a null client, so msaClient is dereferenced below only when it
        // is set.
        if (!this.isSupported()) {
            return "";
        }
        String aaid = this.msaClient.getAAID();
        if (aaid == null) {
            return "";
        }
        return aaid;
    }

    @Override
    public String getOAID()
    {
        if (!this.isSupported()) {
            return "";
        }
        String oaid = this.msaClient.getOAID();
        if (oaid == null) {
            return "";
        }
        return oaid;
    }

    @Override
    public String getUDID()
    {
        if (!this.isSupported()) {
            return "";
        }
        String udid = this.msaClient.getUDID();
        if (udid == null) {
            return "";
        }
        return udid;
    }

    @Override
    public String getVAID()
    {
        if (!this.isSupported()) {
            return "";
        }
        String vaid = this.msaClient.getVAID();
        if (vaid == null) {
            return "";
        }
        return vaid;
    }

    @Override
    public boolean isSupported()
    {
        // A missing client counts as unsupported rather than an error.
        return this.msaClient != null ? this.msaClient.isSupported() : false;
    }

    @Override
    public void shutDown()
    {
        // Shutting down without a client does nothing.
        if (this.msaClient != null) {
            this.msaClient.shutdown();
        }
    }

    @Override
    public boolean a() {
        return false;
    }
}
