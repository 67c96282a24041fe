/*
 * Maps a body-tune enum to its constant name.
 */
package com.lormeren.video.business.editor.tab.body

import com.lormeren.video.business.bodytune.BodyTuneEnum

class BodyTuneNameMapper : (BodyTuneEnum) -> String {
    override fun invoke(p1: BodyTuneEnum) =
        p1.name
}
