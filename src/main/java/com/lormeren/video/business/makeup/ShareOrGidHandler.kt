/*
 * Dispatches on kind. With 0, the payload is a MakeupScreen and the argument is a SharePlatform;
 * they go to shareRecommendTo, and any returned message is shown as a toast. Any other kind treats
 * the payload as a string HashMap and stores the argument under gid.
 */
package com.lormeren.video.business.makeup

import android.widget.Toast
import com.lormeren.video.business.save.SharePlatform

class ShareOrGidHandler(private val payload: Any, private val kind: Int) : (Any) -> Unit {

	@Suppress("UNCHECKED_CAST")
	override fun invoke(obj: Any) {
		when (kind) {
            0 -> {
                val activityRef = payload as MakeupScreen
                val platform = obj as SharePlatform
                val subscriptionHolder = activityRef.subscriptionHolder
                val toastRes = subscriptionHolder.shareRecommendTo(
                    activityRef.requireActivity(),
                    platform
                )
                // No toast is shown when shareRecommendTo returns null.
                toastRes?.let {
                    Toast.makeText(activityRef.requireActivity(), it, Toast.LENGTH_LONG)
                    	.show()
                }
            }
            else -> {
                // These casts throw ClassCastException when the payload or the argument does not
                // match the kind.
                payload as HashMap<String, String>
                payload["gid"] = obj as String
            }
		}
	}
}
