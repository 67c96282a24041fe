package com.lormeren.video.business.home

import app.viewmodel.KoinViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class HomeTabViewModel : KoinViewModel() {
    private val _searchVisible = MutableStateFlow(false)
    val searchVisibleFlow = _searchVisible

    private val _loading = MutableStateFlow(false)
    val loadingFlow = _loading

    /**
     * Starts at None, so collectors see no selected tab until selectTab runs.
     */
    private val _selectedTab = MutableStateFlow(MainTabType.None)
    val selectedTab = _selectedTab

    /** The main page follows the selected main tab. */
    val mainPageState: StateFlow<MainTabType> = _selectedTab

    private val _keyword = MutableStateFlow("")
    val keyword = _keyword

    /** The projects tab pulses once a task was sent to the background (setSearchVisible). */
    val projectAnimatorState: StateFlow<Boolean> = _searchVisible

    /** The projects tab's tip shows once the studio was first left (loading). */
    val showProjectTip: StateFlow<Boolean> = _loading

    var tabEnterType = HomeProjectStateHolder.TabEnterType.DIRECT
        @JvmName("assignTabEnterType") set

    fun setTabEnterType(type: HomeProjectStateHolder.TabEnterType) {
        tabEnterType = type
    }

    /**
     * Opens the projects tab from a prompt such as the task-complete popup; finished work is
     * listed under the portfolio tab.
     */
    fun enterProjectTab(type: HomeProjectStateHolder.TabEnterType) {
        setTabEnterType(type)
        selectTab(MainTabType.PROJECTS_PORTFOLIO)
    }

    fun onProjectAnimatorFinish() {
        setSearchVisible(false)
    }

    /**
     * Reselecting the current tab emits nothing, since StateFlow drops values equal to the one it
     * holds.
     */
    fun selectTab(mainTabType: MainTabType) {
        _selectedTab.update { value ->
            mainTabType
        }
    }

    fun setSearchVisible(visible: Boolean) {
        _searchVisible.update {
            visible
        }
    }

}
