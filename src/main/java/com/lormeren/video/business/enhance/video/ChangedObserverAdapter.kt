/*
 * Passes each value this androidx.lifecycle Observer receives, null included, straight to the
 * wrapped handler.
 */
package com.lormeren.video.business.enhance.video

import androidx.lifecycle.Observer

class ChangedObserverAdapter(private val function: MultiTaskResultHandler) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }

}
