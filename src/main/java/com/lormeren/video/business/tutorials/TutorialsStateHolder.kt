/*
 * State holder for the tutorials screen. It exposes the repository's tab collections as a
 * StateFlow scoped to viewModelScope, and keeps the selected position and saved scroll position as
 * plain fields for the UI to read back.
 */
package com.lormeren.video.business.tutorials

import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.model.TutorialTabModel
import com.lormeren.video.data.repository.TutorialsRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class TutorialsStateHolder(
    private val tutorialsRepository: TutorialsRepository
) : BasicStateHolder() {

    /**
     * Wraps the tab list; tabs is simply another name for list.
     */
    class TutorialTagState(val list: List<TutorialTabModel>) {
        val tabs: List<TutorialTabModel> get() = list
    }

    /**
     * Plain field rather than state, so changing it does not trigger recomposition by itself.
     */
    var selectPosition = 0

    /**
     * A null collection becomes an empty list. Collectors see the empty initial state until the
     * repository emits. WhileSubscribed with no timeout stops the upstream as soon as the last
     * collector leaves.
     */
    val tutorialTagList: StateFlow<TutorialTagState> = tutorialsRepository.collections.map {
        TutorialTagState(list = it.orEmpty())
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        TutorialTagState(
            emptyList(),
        )
    )

    var scrollState = ScrollState2()

    /**
     * Saved first visible item index and offset, both starting at 0; toString reports the name
     * ScrollState rather than ScrollState2.
     */
    data class ScrollState2(
        val initialFirstVisibleItemIndex: Int = 0,
        val initialFirstVisibleItemScrollOffset: Int = 0,
    ) {
        override fun toString(): String =
            "ScrollState(initialFirstVisibleItemIndex=$initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset=$initialFirstVisibleItemScrollOffset)"
    }

}
