/*
 * Concrete MTUndoManager that adds nothing, returned by MTMediaUndoHelper.createUndoManager.
 */
package com.renvozo.library.mtmediakit.utils.undo;

public final class MTDefaultUndoManager extends MTUndoManager {

}
