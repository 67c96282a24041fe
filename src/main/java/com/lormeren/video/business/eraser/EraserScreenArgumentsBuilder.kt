/*
 * Writes the eraser screen's navigation arguments into a UrlArgsBuilder: the task id and source as
 * encoded strings under task_id and dayu_from, and the pop_album_on_view_later boolean.
 */
package com.lormeren.video.business.eraser

import app.navigation.args.UrlArgsBuilder
import kotlin.Unit

internal class EraserScreenArgumentsBuilder(
    private val taskId: String?,
    private val fromSource: String?,
    private val popAlbumOnViewLater: Boolean,
) : Function1<UrlArgsBuilder, Unit> {
    override fun invoke(urlArgsBuilder: UrlArgsBuilder) {
        urlArgsBuilder.putEncodedString("task_id", this.taskId)
        urlArgsBuilder.putEncodedString("dayu_from", this.fromSource)
        urlArgsBuilder.putBoolean("pop_album_on_view_later", this.popAlbumOnViewLater)
    }
}
