/*
 * Kind 0 returns an AlbumMediaItem's type; other kinds only check that the argument is a
 * TextureView and return Unit.
 */
package com.lormeren.video.business.album

import android.view.TextureView

class AlbumTypeMapper(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as AlbumMediaItem).type
        else -> {
            p1 as TextureView
            Unit
        }
    }
}
