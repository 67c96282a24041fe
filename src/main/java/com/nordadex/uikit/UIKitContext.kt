/*
 * Keeps the Application as a process-wide Context; init must run before either property is read,
 * because reading an unset lateinit property throws.
 */
package com.nordadex.uikit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object UIKitContext {
  lateinit var context: Context
  lateinit var application: Application

  fun init(application: Application) {
    this.context = application
    this.application = application
  }

  /**
   * Null counts as destroyed; only an Activity can otherwise be finishing or destroyed.
   */
  fun isDestory(context: Context?): Boolean {
    if (context == null) return true
    if (context is Activity) {
      if (context.isFinishing || context.isDestroyed) {
        return true
      }
    }
    return false
  }
}
