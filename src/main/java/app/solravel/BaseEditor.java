package app.solravel;

import app.aldatro.AldaTro;
import app.aldatro.BaseEditorContext;
import app.aldatro.MTEditHelper;
import app.player.MediaKitPlayer;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.media.mtmvcore.MTMVGroup;

import java.util.List;

/**
 * Base of the editor's handlers (effects, clips, keyframes, history...). A handler works on its
 * editor's clips and groups through the editor helper; the editor sets clipList and groupList when
 * it lays out its clips. Shutting down drops every reference, after which the handler is destroyed
 * and its operations fall through.
 */
public abstract class BaseEditor {
    public AldaTro editor;
    public AldaTro baseContext;
    public MTEditHelper editorHelper;
    public MediaKitPlayer player;
    public List<MTMediaClip> clipList;
    public List<MTMVGroup> groupList;

    public BaseEditor(AldaTro editor) {
        this.editor = editor;
        this.baseContext = editor;
        this.editorHelper = editor.editorHelper;
        this.player = editor.player;
    }

    /** True once the handler has been shut down. */
    public boolean isDestroyed() {
        return editor == null;
    }

    /** True when the handler can't work: shut down, or its editor has no helper. */
    public boolean isInvalid() {
        return isDestroyed() || editorHelper == null;
    }

    public void onSetup() {
    }

    public void onTeardown() {
    }

    /** Frees what the handler holds for the current timeline. */
    public void release() {
    }

    /** The editor's timeline is being released. */
    public void onReleaseTimeline() {
        release();
    }

    /** Playback started. */
    public void onStart() {
    }

    /** Playback stopped. */
    public void onStop() {
    }

    /** An engine event of this type and parameter reached the player. */
    public void onEvent(int type, int param) {
    }

    /** The manager shuts down: the handler lets go of its editor, context, helper and lists. */
    public void onShutDown() {
        release();
        editor = null;
        baseContext = null;
        editorHelper = null;
        clipList = null;
        groupList = null;
    }
}
