package com.nordadex.androidx.arch.core.data.repository

import androidx.datastore.preferences.core.intPreferencesKey
import appcontext.AppContextHolder
import com.nordadex.androidx.arch.core.data.DataInitializer
import com.nordadex.androidx.arch.core.data.DataTrigger
import com.nordadex.androidx.data.preferences.optionValue
import com.nordadex.androidx.data.preferences.setValue
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Keeps a schema version per repository name in preferences. migrationCompleted turns true once
 * the stored version is current.
 */
abstract class BaseRepository(val name: String, private val version: Int = 1) : DataTrigger, DataInitializer {

    private val preferenceStore = PreferenceStore(AppContextHolder.context)
    val migrationCompleted = MutableStateFlow(false)

    init {
        // Runs on IO off the caller's thread, so the constructor returns before this check ends.
        // Call waitUntilMigrationCompleted before reading data.
        AppContextHolder.backgroundScope.launch(Dispatchers.IO) {
            val key = intPreferencesKey(name)
            val oldVersion = preferenceStore.dataStore.optionValue(key)
            val newVersion = version

            // No version is stored under this name, so this path writes the current version and
            // marks completion.
            if (oldVersion == null) {
                preferenceStore.dataStore.setValue(key, newVersion)
                migrationCompleted.value = true
                return@launch
            }

            // A stored version equal to or newer than this one, e.g. 3 stored and 2 given, leaves
            // nothing to migrate.
            if (oldVersion >= newVersion) {
                require(newVersion <= oldVersion) {
                    "Repository new version must be equal or greater than old version: oldVersion = $oldVersion, newVersion = $newVersion"
                }
                migrationCompleted.value = true
                return@launch
            }

            val migrations = emptyList<DataMigration>()

            // With no migrations to run, an older stored version is simply raised to this one.
            if (migrations.isEmpty()) {
                preferenceStore.dataStore.setValue(key, newVersion)
                migrationCompleted.value = true
                return@launch
            }

            require(migrations.isNotEmpty()) { "No migrations provided." }

            // Ensure migrations start and end at the expected versions
            val first = migrations.first()
            require(oldVersion == first.fromVersion) { "Migrations must start from version $oldVersion." }

            val last = migrations.last()
            require(newVersion == last.toVersion) { "Migrations must end at version $newVersion." }

            // Visit each adjacent pair of migrations
            for (i in 0 until migrations.size - 1) {
                val current = migrations[i]
                val next = migrations[i + 1]
            }

            // Migrations run in list order, each one once.
            for (migration in migrations) {
                migration.migrate()
            }

            // The version is written only after every migration returned. If one throws, the old
            // version stays and migrationCompleted stays false.
            preferenceStore.dataStore.setValue(key, newVersion)

            migrationCompleted.value = true

            Logger.DEFAULT.debug("Repository") {
                "Migrate from version $oldVersion to version $newVersion: $migrations"
            }
        }
    }

    // Suspends until the migration has finished
    suspend fun waitUntilMigrationCompleted() {
        // A StateFlow hands over its current value, so this returns at once when the flag is
        // already true.
        migrationCompleted.first { it }
    }

    open suspend fun onMigrate() {}

    /** Releases what the repository holds; subclasses free their resources here. */
    open suspend fun onCleared() {}

    /** Loads what the repository serves first; runs in the initial load once migration is done. */
    open suspend fun onLoadInitialData() {}

    override suspend fun initialize() {
        waitUntilMigrationCompleted()
        onLoadInitialData()
    }

    override fun trigger() {

    }
}
