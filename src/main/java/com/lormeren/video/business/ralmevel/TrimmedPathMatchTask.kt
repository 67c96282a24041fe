/*
 * Checks whether a path equals the stored trimmed path, so a null stored path never matches.
 */
package com.lormeren.video.business.ralmevel

internal class TrimmedPathMatchTask(
    private val trimmedPath: String?,
) {
    suspend operator fun invoke(path: String): Boolean = path == trimmedPath
}
