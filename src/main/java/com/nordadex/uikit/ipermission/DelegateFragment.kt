package com.nordadex.uikit.ipermission

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A view-less fragment that runs DelegateProcesses and hands them its permission and activity
 * results; a process is dropped once it reports itself finished.
 */
class DelegateFragment : Fragment() {

    private val processes = mutableListOf<DelegateProcess>()

    fun execute(process: DelegateProcess) {
        processes.add(process)
        process.onExecute(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        processes.toList().forEach {
            if (it.onRequestPermissionsResult(requestCode, permissions, grantResults)) processes.remove(it)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        processes.toList().forEach {
            if (it.onActivityResult(requestCode, resultCode, data)) processes.remove(it)
        }
    }
}
