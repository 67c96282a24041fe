// Stand-in for a phone vendor's id service interface (com.bradalin.oarp.bun.lib.MsaIdInterface), which
// no registry serves. The vendor service is not rebuilt: asInterface hands back only an implementation
// living in this process (queryLocalInterface), else null, which callers report as no id.
package com.bradalin.oarp.bun.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface MsaIdInterface extends IInterface {

    boolean isSupported() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements MsaIdInterface {
        public static final String DESCRIPTOR = "com.bradalin.oarp.bun.lib.MsaIdInterface";

        public static MsaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MsaIdInterface ? (MsaIdInterface) local : null;
        }
    }
}
