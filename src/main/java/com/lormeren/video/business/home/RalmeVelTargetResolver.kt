/*
 * Decides where opening a project item should navigate: to its result only when every saved result
 * clip source is still available, and otherwise to a missing-source target. The project is looked
 * up by process id and loaded if it is not found. Its stored clip JSON is then parsed into result
 * clips.
 */
package com.lormeren.video.business.home

import android.content.Context
import com.lormeren.video.business.ralmevel.RalmeVelPortfolioNavigationTarget
import com.lormeren.video.business.ralmevel.RalmeVelResultPersistSchema
import com.lormeren.video.utils.GsonUtils

internal class RalmeVelTargetResolver(
    private val screen: HomeScreen,
    private val item: HomeProjectItemData,
    private val appContext: Context,
) {

    suspend fun resolve(): RalmeVelPortfolioNavigationTarget {
        val project = screen.ralmeVelProjectRepository.findProject(item.processId)
            ?: screen.ralmeVelProjectRepository.loadProject(item.processId)
        // A missing project, null JSON or null parse result each gives an empty list, and so
        // MissingSource.
        val resultSourceItems = project?.resultClipsJson
            ?.let { json -> GsonUtils.fromJsonNoException<RalmeVelResultPersistSchema>(json, RalmeVelResultPersistSchema::class.java) }
            ?.clips
            .orEmpty()
        val resultPaths = resultSourceItems.map { item -> item.sourceUri }
        // Blank and duplicate paths are dropped, so ["a", "", "a"] checks only "a".
        val normalizedPaths = resultPaths
            .filter { path -> path.isNotBlank() }
            .distinct()
        return when {
            normalizedPaths.isEmpty() -> RalmeVelPortfolioNavigationTarget.MissingSource

            normalizedPaths.all { sourceItem ->
                isMediaSourceAvailable(appContext, sourceItem)
            } -> RalmeVelPortfolioNavigationTarget.Result

            else -> RalmeVelPortfolioNavigationTarget.MissingSource
        }
    }

    internal companion object {
        fun isMediaSourceAvailable(context: Context, source: String): Boolean {
            return com.lormeren.video.utils.isMediaSourceAvailable(context, source)
        }
    }
}
