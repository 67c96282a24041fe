/*
 * Handles leaving the editor: a one-time preference check may set the home loading flow before the
 * back stack is popped.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.data.datasource.preferences.PreferencesHolder
import com.lormeren.video.data.datasource.preferences.ProjectsTabPreferences
import com.lormeren.video.data.datasource.preferences.ProjectsTabKeys
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.flow.update

/**
 * The key defaults to false when unset, so only the first call takes the branch; later calls see
 * the saved true.
 */
internal suspend fun VideoStudioScreen.runBack() {
    // The first time back is pressed here, raise the home flag and remember that it was shown.
    if (!(PreferencesHolder.dataStoreLazy.value as ProjectsTabPreferences).dataStore.requireValue(
            ProjectsTabKeys.isFirstEnterProject,
            false
        )
    ) {
        (homeViewModel.value as HomeTabViewModel).loadingFlow.update { true }
        (PreferencesHolder.dataStoreLazy.value as ProjectsTabPreferences).dataStore.saveBoolean(ProjectsTabKeys.isFirstEnterProject, true)
    }
    // Runs on every call, after any preference save has finished.
    navController.popBackStack()
}
