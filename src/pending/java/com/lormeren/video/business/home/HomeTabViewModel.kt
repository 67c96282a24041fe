package com.lormeren.video.business.home

import app.viewmodel.KoinViewModel
import kotlinx.coroutines.flow.MutableStateFlow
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
    val selectedTabFlow = _selectedTab

    private val _keyword = MutableStateFlow("")
    val keywordFlow = _keyword

    var tabEnterType = HomeProjectStateHolder.TabEnterType.DIRECT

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
