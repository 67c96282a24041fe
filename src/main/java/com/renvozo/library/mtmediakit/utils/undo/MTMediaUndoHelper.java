/*
 * Undo helper whose factory returns a fresh MTDefaultUndoManager on each call, passing the weak
 * reference on to the base constructor.
 */
package com.renvozo.library.mtmediakit.utils.undo;

import java.lang.ref.WeakReference;

import app.aldatro.AldaTroImpl;

public final class MTMediaUndoHelper extends MTMediaBaseUndoHelper {

    @Override
    public final MTUndoManager createUndoManager() {
        return new MTDefaultUndoManager();
    }

    public MTMediaUndoHelper(WeakReference<AldaTroImpl> aldaTroImpl) {
        super(aldaTroImpl);
    }
}
