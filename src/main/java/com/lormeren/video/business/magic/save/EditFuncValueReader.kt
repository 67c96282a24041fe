/*
 * Returns the required "analyticsKeyEditFuncValue" string, which ScreenArgsFiller writes into
 * MagicSaveScreen's arguments.
 */
package com.lormeren.video.business.magic.save

import android.os.Bundle
import com.nordadex.androidx.core.extension.getRequiredString

class EditFuncValueReader(
    private val screen: MagicSaveScreen,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val bundle: Bundle = screen.requireArguments()
        return bundle.getRequiredString("analyticsKeyEditFuncValue")
    }
}
