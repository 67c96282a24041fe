/*
 * Writes the Save screen's launch options into URL arguments: the origin's enum name, two boolean
 * flags, and the album URI list serialized as a string array and URI-encoded.
 */
package com.lormeren.video.business.save

import android.net.Uri
import app.navigation.args.NavTypeBase
import app.navigation.args.UrlArgsBuilder

class SaveScreenArgsBuilder(
    private val from: SaveScreenFrom?,
    private val pendingAlbumSave: Boolean,
    private val albumUris: List<String>?,
    private val showEditMore: Boolean,
) : (UrlArgsBuilder) -> Unit {
    override fun invoke(builder: UrlArgsBuilder) {
        // A null origin stores a null parameter.
        builder.params["screen_from"] = from?.name
        builder.putBoolean("pending_album_save", pendingAlbumSave)
        // A null list is passed on as a null array.
        builder.params["album_uris"] = Uri.encode(NavTypeBase.stringArrayType.serializeAsValue(
            albumUris?.toTypedArray(),
        ))
        builder.putBoolean("show_edit_more", showEditMore)
    }
}
