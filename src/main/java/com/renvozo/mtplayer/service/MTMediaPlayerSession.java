/*
 * Runs an MTMediaPlayer behind the session binder interface. Control and query calls from the
 * remote caller are forwarded straight to the player. Player events go back through a client
 * registered with setMediaPlayerClient. The constructor registers the session as every player
 * listener, so events arriving before a client is set are dropped. Each callback reads the client
 * field once, swallows any exception from the remote call, and returns false where a boolean is
 * expected. The session also keeps the last Surface it was given and releases it when it is
 * replaced or when the session is released.
 */
package com.renvozo.mtplayer.service;

import android.os.Bundle;
import android.os.IBinder;
import android.view.Surface;

import com.renvozo.mtplayer.IMediaPlayer;
import com.renvozo.mtplayer.MTMediaPlayer;
import com.renvozo.mtplayer.aidl.IMTMediaPlayerClient;
import com.renvozo.mtplayer.aidl.IMTMediaPlayerSession;

public class MTMediaPlayerSession extends IMTMediaPlayerSession.Stub implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingProgressListener, IMediaPlayer.OnIsBufferingListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnPlayStateChangeListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnNativeInvokeListener {
    private final MTMediaPlayer player;
    /**
     * Null until setMediaPlayerClient is called, or when it is called with null. Every callback
     * checks for null before using it.
     */
    private IMTMediaPlayerClient client;

    private Surface mSurface;
    /**
     * Stack traces are printed only after setNativeLogLevel sets a level other than the initial 8.
     */
    private int logLevel = 8;

    public MTMediaPlayerSession() {
        player = new MTMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnIsBufferingListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnPlayStateChangeListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnNativeInvokeListener(this);
    }

    /**
     * Exceptions from client calls are never rethrown. This method is the only place they are
     * reported.
     */
    private void printLogStack(Throwable tr) {
        if (logLevel != 8) {
            tr.printStackTrace();
        }
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return player.getDataSource();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getOptionLong(int category, String name) {
        return player.getOptionLong(category, name);
    }

    @Override
    public int getPlayState() {
        return player.getPlayState();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        return player.getVideoSarDen();
    }

    @Override
    public int getVideoSarNum() {
        return player.getVideoSarNum();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void onBufferingProgress(IMediaPlayer mp, int percent) {
        // Copying the field into a local keeps the null check and the call on the same client,
        // even if setMediaPlayerClient replaces it in between.
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                client.onBufferingProgress(percent);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
    }

    @Override
    public boolean onCompletion(IMediaPlayer mp) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                // The client's answer becomes this listener's return value to the player. With no
                // client, or when the call throws, the result is false.
                return client.onCompletion();
            } catch (Exception e) {
                printLogStack(e);
            }
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                return client.onError(what, extra);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                return client.onInfo(what, extra);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
        return false;
    }

    @Override
    public void onIsBuffering(IMediaPlayer mp, boolean onIsBuffering) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                client.onIsBuffering(onIsBuffering);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                return client.onNativeInvoke(what, args);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
        return false;
    }

    @Override
    public void onPlayStateChange(int state) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                client.onPlayStateChange(state);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                client.onPrepared();
            } catch (Exception e) {
                printLogStack(e);
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp, boolean seekSuccess) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                client.onSeekComplete(seekSuccess);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        IMTMediaPlayerClient client = this.client;
        if (client != null) {
            try {
                client.onVideoSizeChanged(width, height, sarNum, sarDen);
            } catch (Exception e) {
                printLogStack(e);
            }
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    /**
     * Clears the field after releasing, so a second call finds null and does nothing.
     */
    private void releaseSurface() {
        Surface surface = this.mSurface;
        if (surface != null) {
            surface.release();
        }
        this.mSurface = null;
    }

    /**
     * The held surface is released before the player.
     */
    @Override
    public void release() {
        releaseSurface();
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void seekTo(long millis) {
        player.seekTo(millis);
    }

    @Override
    public void setAudioVolume(float volume) {
        player.setAudioVolume(volume);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    @Override
    public void setDataSource(String path) {
        player.setDataSource(path);
    }

    @Override
    public void setHardRealTime(boolean enable) {
        player.setHardRealTime(enable);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /**
     * Wraps the raw binder in the client interface. Passing null clears the client, so later
     * events are dropped.
     */
    @Override
    public void setMediaPlayerClient(IBinder callBack) {
        this.client = IMTMediaPlayerClient.Stub.asInterface(callBack);
    }

    /**
     * The level is stored for printLogStack and also passed to a static native method called on
     * the class, not on this session's player.
     */
    @Override
    public void setNativeLogLevel(int level) {
        this.logLevel = level;
        MTMediaPlayer.native_setLogLevel(level);
    }

    @Override
    public void setOption(int category, String name, String value) {
        player.setOption(category, name, value);
    }

    @Override
    public void setOptionLong(int category, String name, long value) {
        // Resolves to the player's long setOption overload, keeping the value's numeric type.
        player.setOption(category, name, value);
    }

    @Override
    public void setPlaybackRate(float rate) {
        player.setPlaybackRate(rate);
    }

    @Override
    public void setRtspUseTcp(boolean rtsp_tcp) {
        player.setRtspUseTcp(rtsp_tcp);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        player.setScreenOnWhilePlaying(screenOnWhilePlaying);
    }

    /**
     * The previous surface is released first. The new one is stored so that a later replacement or
     * release can release it too.
     */
    @Override
    public void setSurface(Surface surface) {
        releaseSurface();
        this.mSurface = surface;
        player.setSurface(surface);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }
}
