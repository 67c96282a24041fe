/*
 * Keeps a weak reference to the activity. It keeps one to the callback only when the callback
 * reports isHandled true; otherwise callbackRef is null. isDestroyed starts false.
 */
package com.renvozo.mtgplaysub.flow

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.MTSub
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class WeakActivityHolder(
  activity: FragmentActivity,
  callback: MTSub.ApiCallback<*>?
) {
  val activityRef = WeakReference(activity)
  private val isDestroyed = AtomicBoolean(false)
  private val callbackRef = if (callback?.isHandled() == true) {
    WeakReference(callback)
  } else null
}
