/*
 * Owns the lifecycle of one editor, identified by managerId and guarded by status. checkStatus
 * compares the current status with the allowed states and can log a stack trace when none match.
 * shutDown runs only in CREATE. It stops playback, sends onRelease to listeners and drops them,
 * then tells effect handlers to shut down. Next it empties and quits the player's handlers and
 * threads and cuts the links among editor, player and helpers. Last it clears the core application
 * listener, destroys core resources and sets status back to NONE.
 */
package app.aldatro;

import app.analytics.Logger2;
import app.solravel.BaseEditor;
import app.player.MediaKitPlayer;

import android.content.Context;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;
import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public final class MediaManager extends MediaManagerBase implements MTMVCoreApplication.ApplicationListener {
    public static int instanceCount;
    /**
     * Used only in log messages here.
     */
    public final int managerId;
    public AldaTroImpl editor;
    // 编辑器状态回调
    public ArrayList<EditorStateListener> listeners;
    // 资源管理
    public MTMVCoreApplication mvCoreApplication;
    public ArrayList pendingRequests;
    public Context context;
    /**
     * Changed only through setStatus, which logs each change.
     */
    public MTMediaStatus status;

    static {
        // Runs once when the class is initialized, before any constructor.
        GlxNativesLoader.load();
    }

    public MediaManager(int id) {
        super();
        managerId = id;
        // A new manager starts in NONE, so shutDown refuses until the status becomes CREATE.
        setStatus(MTMediaStatus.NONE);
        Logger2.d("MTMediaManager", "constructor initManager, " + id);
    }

    /**
     * True when any candidate equals the current status, and false for an empty candidate list.
     * With status CREATE and candidates NONE, CREATE, the second candidate matches.
     */
    public final boolean checkStatus(boolean showTips, MTMediaStatus... candidate) {
        boolean check = false;
        MTMediaStatus status2 = this.status;
        for (MTMediaStatus status1 : candidate) {
            check = status1 == status2;
            if (check) {
                break;
            }
        }
        if (!check && showTips) {
            Logger2.e("MTMediaManager", "checkStatus status:" + status.name() + " " + managerId + "," + ObjectUtils.getStackTraceString());
        }
        return check;
    }

    public final WeakReference<AldaTroImpl> getEditorRef() {
        // Each call returns a new WeakReference, or null while no editor is set.
        return this.editor == null ? null : new WeakReference<>(editor);
    }

    public final void shutDown() {
        // Only a manager in CREATE is torn down; any other status just logs "cannot shut down".
        if (checkStatus(true,
                MTMediaStatus.CREATE
        )) {
            long start = System.currentTimeMillis();
            int id = managerId;
            Logger2.d("MTMediaManager", "begin actionShutDown " + id);

            if (this.editor != null && this.editor.player != null) {
                // Playback is stopped before the player's threads and handlers are dismantled
                // below.
                editor.player.stopPlayer2();
            }

            // 重置 Manager
            if (pendingRequests != null) {
                pendingRequests = null;
            }

            if (listeners != null) {
                for (EditorStateListener listener : listeners) {
                    // Every listener gets onRelease before the list is cleared and nulled.
                    listener.onRelease();
                }
                listeners.clear();
                listeners = null;
            }

            // 重置 editor
            if (editor != null) {
                for (BaseEditor handler : (Collection<BaseEditor>) editor.effectHandlers.values()) {
                    // Handlers are notified while the editor still has its helper and player.
                    handler.onShutDown();
                }
                if (editor.editorContext != null) {
                    editor.editorContext = null;
                }
                if (editor.editorHelper != null) {
                    editor.editorHelper = null;
                }

                if (editor.player != null) {
                    long shutDown = System.currentTimeMillis();
                    MediaKitPlayer mtp = editor.player;
                    if (mtp.renderHandler != null) {
                        // Each handler's pending messages are removed before its thread is quit.
                        // The render pair goes first, then the progress pair.
                        mtp.renderHandler.removeCallbacksAndMessages(null);
                        mtp.renderHandler = null;
                    }
                    if (mtp.renderThread != null) {
                        mtp.renderThread.quit();
                        mtp.renderThread = null;
                    }
                    if (mtp.progressHandler != null) {
                        mtp.progressHandler.removeCallbacksAndMessages(null);
                        mtp.progressHandler = null;
                    }
                    if (mtp.progressThread != null) {
                        mtp.progressThread.quit();
                        mtp.progressThread = null;
                        Logger2.i("MTMediaKitPlayer", "quit timer thread");
                    }
                    // Listeners are disabled before the event helper's editor and player links are
                    // cut.
                    mtp.setListenersEnabled(false);
                    if (mtp.eventHelper != null) {
                        mtp.eventHelper.editor = null;
                        mtp.eventHelper.player = null;
                        mtp.eventHelper = null;
                    }
                    if (mtp.editorRef != null) {
                        mtp.editorRef = null;
                    }
                    if (mtp.playerRef != null) {
                        mtp.playerRef = null;
                    }
                    if (mtp.mediaContext != null) {
                        mtp.mediaContext = null;
                    }
                    Logger2.d("MTMediaKitPlayer", "onShutDown, " + (System.currentTimeMillis() - shutDown));

                    editor.player = null;
                    // Handlers also drop their player reference, so none of them keeps the player
                    // that was just dismantled.
                    for (BaseEditor handler : (Collection<BaseEditor>) editor.effectHandlers.values()) {
                        handler.player = null;
                    }
                }
                if (editor.mediaModel != null) {
                    editor.mediaModel.a = null;
                    editor.mediaModel = null;
                }
                if (editor.mvCoreApplication != null) {
                    editor.mvCoreApplication = null;
                }
                Logger2.d("MTAldaTro", "onShutDown");
                editor = null;
            }
            if (mvCoreApplication != null) {
                // The core listener is cleared before destroyAllResource is called.
                mvCoreApplication.setListener(null);
            }
            Logger2.i("MTMediaManager", "end actionShutDown: " + id);

            if (mvCoreApplication != null) {
                mvCoreApplication.destroyAllResource();
            }

            // Going back to NONE makes a repeated shutDown call only log and return.
            setStatus(MTMediaStatus.NONE);
            mvCoreApplication = null;
            context = null;
            Logger2.d("MTMediaManager", "onShutDown sync, " + (System.currentTimeMillis() - start) + " " + id);
        } else {
            Logger2.d("MTMediaManager", "cannot shut down " + managerId);
        }
    }

    public final void setStatus(MTMediaStatus state) {
        status = state;
        Logger2.i("MTMediaManager", "set status, status:" + status.name());
    }
}
