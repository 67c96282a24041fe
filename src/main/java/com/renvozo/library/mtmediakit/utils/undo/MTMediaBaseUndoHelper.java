/*
 * Base for undo helpers, holding a list of undo managers and requiring subclasses to supply a
 * factory for new managers; the enum names the timeline actions: undo, redo, transaction quit or
 * end, and record.
 */
package com.renvozo.library.mtmediakit.utils.undo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import app.aldatro.AldaTroImpl;

public abstract class MTMediaBaseUndoHelper {

    public final LinkedList<MTUndoManager> undoManagers = new LinkedList<>();

    public MTMediaBaseUndoHelper(WeakReference<AldaTroImpl> aldaTroImpl) {
    }

    public abstract MTUndoManager createUndoManager();

    public enum ExtractTimeLineActionEnum {
        UNDO,
        REDO,
        QUIT_TRANSACTION,
        END_TRANSACTION,
        RECORD
    }

    ;
}
