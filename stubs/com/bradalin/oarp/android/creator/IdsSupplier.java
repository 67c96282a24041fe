// Stand-in for a phone vendor's id service interface (com.bradalin.oarp.android.creator.IdsSupplier),
// which no registry serves. The vendor service is not rebuilt: asInterface hands back only a supplier
// living in this process (queryLocalInterface), else null, which callers report as no id.
package com.bradalin.oarp.android.creator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IdsSupplier extends IInterface {

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IdsSupplier {
        public static final String DESCRIPTOR = "com.bradalin.oarp.android.creator.IdsSupplier";

        public static IdsSupplier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IdsSupplier ? (IdsSupplier) local : null;
        }
    }
}
