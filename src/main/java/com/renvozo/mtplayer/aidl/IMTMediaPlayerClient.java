package com.renvozo.mtplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.os.Bundle;

/**
 * The player events a session sends back to its client.
 * Binder interface in the form the AIDL compiler gives: Stub is the service side, Proxy the
 * caller side; every call is one transaction.
 */
public interface IMTMediaPlayerClient extends IInterface {
    boolean onCompletion() throws RemoteException;

    boolean onError(int what, int extra) throws RemoteException;

    boolean onInfo(int what, int extra) throws RemoteException;

    void onSeekComplete(boolean success) throws RemoteException;

    void onPrepared() throws RemoteException;

    void onIsBuffering(boolean buffering) throws RemoteException;

    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) throws RemoteException;

    void onBufferingProgress(int percent) throws RemoteException;

    void onPlayStateChange(int playState) throws RemoteException;

    boolean onNativeInvoke(int what, Bundle args) throws RemoteException;

    abstract class Stub extends Binder implements IMTMediaPlayerClient {
        private static final String DESCRIPTOR = "com.renvozo.mtplayer.aidl.IMTMediaPlayerClient";

        static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSeekComplete = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onPrepared = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onIsBuffering = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onVideoSizeChanged = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onBufferingProgress = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onPlayStateChange = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onNativeInvoke = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMTMediaPlayerClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMTMediaPlayerClient) {
                return (IMTMediaPlayerClient) local;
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
                case TRANSACTION_onCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = onCompletion();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    boolean result = onError(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    boolean result = onInfo(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onSeekComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    onSeekComplete(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    onPrepared();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onIsBuffering: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    onIsBuffering(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoSizeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    onVideoSizeChanged(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBufferingProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onBufferingProgress(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlayStateChange: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onPlayStateChange(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNativeInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    Bundle arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    boolean result = onNativeInvoke(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMTMediaPlayerClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean onCompletion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onCompletion, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onError(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onInfo(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(Stub.TRANSACTION_onInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSeekComplete(boolean success) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onSeekComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepared() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onPrepared, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIsBuffering(boolean buffering) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(buffering ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onIsBuffering, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeInt(sarNum);
                    data.writeInt(sarDen);
                    remote.transact(Stub.TRANSACTION_onVideoSizeChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBufferingProgress(int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);
                    remote.transact(Stub.TRANSACTION_onBufferingProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlayStateChange(int playState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(playState);
                    remote.transact(Stub.TRANSACTION_onPlayStateChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onNativeInvoke(int what, Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    if (args != null) { data.writeInt(1); args.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(Stub.TRANSACTION_onNativeInvoke, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
