package com.renvozo.mtplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;


/**
 * The player service: makes a player session in its process.
 * Binder interface in the form the AIDL compiler gives: Stub is the service side, Proxy the
 * caller side; every call is one transaction.
 */
public interface IMTMediaPlayerService extends IInterface {
    IMTMediaPlayerSession createPlayerSession() throws RemoteException;

    abstract class Stub extends Binder implements IMTMediaPlayerService {
        private static final String DESCRIPTOR = "com.renvozo.mtplayer.aidl.IMTMediaPlayerService";

        static final int TRANSACTION_createPlayerSession = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMTMediaPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMTMediaPlayerService) {
                return (IMTMediaPlayerService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_createPlayerSession: {
                    data.enforceInterface(DESCRIPTOR);
                    IMTMediaPlayerSession result = createPlayerSession();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMTMediaPlayerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IMTMediaPlayerSession createPlayerSession() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_createPlayerSession, data, reply, 0);
                    reply.readException();
                    return IMTMediaPlayerSession.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
