package com.nordadex.uikit.ipermission

import android.content.Intent

/**
 * One piece of work run through a DelegateFragment that needs the fragment's permission or
 * activity results. The result callbacks return true once the process is finished.
 */
abstract class DelegateProcess {
    abstract fun onExecute(delegateFragment: DelegateFragment)

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean = true

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = true
}
