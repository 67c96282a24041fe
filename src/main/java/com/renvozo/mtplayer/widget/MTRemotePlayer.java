/*
 * Plays media through a player session held by a bound service, so every playback call becomes a
 * remote call on that session. prepareAsync binds the service if needed; once it connects, a
 * session is created and performPrepare pushes the data source, cached settings, surface and
 * recorded options before asking the session to prepare. Setters always store their value locally
 * and forward it only when a session exists, so settings made before binding are applied at
 * prepare time. Session callbacks arrive through playerClient and are passed on to the base class
 * listeners. release tears down the session and the binding, and clears the recorded options.
 */
package com.renvozo.mtplayer.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvozo.mtplayer.AbstractMediaPlayer;
import com.renvozo.mtplayer.aidl.IMTMediaPlayerClient;
import com.renvozo.mtplayer.aidl.IMTMediaPlayerService;
import com.renvozo.mtplayer.aidl.IMTMediaPlayerSession;
import com.renvozo.mtplayer.service.MTMediaPlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote-backed player whose session field starts null and is filled only after the service
 * connects. Every public method must cope with that null session.
 */
public class MTRemotePlayer extends AbstractMediaPlayer {

    /**
     * Lets the caller replace how the service connection is bound and unbound, for example to bind
     * through a different context.
     */
    public interface ServiceBinder {
        void bindService(ServiceConnection serviceConnection);

        void unBindService(ServiceConnection serviceConnection);
    }


    private static final String TAG = "MTRemotePlayer";

    /**
     * Error code passed to notifyOnError when prepare finds no session or a remote call fails
     * during prepare.
     */
    private static final int ERROR_REMOTE_SERVICE = -999;

    private Context context;

    /**
     * Read by performPrepare to decide whether to call start right after prepareAsync. pause
     * clears it when no session exists, and start sets it when no session exists.
     */
    private boolean autoPlayOnPrepared = true;

    private IMTMediaPlayerService    playerService;
    private IMTMediaPlayerSession    playerSession;
    private String                   videoPath;
    private Surface                  mSurface;
    /**
     * Also gates local output: printLogStack, setWakeMode and the holder variant of
     * setScreenOnWhilePlaying stay silent while this is 8. The value is forwarded to the session
     * as its native log level.
     */
    private int                      logLevel       = 8;
    private float                    playbackRate   = 1.0f;
    private float                    audioVolume    = 1.0f;
    private boolean                  looping        = false;
    private boolean                  isBuffering;
    private boolean                  isPlayCompleted;
    private boolean                  hardRealTime;
    private boolean                  rtspUseTcp;
    /**
     * Each entry is {category, name, value}. The value is either a String or a boxed Long, which
     * applyOptions uses to pick the remote setter. Entries are only appended, and are removed only
     * by release.
     */
    private final List<Object[]>     optionList     = new ArrayList<>();
    /**
     * The default binder needs context, so it only works when the Context constructor was used.
     */
    private ServiceBinder            serviceBinder  = new ServiceBinder() {
        @Override
        public void bindService(ServiceConnection serviceConnection) {
            Intent intent = new Intent(context, MTMediaPlayerService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void unBindService(ServiceConnection serviceConnection) {
            MTRemotePlayer.this.context.unbindService(serviceConnection);
        }
    };
    /**
     * True from the start of a bind request until the connection callback runs. It stops
     * prepareAsync from issuing a second bind while one is still pending.
     */
    private boolean                  isBindingService;

    /**
     * On connect, prepares immediately, so a prepareAsync made before binding completes takes
     * effect here.
     */
    private final ServiceConnection  serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBindingService = false;
            playerService = IMTMediaPlayerService.Stub.asInterface(service);
            performCreateSession();
            performPrepare();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service reference is dropped; an existing playerSession is kept, so getters
            // keep calling it and report failures through RemoteException.
            playerService = null;
        }
    };

