package app.aldatro;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;

/**
 * The status gate of a media manager. Callers outside the editor (the save use case) ask for it
 * as tryLock; it holds when the manager's current status is one of the candidates.
 */
public abstract class MediaManagerBase {

    public abstract boolean checkStatus(boolean showTips, MTMediaStatus... candidate);

    public final boolean tryLock(boolean showTips, MTMediaStatus... candidate) {
        return checkStatus(showTips, candidate);
    }
}
