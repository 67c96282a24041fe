/*
 * Pairs each touch phase and undo, redo or stack command with a fixed integer code.
 */
package com.nordadex.pixrendercore.node

enum class Interaction(val value: Int) {
    TouchBegin(0),
    TouchMove(1),
    TouchEnd(2),
    TouchCancel(3),
    Undo(4),
    Redo(5),
    CanUndo(6),
    CanRedo(7),
    ClearStack(8),
    ClearUndoStack(9),
    ClearRedoStack(10),
    HasStep(11)
}