    /**
     * Receives callbacks from the session and forwards each one to the matching notify method of
     * the base class, updating the local completion and buffering flags along the way.
     */
    private final IMTMediaPlayerClient.Stub playerClient     = new IMTMediaPlayerClient.Stub() {
        @Override
        public boolean onCompletion() {
            // Set before notifying, so listeners that call isPlayComplete already see true. The
            // flag also lets start resume a finished session.
            isPlayCompleted = true;
            return notifyOnCompletion();
        }

        @Override
        public boolean onError(int what, int extra) {
            return notifyOnError(what, extra);
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return notifyOnInfo(what, extra);
        }

        @Override
        public void onSeekComplete(boolean success) {
            notifyOnSeekComplete(success ? 1 : 0);
        }

        @Override
        public void onPrepared() {
            notifyonPrepared();
        }

        @Override
        public void onIsBuffering(boolean buffering) {
            isBuffering = buffering;
            notifyOnBufferingUpdate(buffering);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
            notifyOnVideoSizeChanged(width, height, sar_num, sar_den);
        }

        @Override
        public void onBufferingProgress(int percent) {
            // Maps progress to a buffering flag. For example, 50 gives true, while 100 or -1 give
            // false.
            onIsBuffering(percent >= 0 && percent < 100);
        }

        @Override
        public void onPlayStateChange(int playState) {
            notifyOnPlayStateChange(playState);
        }

        @Override
        public boolean onNativeInvoke(int what, Bundle args) {
            return notifyOnNativeInvoked(what, args);
        }

    };

    public MTRemotePlayer(Context context) {
        this.context = context;
    }

    /**
     * This constructor leaves context null, so the supplied binder must not depend on it.
     */
    public MTRemotePlayer(ServiceBinder binder) {
        this.serviceBinder = binder;
    }

    /**
     * Replays every recorded option in insertion order. Because options set while a session exists
     * are also recorded, they are sent again on each later prepare.
     */
    private void applyOptions() {
        if (playerSession == null) {
            return;
        }
        for (int i = 0; i < optionList.size(); i++) {
            Object[] option = optionList.get(i);
            // Unboxing casts. setOption(long) stores a Long, so the cast to long in the else
            // branch matches what that overload records.
            int id = (int) option[0];
            String name = (String) option[1];
            Object param = option[2];
            try {
                if (param instanceof String) {
                    playerSession.setOption(id, name, (String) param);
                } else {
                    playerSession.setOptionLong(id, name, (long) param);
                }
            } catch (RemoteException e) {
                printLogStack(e);
            }
        }
    }

    private void bindService() {
        serviceBinder.bindService(serviceConnection);
    }

    /**
     * On failure the session is left null, so the following performPrepare reports
     * ERROR_REMOTE_SERVICE.
     */
    private void performCreateSession() {
        if (playerService == null) {
            return;
        }
        try {
            playerSession = playerService.createPlayerSession();
        } catch (RemoteException e) {
            printLogStack(e);
            playerSession = null;
        }
    }

