package oaid;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client of a vendor's bound id service: each vendor's reader turns the service binder into the
 * device's OAID.
 */
public final class OaidBinderClient {

    /** Reads the OAID from a vendor service's binder. */
    public interface IdReader {
        String a(IBinder iBinder) throws RemoteException;
    }

    private OaidBinderClient() {
    }
}
