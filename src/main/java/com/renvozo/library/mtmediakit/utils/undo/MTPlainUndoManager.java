/*
 * Concrete MTUndoManager with no members of its own.
 */
package com.renvozo.library.mtmediakit.utils.undo;

public final class MTPlainUndoManager extends MTUndoManager {

}