    /**
     * Without a data source nothing happens and no error is raised. The order matters: the client
     * is registered first so callbacks from later steps reach listeners, and settings, surface and
     * options are applied before prepareAsync so the session prepares with them.
     */
    private void performPrepare() {
        if (videoPath == null) {
            return;
        }
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            notifyOnError(ERROR_REMOTE_SERVICE, 0);
            return;
        }
        try {
            isPlayCompleted = false;
            curSession.setMediaPlayerClient(playerClient);
            curSession.setDataSource(videoPath);
            curSession.setNativeLogLevel(logLevel);
            // These setters write the cached values back to their fields and forward them through
            // playerSession, which is the same session as curSession here.
            setPlaybackRate(playbackRate);
            setAudioVolume(audioVolume);
            setLooping(looping);
            setAutoPlay(autoPlayOnPrepared);
            setHardRealTime(hardRealTime);
            setRtspUseTcp(rtspUseTcp);
            if (mSurface != null) {
                curSession.setSurface(mSurface);
            }
            applyOptions();
            curSession.prepareAsync();
            // Start is requested right after prepareAsync rather than waiting for onPrepared.
            if (autoPlayOnPrepared) {
                curSession.start();
            }
        } catch (RemoteException e) {
            printLogStack(e);
            notifyOnError(ERROR_REMOTE_SERVICE, 0);
        }
    }

    /**
     * Stack traces print for any log level except 8.
     */
    private void printLogStack(Throwable e) {
        switch (logLevel) {
            case 8:
                break;
            default:
                e.printStackTrace();
        }
    }

    private void unbindService() {
        // Cleared before unbinding because onServiceDisconnected is not guaranteed to run after a
        // deliberate unbind.
        playerService = null;
        serviceBinder.unBindService(serviceConnection);
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    @Override
    public long getCurrentPosition() {
        // Reads the field once, so the null check and the remote call use the same session even if
        // release clears the field meanwhile. The other methods follow the same pattern.
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            // Getters return 0 both when there is no session and when the remote call fails, so
            // callers cannot tell those cases apart from a real zero.
            return 0;
        }
        try {
            return curSession.getCurrentPosition();
        } catch (RemoteException e) {
            printLogStack(e);
            return 0;
        }
    }

    @Override
    public String getDataSource() {
        return videoPath;
    }

    @Override
    public long getDuration() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return 0;
        }
        try {
            return curSession.getDuration();
        } catch (RemoteException e) {
            printLogStack(e);
            return 0;
        }
    }

    @Override
    public long getOptionLong(int category, String name) {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return 0L;
        }
        try {
            return curSession.getOptionLong(category, name);
        } catch (RemoteException e) {
            printLogStack(e);
            return 0L;
        }
    }

    @Override
    public int getPlayState() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return 0;
        }
        try {
            return curSession.getPlayState();
        } catch (RemoteException e) {
            printLogStack(e);
            return 0;
        }
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    @Override
    public int getVideoHeight() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return 0;
        }
        try {
            return curSession.getVideoHeight();
        } catch (RemoteException e) {
            printLogStack(e);
            return 0;
        }
    }

    @Override
    public int getVideoSarDen() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return 0;
        }
        try {
            return curSession.getVideoSarDen();
        } catch (RemoteException e) {
            printLogStack(e);
            return 0;
        }
    }

    @Override
    public int getVideoSarNum() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return 0;
        }
        try {
            return curSession.getVideoSarNum();
        } catch (RemoteException e) {
            printLogStack(e);
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return 0;
        }
        try {
            return curSession.getVideoWidth();
        } catch (RemoteException e) {
            printLogStack(e);
            return 0;
        }
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    /**
     * True for every remote play state except 0, 1 and 6. With no session or a failed call the
     * result is false.
     */
    public boolean isInPlaybackState() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return false;
        }
        try {
            int playState = curSession.getPlayState();
            return playState != 0
                    && playState != 1
                    && playState != 6;
        } catch (RemoteException e) {
            printLogStack(e);
        }
        return false;
    }

    /**
     * Falls back to the cached looping field when there is no session or the call fails, so it
     * reports the value that will be applied at prepare.
     */
    @Override
    public boolean isLooping() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return looping;
        }
        try {
            return curSession.isLooping();
        } catch (RemoteException e) {
            printLogStack(e);
            return looping;
        }
    }

    /**
     * Only play state 3 counts as paused here.
     */
    public boolean isPaused() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return false;
        }
        try {
            int playState = curSession.getPlayState();
            return playState == 3;
        } catch (RemoteException e) {
            printLogStack(e);
            return false;
        }
    }

    public boolean isPlayComplete() {
        return isPlayCompleted;
    }

    @Override
    public boolean isPlaying() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return false;
        }
        try {
            return curSession.isPlaying();
        } catch (RemoteException e) {
            printLogStack(e);
            return false;
        }
    }

    /**
     * With no session, or if the call fails, this reports stopped. Otherwise play states 6 and 0
     * count as stopped.
     */
    public boolean isStopped() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return true;
        }
        try {
            int playState = curSession.getPlayState();
            return playState == 6 || playState == 0;
        } catch (RemoteException e) {
            printLogStack(e);
            return true;
        }
    }

    @Override
    public boolean onSurfaceTextureDestroying(SurfaceTexture texture) {
        return false;
    }

    /**
     * With no session, pausing only cancels auto-play, so a later performPrepare does not start
     * playback.
     */
    @Override
    public void pause() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            autoPlayOnPrepared = false;
            return;
        }
        try {
            curSession.pause();
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    /**
     * There are three paths. With a session it prepares again. Without one it either creates a
     * session on the already bound service, or starts a bind whose connection callback will create
     * the session and prepare. A repeated call while binding is pending is ignored.
     */
    @Override
    public void prepareAsync() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession != null) {
            performPrepare();
        } else {
            if (isBindingService) {
                return;
            }
            if (playerService != null) {
                performCreateSession();
                performPrepare();
            } else {
                isBindingService = true;
                bindService();
            }
        }
    }

    @Override
    public void release() {
        // Captures the session before the field is cleared below.
        IMTMediaPlayerSession curSession = playerSession;
        // Calling release before any session exists drops only the service binding.
        if (curSession == null) {
            // Unbinds only when a bind is pending or a service is held, so a release before any
            // prepareAsync makes no unbind call.
            if (isBindingService || playerService != null) {
                isBindingService = false;
                unbindService();
            }
            return;
        }
        isPlayCompleted = false;
        isBuffering = false;
        // Cleared before the remote release so other methods see no session from this point on.
        playerSession = null;
        try {
            curSession.release();
        } catch (RemoteException e) {
            printLogStack(e);
        }
        // Recorded options are dropped only here, so a later prepare starts without them.
        optionList.clear();
        unbindService();
    }

    /**
     * Resets only the remote session and local flags. Cached settings, options and the data source
     * are kept for the next prepare.
     */
    @Override
    public void reset() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        isPlayCompleted = false;
        isBuffering = false;
        try {
            curSession.reset();
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    @Override
    public void seekTo(long msec) {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.seekTo(msec);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    @Override
    public void setAudioVolume(float volume) {
        audioVolume = volume;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setAudioVolume(volume);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    @Override
    public void setAutoPlay(boolean auto) {
        autoPlayOnPrepared = auto;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setAutoPlay(auto);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    /**
     * Only stores the path. It takes effect at the next performPrepare.
     */
    @Override
    public void setDataSource(String path) {
        videoPath = path;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder detaches the surface.
        setSurface(sh == null ? null : sh.getSurface());
    }

    public void setHardRealTime(boolean doStart) {
        hardRealTime = doStart;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setHardRealTime(doStart);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setLooping(looping);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    public void setNativeLogLevel(int level) {
        logLevel = level;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setNativeLogLevel(level);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    /**
     * The option is always recorded, even when it is also sent right away, so applyOptions can
     * replay it on a new session.
     */
    @Override
    public void setOption(int category, String name, long value) {
        optionList.add(new Object[]{category, name, value});
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setOptionLong(category, name, value);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    @Override
    public void setPlaybackRate(float rate) {
        playbackRate = rate;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setPlaybackRate(rate);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    public void setRtspUseTcp(boolean use) {
        rtspUseTcp = use;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setRtspUseTcp(use);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setScreenOnWhilePlaying(screenOn);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Identity check: passing the current surface again, including null when none is set,
        // makes no remote call.
        if (surface == mSurface) {
            return;
        }
        mSurface = surface;
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setSurface(surface);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    /**
     * Wake mode is not forwarded to the session. The call only logs when logLevel is not 8.
     */
    @Override
    public void setWakeMode(Context c, int mode) {
        switch (logLevel) {
            case 8:
                break;
            default:
                Log.d(TAG, "setWakeMode not support by remote player");
                break;
        }
    }

    /**
     * A completed session or one in a playback state is started directly. Otherwise, if a path is set, the player
     * is re-prepared and started. Without a session, prepare is triggered.
     */
    @Override
    public void start() {
        // For example, after onCompletion sets isPlayCompleted, start takes the first branch and
        // restarts the session without preparing again.
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession != null) {
            try {
                // isInPlaybackState makes one more remote call to read the play state.
                if (isPlayCompleted || isInPlaybackState()) {
                    isPlayCompleted = false;
                    curSession.start();
                } else {
                    if (videoPath != null) {
                        // With a session present this runs performPrepare synchronously. That may
                        // already call start when auto-play is on, before the explicit start
                        // below.
                        prepareAsync();

                        curSession.start();
                    }
                }
            } catch (RemoteException e) {
                printLogStack(e);
            }

        } else {
            // autoPlayOnPrepared is set after prepareAsync. A bind still pending therefore
            // prepares with auto-play on, but a session created synchronously on an already bound
            // service uses the previous value.
            prepareAsync();
            autoPlayOnPrepared = true;
        }
    }

    /**
     * With no session this does nothing, so a pending bind still goes on to prepare.
     */
    @Override
    public void stop() {
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.stop();
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

    /**
     * The holder variant is not forwarded to the session. It only logs when logLevel is not 8.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn, SurfaceHolder holder) {
        switch (logLevel) {
            case 8:
                break;
            default:
                Log.d(TAG, "setScreenOnWhilePlaying with holder not support by remote player");
        }
    }

    /**
     * String counterpart of the long setOption. The value is recorded as a String, so applyOptions
     * replays it through setOption rather than setOptionLong.
     */
    @Override
    public void setOption(int category, String name, String value) {
        optionList.add(new Object[]{category, name, value});
        IMTMediaPlayerSession curSession = playerSession;
        if (curSession == null) {
            return;
        }
        try {
            curSession.setOption(category, name, value);
        } catch (RemoteException e) {
            printLogStack(e);
        }
    }

}
