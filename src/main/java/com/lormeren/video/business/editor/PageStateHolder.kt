/*
 * Keeps a stack of open editor tabs and an optional sub-function for an editor page, and exposes
 * both as state flows. The top of the stack is published as selectTab, and hasEditTabShow is true
 * while a tab is selected or a sub-function is set. Each tab change runs on the IO dispatcher
 * while holding a lock on the stack flow. It then replaces the list with a fresh copy, so
 * collectors see a new value rather than an in-place edit.
 */
package com.lormeren.video.business.editor

import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.nordadex.uikit.safeGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.LinkedList

class PageStateHolder : BasicStateHolder() {

    /**
     * Last element is the newest opened tab; lists stored here are never mutated after publishing.
     */
    private val _tabStack = MutableStateFlow(LinkedList<EditorTab>())
    private val _subFunction = MutableStateFlow<SubFunction?>(null)

    val selectTab = _tabStack.map {
        // The top of the stack, or null when no tab is open.
        if (it.isEmpty()) null else it.lastOrNull()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val subFunction: StateFlow<SubFunction?> = _subFunction

    val hasEditTabShow = combine(selectTab, subFunction) { selectTab, subFunction ->
        selectTab != null || subFunction != null
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    fun openEditTab(editTab: EditorTab?) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(_tabStack) {
                val mutableList = _tabStack.value
                // A tab already anywhere in the stack is ignored, so each tab appears at most
                // once.
                if (editTab == null || mutableList.contains(editTab)) {
                    return@launch
                }
                val newList = LinkedList(mutableList)
                if (newList.safeGet(newList.size - 1) != editTab) {
                    newList.add(editTab)
                    _tabStack.value = newList
                }
            }
        }
    }

    // Removes the given tab together with every tab opened after it.
    fun closeEditTab(editTab: EditorTab?) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(_tabStack) {
                if (editTab != null && _tabStack.value.contains(editTab)) {
                    val newList = LinkedList(_tabStack.value)
                    // Moves to the end, removes backwards until the target, then removes the
                    // target: closing B in [A,B,C,D] drops D, C, B, leaving [A]. The contains
                    // check keeps previous() from running off the front.
                    val listIterator = newList.listIterator()
                    while (listIterator.hasNext()) {
                        listIterator.next()
                    }
                    while (listIterator.previous() != editTab) {
                        listIterator.remove()
                    }
                    listIterator.remove()
                    _tabStack.value = newList
                }
            }
        }
    }

    fun closeEditTabByTag(tag: String) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(_tabStack) {
                // Removes matching tabs at any depth and publishes a new list even when nothing
                // matched.
                val newList = LinkedList(_tabStack.value)
                newList.listIterator().apply {
                    while (hasNext()) {
                        if (next().tag == tag) {
                            remove()
                        }
                    }
                }
                _tabStack.value = newList
            }
        }
    }

    fun closeAllTab() {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(_tabStack) {
                _tabStack.value = LinkedList()
            }
        }
    }

    fun showSubFunction(subFunction: SubFunction?) {
        // Set on the caller's thread without the stack lock.
        _subFunction.value = subFunction
    }

}
