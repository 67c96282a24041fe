package com.renvozo.mtplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.view.Surface;

/**
 * One player running in the player service.
 * Binder interface in the form the AIDL compiler gives: Stub is the service side, Proxy the
 * caller side; every call is one transaction.
 */
public interface IMTMediaPlayerSession extends IInterface {
    void setMediaPlayerClient(IBinder callBack) throws RemoteException;

    void setDataSource(String path) throws RemoteException;

    String getDataSource() throws RemoteException;

    void setSurface(Surface surface) throws RemoteException;

    void prepareAsync() throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void reset() throws RemoteException;

    void release() throws RemoteException;

    void seekTo(long millis) throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    int getPlayState() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isLooping() throws RemoteException;

    void setLooping(boolean looping) throws RemoteException;

    int getVideoWidth() throws RemoteException;

    int getVideoHeight() throws RemoteException;

    int getVideoSarNum() throws RemoteException;

    int getVideoSarDen() throws RemoteException;

    void setAudioVolume(float volume) throws RemoteException;

    void setAutoPlay(boolean autoPlay) throws RemoteException;

    void setHardRealTime(boolean enable) throws RemoteException;

    void setNativeLogLevel(int level) throws RemoteException;

    void setOption(int category, String name, String value) throws RemoteException;

    void setOptionLong(int category, String name, long value) throws RemoteException;

    long getOptionLong(int category, String name) throws RemoteException;

    void setPlaybackRate(float rate) throws RemoteException;

    void setRtspUseTcp(boolean rtspTcp) throws RemoteException;

    void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) throws RemoteException;

    abstract class Stub extends Binder implements IMTMediaPlayerSession {
        private static final String DESCRIPTOR = "com.renvozo.mtplayer.aidl.IMTMediaPlayerSession";

        static final int TRANSACTION_setMediaPlayerClient = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setDataSource = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getDataSource = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setSurface = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_prepareAsync = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getPlayState = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_isLooping = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setLooping = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getVideoWidth = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getVideoHeight = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getVideoSarNum = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getVideoSarDen = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setAudioVolume = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setAutoPlay = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setHardRealTime = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setNativeLogLevel = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setOption = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setOptionLong = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getOptionLong = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setPlaybackRate = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setRtspUseTcp = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setScreenOnWhilePlaying = IBinder.FIRST_CALL_TRANSACTION + 30;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMTMediaPlayerSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMTMediaPlayerSession) {
                return (IMTMediaPlayerSession) local;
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
                case TRANSACTION_setMediaPlayerClient: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder arg0 = data.readStrongBinder();
                    setMediaPlayerClient(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDataSource: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    setDataSource(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDataSource: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getDataSource();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface arg0 = data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null;
                    setSurface(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prepareAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    prepareAsync();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    seekTo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getDuration();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getPlayState: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPlayState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLooping: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isLooping();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setLooping: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    setLooping(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVideoWidth: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getVideoWidth();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getVideoHeight: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getVideoHeight();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getVideoSarNum: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getVideoSarNum();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getVideoSarDen: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getVideoSarDen();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setAudioVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    float arg0 = data.readFloat();
                    setAudioVolume(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAutoPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    setAutoPlay(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHardRealTime: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    setHardRealTime(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNativeLogLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    setNativeLogLevel(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOption: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    setOption(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOptionLong: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    long arg2 = data.readLong();
                    setOptionLong(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOptionLong: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    long result = getOptionLong(arg0, arg1);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_setPlaybackRate: {
                    data.enforceInterface(DESCRIPTOR);
                    float arg0 = data.readFloat();
                    setPlaybackRate(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRtspUseTcp: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    setRtspUseTcp(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setScreenOnWhilePlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    setScreenOnWhilePlaying(arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMTMediaPlayerSession {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setMediaPlayerClient(IBinder callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callBack);
                    remote.transact(Stub.TRANSACTION_setMediaPlayerClient, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDataSource(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(Stub.TRANSACTION_setDataSource, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDataSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDataSource, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSurface(Surface surface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (surface != null) { data.writeInt(1); surface.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(Stub.TRANSACTION_setSurface, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void prepareAsync() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_prepareAsync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_release, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(long millis) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(millis);
                    remote.transact(Stub.TRANSACTION_seekTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCurrentPosition, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDuration, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPlayState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPlayState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLooping() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isLooping, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLooping(boolean looping) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(looping ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setLooping, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVideoWidth() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVideoWidth, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVideoHeight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVideoHeight, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVideoSarNum() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVideoSarNum, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVideoSarDen() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVideoSarDen, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAudioVolume(float volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(volume);
                    remote.transact(Stub.TRANSACTION_setAudioVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAutoPlay(boolean autoPlay) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(autoPlay ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setAutoPlay, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHardRealTime(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setHardRealTime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNativeLogLevel(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    remote.transact(Stub.TRANSACTION_setNativeLogLevel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOption(int category, String name, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(category);
                    data.writeString(name);
                    data.writeString(value);
                    remote.transact(Stub.TRANSACTION_setOption, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOptionLong(int category, String name, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(category);
                    data.writeString(name);
                    data.writeLong(value);
                    remote.transact(Stub.TRANSACTION_setOptionLong, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getOptionLong(int category, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(category);
                    data.writeString(name);
                    remote.transact(Stub.TRANSACTION_getOptionLong, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlaybackRate(float rate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(rate);
                    remote.transact(Stub.TRANSACTION_setPlaybackRate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRtspUseTcp(boolean rtspTcp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rtspTcp ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setRtspUseTcp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(screenOnWhilePlaying ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setScreenOnWhilePlaying, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
