/*
 * Keeps an undo/redo history of generic actions in two stacks: the top of the undo stack is the
 * current state, and the redo stack holds undone actions with the next one to redo on top.
 * perform, undo, redo, moveToAction and clearAllAction move entries between the stacks and then
 * refresh both StateFlows, so observers see canUndo and canRedo after each change.
 */
package com.lormeren.video.utils

import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.LoggerProvider
import java.util.Stack

private const val TAG = "StackAction"

/**
 * 标准撤销栈 undo 当前执行的操作
 */
class StackAction<A>() {

    /**
     * Stack iterates from bottom to top, so anyAction and allActions visit undo entries oldest
     * first, then redo entries from the bottom of that stack.
     */
    private val undoStack: Stack<A> by lazy {
        Stack<A>()
    }

    private val redoStack: Stack<A> by lazy {
        Stack<A>()
    }

    /**
     * Seeded at construction from the still empty stacks, so both flows start as false.
     */
    private val _canUndoFlow = MutableStateFlow(canUndo())
    val canUndoFlow: StateFlow<Boolean> = _canUndoFlow

    private val _canRedoFlow = MutableStateFlow(canRedo())
    val canRedoFlow: StateFlow<Boolean> = _canRedoFlow

    fun allActions(): List<A> {
        return undoStack.toList() + redoStack.toList()
    }

    fun anyAction(predicate: (A) -> Boolean): Boolean {
        val it = undoStack.iterator()
        while (it.hasNext()) {
            if (predicate(it.next())) {
                return true
            }
        }
        val it2 = redoStack.iterator()
        while (it2.hasNext()) {
            if (predicate(it2.next())) {
                return true
            }
        }
        return false
    }

    fun canRedo(): Boolean {
        return redoStack.isNotEmpty()
    }

    fun canUndo(): Boolean {
        // Needs two entries because the bottom one is a baseline that undo never pops; after a
        // single perform, undo is still unavailable.
        return undoStack.size > 1
    }

    fun clearAllAction() {
        undoStack.clear()
        redoStack.clear()
        _canUndoFlow.value = canUndo()
        _canRedoFlow.value = canRedo()
    }

    fun isUndoEmpty(): Boolean {
        return undoStack.isEmpty()
    }

    /**
     * Makes the matching action the current one and returns it, or returns null if neither stack
     * matches. The undo stack is searched from its top first: with undo [a, b, c] and a matching,
     * c then b move to redo and a is returned. Otherwise redo is searched from its top and every
     * entry down to the match moves back: with redo [c, b], b on top, and c matching, b then c
     * move to undo and c is returned.
     */
    fun moveToAction(predicate: (A) -> Boolean): A? {
        var removeIndex = -1
        val it = undoStack.listIterator(undoStack.size)
        while (it.hasPrevious()) {
            val action = it.previous()
            if (predicate(action)) {
                // After previous(), nextIndex is the index of the found element counted from the
                // stack bottom.
                removeIndex = it.nextIndex()
                break
            }
        }
        if (removeIndex >= 0) {
            while (removeIndex < undoStack.size - 1) {
                val action = undoStack.pop()
                redoStack.push(action)
            }
            _canUndoFlow.value = canUndo()
            _canRedoFlow.value = canRedo()
            return undoStack.peek()
        } else {
            removeIndex = -1
            val redoIt = redoStack.listIterator(redoStack.size)
            while (redoIt.hasPrevious()) {
                val action = redoIt.previous()
                if (predicate(action)) {
                    removeIndex = redoIt.nextIndex()
                    break
                }
            }
            if (removeIndex >= 0) {
                var lastAction: A? = null
                while (removeIndex < redoStack.size) {
                    lastAction = redoStack.pop()
                    undoStack.push(lastAction)
                }
                _canUndoFlow.value = canUndo()
                _canRedoFlow.value = canRedo()
                return lastAction
            }
        }
        return null
    }

    fun peek(): A? {
        if (undoStack.isEmpty()) {
            return null
        }
        return undoStack.peek()
    }

    fun perform(action: A) {
        undoStack.push(action)
        // A new action discards the redo branch, so earlier undone actions can no longer be
        // redone.
        redoStack.clear()
        _canUndoFlow.value = canUndo()
        _canRedoFlow.value = canRedo()
        Logger.debug(LoggerProvider.get(), TAG, { "perform action = $action, undoSize = ${undoStack.size}, redoSize = ${redoStack.size}" })
    }

    fun redo(): A? {
        return if (canRedo()) {
            val popAction = redoStack.pop()
            undoStack.push(popAction)
            Logger.debug(LoggerProvider.get(), TAG, { "redo action = $popAction, undoSize = ${undoStack.size}, redoSize = ${redoStack.size}" })
            _canUndoFlow.value = canUndo()
            _canRedoFlow.value = canRedo()
            popAction
        } else {
            null
        }
    }

    fun undo(): A? {
        return if (canUndo()) {
            // The popped action goes to redo, but the method returns the new top, the state to
            // restore, not the undone action.
            val pushAction = undoStack.pop()
            redoStack.push(pushAction)
            val undoAction = undoStack.peek()
            Logger.debug(LoggerProvider.get(), TAG, { "undo action = $undoAction, undoSize = ${undoStack.size}, redoSize = ${redoStack.size}" })
            _canUndoFlow.value = canUndo()
            _canRedoFlow.value = canRedo()
            undoAction
        } else {
            null
        }
    }

}
