/*
 * Drives an MTMVPlayer and its editor, both held by weak references, and registers itself as every
 * player, editor and core event listener, turning callbacks into reusable EventHelper notifiers
 * posted through ThreadUtils. initView builds a GL view bound to a Fragment or Activity, puts it
 * into the session container and applies the session's adsorb and touch settings. prepare, lock,
 * unlock and stop are bracketed by a progress timer, whose task type follows the media status, and
 * by a render timer that makes the offscreen thread render. Getters throw once isDisposed is true.
 * release2 tears down views, timers, the player and EventHelper's listener lists.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.gl.GlTextureView;
import app.gl.RenderCallbackHolder;
import app.gl.ShareGlSurfaceView;
import com.renvozo.debug.Logger;
import app.media.ColorUtils2;
import app.aldatro.BaseEditorContext;
import app.aldatro.EditorListener;
import app.aldatro.EditorStateListener;
import app.aldatro.AldaTroImpl;
import app.aldatro.MediaManager;
import app.solravel.BaseEditor;
import app.save.SaveListener;
import app.task.NamedTask;
import app.task.PriorityComparator;
import app.thread.ThreadUtils;
import task.PlaybackCompletionHandler;
import app.timer.PollingTask;
import app.timer.SaveProgressTask;
import util.StringUtils;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;
import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.model.EditorSession;
import com.renvozo.library.mtmediakit.player.task.PreviewProgressTask;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;
import com.renvozo.media.mtmvcore.EventListener;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.media.tools.editor.MTMVVideoEditor;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;
import com.renvozo.mtmvcore.application.MTMVPlayer;
import com.renvozo.mtmvcore.backend.android.ActivityAndroidGraphics;
import com.renvozo.mtmvcore.backend.android.AndroidApplicationConfiguration;
import com.renvozo.mtmvcore.backend.android.AndroidRenderer;
import com.renvozo.mtmvcore.backend.android.FragmentAndroidGraphics;
import com.renvozo.mtmvcore.backend.android.LifecycleAware;

import media.listeners.BitmapReadyListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaKitPlayer implements MTMVPlayer.SaveInfoListener, MTMVPlayer.CompletionListener, MTMVPlayer.ErrorListener, MTMVPlayer.InfoListener, MTMVPlayer.SeekCompleteListener, MTMVPlayer.PreparedListener, MTMVVideoEditor.MTMVVideoEditorListener, EventListener {

    /**
     * Supplies the core application, the media status and the listener lists; most methods use it
     * without a null check, and a null value makes isDisposed true.
     */
    public MediaManager mediaContext;
    /**
     * Weak so the editor can be collected; once it is cleared, isDisposed turns true and getEditor
     * throws.
     */
    public WeakReference<AldaTroImpl> editorRef;
    /**
     * After initView this is an ActivityAndroidGraphics or a FragmentAndroidGraphics;
     * applyEditorConfig reaches its renderer to switch layer touch. release2 sets it to null.
     */
    public Object viewComponent;
    /**
     * Same rule as editorRef: a cleared reference makes isDisposed true and getPlayer throw.
     */
    public WeakReference<MTMVPlayer> playerRef;
    /**
     * Holds the reusable notifier objects and listener lists that the callbacks fill and post; a
     * null value counts as disposed.
     */
    public EventHelper eventHelper;
    public EditorSession editorSession;

    /**
     * Current progress task: startProgressTimer replaces it and stopProgressTimer sets it to null,
     * both under progressLock.
     */
    public PlaybackCompletionHandler progressTask;
    public HandlerThread progressThread;
    /**
     * Given to each new progress task as its handler.
     */
    public Handler progressHandler;
    /**
     * Guards swaps of progressTask and is also passed to each progress task's constructor.
     */
    public final Object progressLock = new Object();

    public PlayerViewHolder viewController;

    /**
     * Never created here: startRenderTimer does nothing while it is null, and stopRenderTimer
     * stops it but keeps the object for reuse.
     */
    public RenderTask renderTimer;
    public HandlerThread renderThread;
    public Handler renderHandler;
    public final Object renderLock = new Object();

    /**
     * Set true by onRenderStart and cleared by release2.
     */
    public boolean viewAttached = false;
    /**
     * True while the player is meant to run. Lock, unlock, prepare and stop set it before they
     * call the player, and failed lock or unlock calls roll it back. onEvent posts track update
     * events only while it is true, except for param 17.
     */
    public boolean unlocked = false;

    public SaveListener saveListener;
    /** The save in progress or last run; MTMVPlayer reads its time record when a save ends or is cancelled. */
    public com.renvozo.library.mtmediakit.player.SaveUseCase saveUseCase;
    /** Set from MTMVPlayer's hardware-decode info; decode-delay reports carry it. */
    public boolean hardwareDecode = false;

    /**
     * Run on the offscreen thread by RenderTask.poll; it asks the core application for one render
     * unless released, and returns 0 in both cases.
     */
    public final Callable renderCallable = new Callable() {
        @Override
        public final Object call() {
            Integer result = 0;
            MediaKitPlayer player = MediaKitPlayer.this;
            if (player.isReleased()) {
                return result;
            }
            player.editorRef.get().mvCoreApplication.actionRender();
            return result;
        }
    };

    /**
     * Copies the session's move, rotate and margin adsorb settings with their datum lines and
     * angles into the editor's MTMVConfig, then sets the renderer's layer touch switch, then
     * rebuilds the touch event flags. Does nothing when disposed or when no session is set.
     */
    public void applyEditorConfig() {
        if (!isDisposed() && editorSession != null) {
            MTMVConfig config = editorRef.get().mediaModel.a;
            EditorSession session = editorSession;
            config.setMTLayerMoveAdsorb(true, session.moveAdsorbX, session.moveAdsorbY);
            config.setMTLayerAdsorbDatumLines(editorSession.datumLines);
            session = editorSession;
            config.setMTLayerRotateAdsorb(session.rotateAdsorbEnabled, session.rotateAdsorbThreshold, session.rotateAdsorbAngle);
            config.setMTLayerAdsorbDatumAngles(editorSession.datumAngles);
            session = editorSession;
            config.setMTLayerMarginAdsorb(session.marginAdsorbEnabled, session.marginAdsorbThreshold, session.marginAdsorbGap);
            config.setMTLayerMarginAdsorbDatumLines(editorSession.marginDatumLines);
            // Old flags are removed first, so afterwards only the session's flags remain; a null
            // or empty array leaves no flags at all.
            config.removeTouchEventFlags();
            boolean isLayerTouchEnabled = editorSession.layerTouchEnabled;
            if (!isDisposed() && editorSession != null) {
                // Only the two graphics types carry a renderer; any other component, or a null
                // renderer, leaves the touch switch unchanged.
                Object handler = this.viewComponent;
                if (handler instanceof ActivityAndroidGraphics) {
                    AndroidRenderer renderer = ((ActivityAndroidGraphics) handler).renderer;
                    if (renderer != null) {
                        renderer.touchHelper.enabled = isLayerTouchEnabled;
                    }
                } else if (handler instanceof FragmentAndroidGraphics) {
                    AndroidRenderer renderer = ((FragmentAndroidGraphics) handler).renderer;
                    if (renderer != null) {
                        renderer.touchHelper.enabled = isLayerTouchEnabled;
                    }
                }
            }

            String[] flags = editorSession.touchEventFlags;
            if (flags != null && flags.length != 0) {
                for (String s : flags) {
                    config.addTouchEventFlag(s);
                }
            }
        }
    }

    /**
     * Sets unlocked before the call and resets it if unlockPlayer returns nonzero; zero means
     * success and starts the progress timer, while failure stops it and logs the code with a stack
     * trace. Throws when called on the offscreen thread.
     */
    public boolean unlock() {
        unlocked = true;
        MTMVPlayer player = getPlayer();
        MTMVCoreApplication mvCoreApplication = mediaContext.mvCoreApplication;
        if (mvCoreApplication.isInOffscreenThread()) {
            throw new RuntimeException("cannot call this method in GL thread");
        }
        boolean success;
        Logger.trace("call unlock");
        int ret = player.unlockPlayer();
        success = ret == 0;
        if (!success) {
            unlocked = false;
            stopProgressTimer();
            Logger.warn("MTMediaKitPlayer", "UNLOCK FAILED, " + ret + "," + ObjectUtils.getStackTraceString());
            return success;
        }
        startProgressTimer();
        return success;
    }

    /**
     * Does nothing unless the session and its container exist. Builds graphics bound to the
     * Fragment or Activity, places a centred frame holding the GL view and a hidden cover image
     * into the session container, and applies the session config last. Any other kind of component
     * throws.
     */
    public void initView(Context context, EditorSession editorSession, Object o) {
        if (editorSession != null && editorSession.container != null) {
            this.editorSession = editorSession;
            AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
            RenderCallbackHolder callbackHolder = new RenderCallbackHolder();
            AndroidApplicationConfiguration.GLViewType glViewType = AndroidApplicationConfiguration.GLViewType.GLSurfaceView;
            cfg.glViewType = editorSession.glViewType;
            View glView;
            if (o instanceof Fragment) {
                MTMVCoreApplication coreApplication = mediaContext.mvCoreApplication;
                FragmentAndroidGraphics graphics = new FragmentAndroidGraphics<>();
                Fragment fragment = (Fragment) o;
                Reference fragmentRef = graphics.fragmentRef;
                if (fragmentRef != null && fragmentRef.get() != null) {
                    throw new IllegalStateException("AndroidApplication2 has been attached to a fragment, Please detach last one first.");
                }
                ((LifecycleAware) fragment).registerCallbacks(graphics);
                graphics.fragmentRef = new WeakReference<>(fragment);
                graphics.renderConfig = coreApplication;
                // The renderer creates the GL view that is placed into the container further down.
                graphics.renderer = new AndroidRenderer(graphics, cfg, callbackHolder, coreApplication);
                new Handler();
                glView = graphics.renderer.view;
                viewComponent = graphics;
            } else {
                if (!(o instanceof Activity)) {
                    throw new RuntimeException("cannot initView, component is not valid:" + o);
                }
                MTMVCoreApplication coreApplication = mediaContext.mvCoreApplication;
                ActivityAndroidGraphics graphics = new ActivityAndroidGraphics<>();
                Activity activity = (Activity) o;
                Reference activityRef = graphics.activityRef;
                if (activityRef != null && activityRef.get() != null) {
                    throw new IllegalStateException("AndroidApplication has been attached to a activity, Please detach last one first.");
                }
                ((LifecycleAware) activity).registerCallbacks(graphics);
                graphics.activityRef = new WeakReference<>(activity);
                graphics.renderConfig = coreApplication;
                graphics.renderer = new AndroidRenderer(graphics, cfg, callbackHolder, coreApplication);
                ((Activity) graphics.activityRef.get()).getFilesDir();
                new Handler();
                glView = graphics.renderer.view;
                viewComponent = graphics;
            }

            // The first three entries become the core application's background colour; the same
            // colour string is checked for its format further down.
            int[] rgb = ColorUtils2.toRgbArray(editorSession.backgroundColor);
            mediaContext.mvCoreApplication.setBackgroundColor(rgb[0], rgb[1], rgb[2]);
            PlayerViewHolder playerViewHolder = viewController;
            (playerViewHolder.container = new FrameLayout(context)).setTag("VIEW_TAG_GL_VIEW_CONTAINER");
            playerViewHolder.coverView = new ImageView(context);
            playerViewHolder.glView = glView;
            glView.setTag("VIEW_TAG_GL_VIEW");
            ViewGroup container = editorSession.container;
            // Any views already in the container are removed, so a second initView replaces the
            // earlier player views.
            container.removeAllViews();
            // -1 for width and height is MATCH_PARENT, so the wrapper fills the session container
            // and is then centred.
            container.addView(playerViewHolder.container, -1, -1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerViewHolder.container.getLayoutParams();
            params.gravity = Gravity.CENTER;
            playerViewHolder.container.setLayoutParams(params);
            playerViewHolder.container.addView(playerViewHolder.glView);
            // Added after the GL view, so the cover draws above it and also fills the wrapper.
            playerViewHolder.container.addView(playerViewHolder.coverView, -1, -1);
            String color = editorSession.backgroundColor;
            // Only a 9-character #RRGGBBAA string passes; anything else throws after the views are
            // already in place. For example #11223344 becomes #44112233, the #AARRGGBB form that
            // Color.parseColor reads.
            if (!TextUtils.isEmpty(color) && color.length() == 9 && color.charAt(0) == '#') {
                // #RRGGBBAA -> #AARRGGBB
                String convertColor = "#" + color.substring(7, 9) + color.substring(1, 3) + color.substring(3, 5) + color.substring(5, 7);
                playerViewHolder.coverView.setBackgroundColor(Color.parseColor(convertColor));
                // The cover carries the background colour but stays hidden until other code shows
                // it.
                playerViewHolder.coverView.setVisibility(View.GONE);
            } else {
                throw new RuntimeException(StringUtils.concat("Unknown color:", color));
            }

            Logger.debug("PlayerViewController", "initPlayerView");
            // Runs after viewComponent is set, so the touch switch reaches the new renderer.
            applyEditorConfig();
        }
    }

    /**
     * Queues a SnapshotTask of the given size on the offscreen thread; the listener is called from
     * that task, not here. Throws through getEditor once disposed.
     */
    public void runInOffscreen(int width, int height, BitmapReadyListener finishListener) {
        BaseEditorContext editor = getEditor();
        SnapshotTask task = new SnapshotTask(this, finishListener, width, height);
        MTMVCoreApplication mvCoreApplication = editor.mvCoreApplication;
        mvCoreApplication.runRunnableInOffscreenThread(task);
    }

    /**
     * Caps the player position at the timeline duration: with a duration of 5000 and a position of
     * 5020 it returns 5000, and smaller positions pass through unchanged.
     */
    public long getClampedPosition() {
        long duration = getDuration2();
        long realPos = getPlayer().getCurrentPosition();
        return realPos > duration ? duration : realPos;
    }

    /**
     * Throws instead of returning null once any reference checked by isDisposed is gone.
     */
    public AldaTroImpl getEditor() {
        if (isDisposed()) {
            throw new RuntimeException("cannot get editor, mtmvcore is dispose");
        }
        return editorRef.get();
    }

    /**
     * Throws under the same rule as getEditor, so callers never get a null player.
     */
    public MTMVPlayer getPlayer() {
        if (isDisposed()) {
            throw new RuntimeException("cannot get mtmvplayer, mtmvcore is dispose");
        }
        return playerRef.get();
    }

    public long getDuration2() {
        AldaTroImpl editor = getEditor();
        return editor.getTimeline().getDuration();
    }

    /**
     * Disposed, or the editor has lost its media model; the short circuit means the editor is only
     * read when it is still present.
     */
    public boolean isReleased() {
        return isDisposed() || editorRef.get().mediaModel == null;
    }

    /**
     * Returns -1 when released, 1 when the player reports itself locked and 2 when unlocked;
     * lockIfReady locks only in state 2.
     */
    public int getLockState() {
        if (isReleased()) {
            return -1;
        }
        return playerRef.get().islockPlayer() ? 1 : 2;
    }

    public boolean isPlaying2() {
        return getPlayer().isPlaying();
    }

    /**
     * True when either weak reference is null or cleared, or when the media context or event
     * helper is null; most methods reach the player through getters that throw in this case.
     */
    public boolean isDisposed() {
        return playerRef == null || playerRef.get() == null || editorRef == null || editorRef.get() == null || mediaContext == null || eventHelper == null;
    }

    /**
     * Returns false without calling the player when released or already locked.
     */
    public boolean lockIfReady() {
        int state = getLockState();
        if(state==2){
            return  lockPlayer2();
        }
        return false;
    }

    /**
     * Must not run on the offscreen thread. The progress timer is stopped before locking; if
     * lockPlayer() returns nonzero the flag goes back to true and the progress and render timers
     * are restarted.
     */
    public boolean lockPlayer2() {
        // Cleared before the call, so onEvent stops posting track updates while the lock is in
        // progress.
        unlocked = false;
        MTMVPlayer player = getPlayer();
        MTMVCoreApplication mvCoreApplication = mediaContext.mvCoreApplication;
        if (mvCoreApplication.isInOffscreenThread()) {
            throw new RuntimeException("cannot call this method in GL thread");
        }
        Logger.trace("call lock");
        stopProgressTimer();
        boolean success;
        int ret = player.lockPlayer();
        success = ret == 0;
        if (!success) {
            Logger.warn("MTMediaKitPlayer", "LOCK FAILED, " + ret + "," + ObjectUtils.getStackTraceString());
            unlocked = true;
            startProgressTimer();
            startRenderTimer();
        }
        return success;
    }

    /**
     * Tells the media context's pending-request listeners directly on the calling thread, then
     * posts the one shared size notifier. Because that object is reused, two calls before it runs
     * overwrite its width and height, and only the later size remains.
     */
    public void onSizeChanged(int w, int h) {
        MediaManager mediaContext = this.mediaContext;
        ArrayList listeners = mediaContext.pendingRequests;
        if (listeners != null && !listeners.isEmpty()) {
            for (EditorListener listener : (ArrayList<EditorListener>) mediaContext.pendingRequests) {
                listener.onSizeChanged(w, h);
            }
        }

        EventHelper eventHelper = this.eventHelper;
        if (eventHelper.viewSizeNotifier == null) {
            eventHelper.viewSizeNotifier = eventHelper.new ViewSizeNotifier();
        }
        EventHelper.ViewSizeNotifier sizeEvent = eventHelper.viewSizeNotifier;
        sizeEvent.width = w;
        sizeEvent.height = h;
        ThreadUtils.post(sizeEvent);
    }

    /**
     * Tears down in this order: pauses GL rendering and drops the view references, stops both
     * timers and the player, detaches the session, recycles the cached bitmaps and clears every
     * EventHelper listener list. stopPlayer2 goes through getPlayer, so this throws if called
     * after disposal.
     */
    public void release2() {
        PlayerViewHolder viewController = this.viewController;
        View glView = viewController.glView;
        if (glView != null) {
            // Only these two GL view types are paused; the reference is dropped in every case.
            if (glView instanceof ShareGlSurfaceView) {
                ((ShareGlSurfaceView) glView).onPause();
            } else if (glView instanceof GlTextureView) {
                ((GlTextureView) glView).pauseRendering();
            }
            viewController.glView = null;
        }

        if (viewController.container != null) {
            viewController.container = null;
        }

        ImageView coverView = viewController.coverView;
        if (coverView != null) {
            coverView.setImageBitmap(null);
            viewController.coverView = null;
        }
        Logger.debug("PlayerViewController", "release");
        stopProgressTimer();
        stopRenderTimer();
        // Runs after both timers have stopped, so no timer task polls a stopping player.
        stopPlayer2();
        EditorSession session = editorSession;
        if (session != null) {
            session.attachedView = null;
            editorSession = null;
        }
        viewAttached = false;
        if (viewComponent != null) {
            viewComponent = null;
        }

        EventHelper eventHelper = this.eventHelper;
        ArrayList snapshotListeners = eventHelper.snapshotListeners;
        ArrayList clipListeners = eventHelper.clipListeners;
        ArrayList listeners = eventHelper.listeners;
        ArrayList mediaOptListeners = eventHelper.previewListeners;
        EventHelper.SnapshotNotifier snapshotNotifier = eventHelper.snapshotNotifier;
        if (snapshotNotifier != null) {
            Bitmap bitmap = snapshotNotifier.bitmap;
            // A bitmap that is already recycled is left referenced rather than recycled again.
            if (bitmap != null && !bitmap.isRecycled()) {
                snapshotNotifier.bitmap.recycle();
                snapshotNotifier.bitmap = null;
            }
        }
        EventHelper.FrameCaptureNotifier frameCaptureNotifier = eventHelper.frameCaptureNotifier;
        if (frameCaptureNotifier != null) {
            Bitmap bitmap = frameCaptureNotifier.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                frameCaptureNotifier.bitmap.recycle();
                frameCaptureNotifier.bitmap = null;
            }
        }
        if (mediaOptListeners != null && !mediaOptListeners.isEmpty()) {
            mediaOptListeners.clear();
            Logger.debug("EventHelper", "clearMediaOptListeners");
        }
        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
            Logger.debug("EventHelper", "clearMTMediaPlayerListener");
        }
        if (clipListeners != null && !clipListeners.isEmpty()) {
            clipListeners.clear();
            Logger.debug("EventHelper", "clearMediaEffectEventListener");
        }
        if (snapshotListeners != null && !snapshotListeners.isEmpty()) {
            snapshotListeners.clear();
            Logger.debug("EventHelper", "clearMediaGetFrameListener");
        }
        if (eventHelper.mediaModel != null) {
            eventHelper.mediaModel = null;
        }

        Logger.info("MTMediaKitPlayer", "onDestroy");
    }

    @Override
    public void notifyEditFailed(MTMVVideoEditor MTMVVideoEditor, double d, double d2) {

    }

    /**
     * Ignored when disposed. Every error posts the shared warn notifier with what and extra, and
     * the listed extra codes also post the save-error event.
     */
    public void onPlayerError(int what, int extra) {
        if (!isDisposed()) {
            Logger.warn("MTMediaKitPlayer", "onError " + what + "," + extra + "," + mediaContext.status.name());
            EventHelper eventHelper = this.eventHelper;
            if (eventHelper.playerWarnNotifier == null) {
                eventHelper.playerWarnNotifier = eventHelper.new PlayerWarnNotifier();
            }
            EventHelper.PlayerWarnNotifier warnEvent = eventHelper.playerWarnNotifier;
            warnEvent.errorType = what;
            warnEvent.errorCode = extra;
            ThreadUtils.post(warnEvent);
            // Fixed membership test on extra; any other code produces only the warning posted
            // above.
            if (10001 == extra || 10002 == extra || 10003 == extra || 10004 == extra || 10005 == extra || 30003 == extra || 40001 == extra || 40002 == extra || 40003 == extra || 40004 == extra || 40005 == extra || 40006 == extra || 40007 == extra || 60001 == extra || 100001 == extra) {
                EventHelper localEvent = this.eventHelper;
                if (localEvent != null) {
                    if (localEvent.saveErrorEvent == null) {
                        localEvent.saveErrorEvent = localEvent.new SaveErrorEvent();
                    }
                    EventHelper.SaveErrorEvent errorEvent = localEvent.saveErrorEvent;
                    errorEvent.what = what;
                    errorEvent.extra = extra;
                    ThreadUtils.post(errorEvent);
                }
            }
        }
    }

    @Override
    public void onEvent(MTMVCoreApplication mtmvAndroidApplication, MTITrack track, int type, int param, int extra) {
        if (!isReleased() && !isDisposed()) {
            Iterator<BaseEditor> iterator = ((Collection<BaseEditor>) editorRef.get().effectHandlers.values()).iterator();

            while (iterator.hasNext()) {
                BaseEditor baseEditor = iterator.next();
                baseEditor.onEvent(type, param);
            }
            Iterator<EditorStateListener> iterator2 = ((ArrayList<EditorStateListener>) this.mediaContext.listeners).iterator();

            while (iterator2.hasNext()) {
                EditorStateListener editorStateListener = iterator2.next();
                editorStateListener.onTrackUpdated(track, type, param, extra);
            }

            EventHelper eventHelper = this.eventHelper;
            MediaKitPlayer player = eventHelper.player;
            if (player != null && !player.isReleased() && !eventHelper.player.isDisposed()) {
                if (type == 4 && param == 0) {
                    eventHelper.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerRenderOnceEnd);
                    return;
                }
                MediaKitPlayer currentPlayer = eventHelper.player;
                // && binds tighter than ||, so param 17 is posted even while the player is locked
                // or released.
                if (currentPlayer != null && !currentPlayer.isReleased() && !eventHelper.isReleased() && eventHelper.player.unlocked || param == 17) {
                    long objectId;
                    // Clip id: the track's own id, the selected track's id when there is no track
                    // and param is 31, and otherwise -1.
                    if (track != null) {
                        objectId = track.getTrackID();
                    } else if (param != 31) {
                        objectId = -1L;
                    } else {
                        // no track given: use the currently selected one
                        objectId = eventHelper.editor.mediaModel.a.getSelectedListenerTrackID();
                    }

                    // Reuses a pooled task when one is free; acquire gives null when the pool is
                    // empty, and then a new task is made.
                    EventHelper.RenderTask updateEvent = (EventHelper.RenderTask) eventHelper.taskPool.acquire();
                    if (updateEvent == null) {
                        updateEvent = eventHelper.new RenderTask();
                    }
                    updateEvent.clipId = objectId;
                    updateEvent.track = track;
                    updateEvent.mode = type;
                    updateEvent.opCode = param;
                    updateEvent.extra = extra;
                    ThreadUtils.post(updateEvent);
                }
            }
        }
    }

    /**
     * Stops the player first unless it is in state 8, the state stopPlayer treats as stopped. Then
     * marks it unlocked, starts asynchronous preparation with argument 0 and starts both timers.
     */
    public void prepare() {
        if (getPlayer().getState() != 8) {
            Logger.debug("MTMediaKitPlayer", "call prepare, state is not stop, state:" + getPlayer().getState() + ", stop now");
            stopPlayer2();
        }
        unlocked = true;
        getPlayer().prepareAsync(0L);
        startProgressTimer();
        startRenderTimer();
    }

    public void seekTo2(long realTimestamp) {
        getPlayer().seekTo(realTimestamp, true);
    }

    /**
     * true registers this object for all six MTMVPlayer callbacks and the core event listener;
     * false clears all of them.
     */
    public void setListenersEnabled(boolean enabled) {
        MTMVPlayer player = getPlayer();
        player.setOnSaveInfoListener(enabled ? this : null);
        player.setOnCompletionListener(enabled ? this : null);
        player.setOnErrorListener(enabled ? this : null);
        player.setOnInfoListener(enabled ? this : null);
        player.setOnSeekCompleteListener(enabled ? this : null);
        player.setOnPreparedListener(enabled ? this : null);
        mediaContext.mvCoreApplication.setEventListener(enabled ? this : null);
    }

    /**
     * Allowed only from INIT, PREVIEW or SAVE status. On success the player's save mode and the
     * media status switch together, to SAVE for true and PREVIEW for false; otherwise it only
     * logs.
     */
    public void setSaveMode2(boolean isSaveMode) {
        Logger.info("MTMediaKitPlayer", "begin setSaveMode");
        if (isReleased()) {
            Logger.warn("MTMediaKitPlayer", "cannot set save mode, is release:$isSaveMode");
        } else {
            boolean checkStatus = mediaContext.checkStatus(true, new MTMediaStatus[]{MTMediaStatus.INIT, MTMediaStatus.PREVIEW, MTMediaStatus.SAVE});
            if (!checkStatus) {
                Logger.error("MTMediaKitPlayer", "cannot set save mode, isSaveMode:$isSaveMode");
            } else {
                getPlayer().setSaveMode(isSaveMode);
                mediaContext.setStatus(isSaveMode ? MTMediaStatus.SAVE : MTMediaStatus.PREVIEW);
                Logger.info("MTMediaKitPlayer", "setSaveMode complete");
            }
        }
    }

    /**
     * Marks an existing progress task active; the player is started even when there is no task.
     */
    public void start2() {
        getPlayer().start();
        PlaybackCompletionHandler task = progressTask;
        if(task!=null){
            task.setActive(true);
        }
    }

    /**
     * Replaces any running task under progressLock: SAVE status gets a SaveProgressTask with end
     * time -1, and any other status a PreviewProgressTask with a fresh completion flag. The task
     * gets the progress handler and the media model's progress source before it starts. Because
     * stopProgressTimer runs inside, effect handlers get onStop before onStart on each restart.
     */
    public void startProgressTimer() {
        synchronized (progressLock) {
            Logger.debug("MTMediaKitPlayer", "startScheduleProgressTimer");
            stopProgressTimer();
            MTMediaStatus status = mediaContext.status;
            PlaybackCompletionHandler timerTask;

            if (status == MTMediaStatus.SAVE) {
                SaveProgressTask saveProgressTask = new SaveProgressTask(progressLock, getEditor(), status, "SaveProgressTask");
                timerTask = saveProgressTask;
                saveProgressTask.endTime = -1L;
            } else {
                PreviewProgressTask previewProgressTask = new PreviewProgressTask(progressLock, getEditor(), status, "PreviewProgressTask");
                timerTask = previewProgressTask;
                previewProgressTask.completed = new AtomicBoolean(false);
            }

            progressTask = timerTask;

            Handler handler = progressHandler;
            // The handler is set under the task's own lock, not under progressLock alone.
            synchronized (timerTask.lock) {
                timerTask.handler = handler;
            }
            progressTask.source = getEditor().mediaModel.progressSource;
            progressTask.start();
            Logger.info("MTMediaKitPlayer", "start a ScheduleTimer timetask," + status.name());
        }

        if(editorRef!=null && editorRef.get()!=null){
            for(BaseEditor baseEditor : (Collection<BaseEditor>) editorRef.get().effectHandlers.values()){
                baseEditor.onStart();
            }
        }
    }

    /**
     * Restarts the existing render timer: stops it, rebinds the render handler and the progress
     * source, then starts it. Does nothing while renderTimer is null.
     */
    public void startRenderTimer() {
        synchronized (renderLock){
            if(renderTimer!=null){
                Logger.debug("MTMediaKitPlayer","startScheduleRenderTimer "+renderHandler);
                stopRenderTimer();
                PollingTask pollingTask = renderTimer;
                Handler handler = renderHandler;
                synchronized (pollingTask.lock) {
                    pollingTask.handler = handler;
                }
                PollingTask pollingTask2 = renderTimer;
                pollingTask2.source = getEditor().mediaModel.progressSource;
                renderTimer.start();
            }
        }
    }

    @Override
    public void videoEditorProgressBegan(MTMVVideoEditor videoEditor) {
        Logger.debug("MTMediaKitPlayer", "videoEditorProgressBegan");
    }

    @Override
    public void videoEditorProgressCanceled(MTMVVideoEditor videoEditor) {
    }

    @Override
    public void videoEditorProgressChanged(MTMVVideoEditor videoEditor, double progress, double duration) {
        // Both values are multiplied by 100 and truncated: a progress of 0.456 with a duration of
        // 2.0 gives 45 and 200.
        long current1 = (long) (progress * 100.0);
        long tot = (long) (duration * 100.0);
        EventHelper eventHelper = this.eventHelper;
        if (eventHelper.bufferProgressEvent == null) {
            eventHelper.bufferProgressEvent = eventHelper.new BufferProgressEvent();
        }
        EventHelper.BufferProgressEvent progressEvent = eventHelper.bufferProgressEvent;
        progressEvent.progress = current1;
        progressEvent.total = tot;
        ThreadUtils.post(progressEvent);
    }


    @Override
    public void videoEditorProgressEnded(MTMVVideoEditor MTMVVideoEditor) {

    }

    /** MTMVPlayer calls this once the first frame rendered: the view now shows the player's output. */
    public void onRenderStart() {
        viewAttached = true;
    }

    /**
     * Synchronous fast stop: the player's stop() runs on the calling thread.
     */
    public void stopPlayer2() {
        stopPlayer(null, true);
    }

    /** A save ended (completed or cancelled): the player stops and leaves save mode. */
    public void finishSave() {
        stopPlayer2();
        // Save mode is cleared only while not released; stopPlayer2 above already throws if
        // disposed.
        if (!isReleased()) {
            getPlayer().setSaveMode(false);
        }
    }

    /**
     * Returns at once in state 8. Otherwise clears unlocked and stops the progress timer, then
     * stops the player on the calling thread when runnable is null, or in a task on the shared
     * executor that runs runnable afterwards. fastOperation chooses stop() over
     * stopAndRelease(false). The render timer is left running.
     */
    public void stopPlayer(Runnable runnable, boolean fastOperation) {
        MTMVPlayer mvPlayer = getPlayer();
        if (mvPlayer.getState() == 8) {
            return;
        }
        Logger.debug("MTMediaKitPlayer", "call stop");
        unlocked = false;
        stopProgressTimer();
        if(runnable == null){
            if(mvPlayer.getState()!=8){
                if(fastOperation){
                    mvPlayer.stop();
                }else{
                    mvPlayer.stopAndRelease(false);
                }
                Logger.info("MTMediaKitPlayer", "stop complete");
            }
        }else{
            NamedTask stopTask = new NamedTask("stopSave"){

                @Override
                public final void execute() {
                    // Checked again on the worker because the state may change before the task
                    // runs.
                    if(mvPlayer.getState()!=8){
                        if(fastOperation){
                            mvPlayer.stop();
                        }else{
                            mvPlayer.stopAndRelease(false);
                        }
                        Logger.info("MTMediaKitPlayer", "stop complete");
                    }
                    runnable.run();
                    Logger.debug("MTMediaKitPlayer", "async stop complete");
                }
            };
            // lazily create the shared executor
            if (ThreadUtils.executor == null) {
                // Core and maximum sizes are equal, so the pool stays at poolSize threads while
                // the priority queue orders waiting tasks by PriorityComparator.
                int poolSize = ThreadUtils.poolSize;
                TimeUnit unit = TimeUnit.SECONDS;
                PriorityComparator comparator = new PriorityComparator<>();
                PriorityBlockingQueue queue = new PriorityBlockingQueue<>(10, comparator);
                if (ThreadUtils.threadFactory == null) {
                    ThreadUtils.threadFactory = new app.thread.NamedThreadFactory("MTMediaKit-default");
                }
                app.thread.NamedThreadFactory threadFactory = ThreadUtils.threadFactory;
                ThreadUtils.executor = new ThreadPoolExecutor(poolSize, poolSize, 30L, unit, queue, threadFactory);
            }
            ThreadPoolExecutor executor = ThreadUtils.executor;
            if (executor != null) {
                try {
                    // A failed submit is logged and ignored, so runnable then never runs.
                    executor.execute(stopTask);
                } catch (Exception e) {
                    Logger.error("ThreadUtils", "execute: e:" + e.toString());
                }
            }
        }

        // Logged on both paths, and on the asynchronous path before the stop has finished.
        Logger.info("MTMediaKitPlayer", "stop complete");


    }

    /**
     * Stops the timer but keeps it, so startRenderTimer can start it again.
     */
    public void stopRenderTimer() {
        synchronized (renderLock){
            PollingTask pollingTask = renderTimer;
            if(pollingTask!=null){
                pollingTask.stop();
                Logger.debug("MTMediaKitPlayer", "stopScheduleRenderTimer");
            }
        }
    }

    /**
     * Stops and drops the task under progressLock, then calls onStop on every effect handler, even
     * when no task was running.
     */
    public void stopProgressTimer() {
        synchronized (progressLock){
            PlaybackCompletionHandler task = progressTask;
            if(task!=null){
                task.stop();
                progressTask = null;
                Logger.debug("MTMediaKitPlayer", "set TimerTask to null");
            }
        }

        if(editorRef!=null && editorRef.get()!=null){
            for(BaseEditor baseEditor : (Collection<BaseEditor>) editorRef.get().effectHandlers.values()){
                baseEditor.onStop();
            }
        }
    }

    /**
     * A polling task whose each poll hands renderCallable to syncRunCallableInOffscreenThread;
     * polls do nothing once the player is released.
     */
    public final class RenderTask extends PollingTask {
        public RenderTask(Object lock) {
            super(lock);
        }

        @Override
        public final void poll() {
            if (isReleased()) {
                return;
            }

            AldaTroImpl editorImpl = editorRef.get();
            Callable callable = renderCallable;
            editorImpl.mvCoreApplication.syncRunCallableInOffscreenThread(callable);
        }
    }
}
