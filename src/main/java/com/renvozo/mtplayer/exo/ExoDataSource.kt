/*
 * Holds a media path and a loop flag that defaults to off.
 */
package com.renvozo.mtplayer.exo

internal data class ExoDataSource(val path: String, val isLoop: Boolean = false)
