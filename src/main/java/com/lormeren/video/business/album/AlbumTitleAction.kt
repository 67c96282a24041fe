/*
 * Runs one of three deferred actions by caseIndex: reading an album screen's required "title"
 * argument, clearing a Boolean state, or turning an IOException into an error message; a target of
 * the wrong type makes the cast throw.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState
import com.lormeren.video.utils.FileUtil
import com.nordadex.androidx.core.extension.getRequiredString
import java.io.IOException

class AlbumTitleAction(private val target: Any, private val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val b = target
        when (caseIndex) {
            0 -> return (b as AlbumScreen).requireArguments().getRequiredString("title")
            1 -> {
                (b as MutableState<Boolean>).value = false
                return Unit
            }
            else -> return FileUtil.ioErrorMessage(b as IOException)
        }
    }
}
