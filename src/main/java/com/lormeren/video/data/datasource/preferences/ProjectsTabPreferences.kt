/*
 * Exposes the projects tab DataStore and a shared instance built on first access by a
 * PreferencesFactory.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi
import com.lormeren.video.business.enhance.video.PreferencesFactory

class ProjectsTabPreferences(context: Context): BaseApi() {
    companion object {
        /**
         * Kotlin's default synchronized lazy runs the factory only once, even when several threads
         * read instance at the same time.
         */
        val instance by lazy(PreferencesFactory(1))
    }

    val dataStore: DataStore<Preferences> = ProjectsTabKeys.projectsTabStore.getValue(
        context,
        ProjectsTabKeys.preferencesDelegates[0]
    )
}
