/*
 * Runs a batch of runtime permission requests through a DelegateFragment and reports the outcomes
 * to the subclass's onPermissionResult. onExecute sorts each permission into a granted list or a
 * pending list, and requestPermission then asks for the pending ones, either all at once or, with
 * isNeedRequestOneByOne, one per round trip. Each answer to onRequestPermissionsResult leads to
 * the next request or to the final report. Both lists are shared across these calls and are
 * cleared after the last answer.
 */
package com.nordadex.uikit.ipermission

import android.content.Intent
import android.content.pm.PackageManager

abstract class PermissionProcess (val permissions: List<String>, val isNeedRequestOneByOne:Boolean = false): DelegateProcess() {

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; results with
     * other codes are ignored but still answered with true.
     */
    private val PERMISSION_REQUEST_CODE = 200
    private var delegateFragment: DelegateFragment? = null

    private val requestPermissions = mutableListOf<String>()
    private val successPermissions = mutableListOf<String>()

    override fun onExecute(delegateFragment: DelegateFragment) {
        this.delegateFragment = delegateFragment
        permissions.forEach {
            preparePermission(it)
        }
        requestPermission()
    }

    /**
     * 预请求权限，如果已被申请，就加入不需要申请权限的集合中
     */
    fun preparePermission(permission:String?) {
        // Duplicates are dropped, so a permission listed twice is requested and reported once. A
        // null permission that reaches either add throws from !!.
        if (!successPermissions.contains(permission) && !requestPermissions.contains(permission)) {
            if (!IPermission.isGanted(permission)) {
                requestPermissions.add(permission!!)
            } else {
                successPermissions.add(permission!!)
            }
        }
    }

    /**
     * 提交请求
     */
    fun requestPermission() {
        if (requestPermissions.isEmpty()) {
            // With nothing pending, the granted permissions are reported in one call with
            // isRequestResult false. If both lists are empty, no callback happens at all.
            if (!successPermissions.isEmpty()) {
                var permissionResults = mutableListOf<PermissionResult>()
                successPermissions.forEach {
                    permissionResults.add(PermissionResult(it, true))
                }
                onPermissionResult(permissionResults, false)
            }
            return
        }
        if (isNeedRequestOneByOne) {
            // Already-granted permissions are reported before the first prompt. The list is then
            // empty, so later rounds skip this step.
            executeSuccessPermission()
            requestPermission(requestPermissions.removeAt(0))
        } else {
            requestPermission(*requestPermissions.toTypedArray())
            // successPermissions is kept here so the granted ones can be merged into the single
            // result callback.
            requestPermissions.clear()
        }
    }

    private fun executeSuccessPermission() {
        var results = mutableListOf<PermissionResult>()
        successPermissions.forEach {
            if (isNeedRequestOneByOne) {
                results.clear()
                results.add(PermissionResult(it, true))
                onPermissionResult(results, true)
            } else {
                results.add(PermissionResult(it, true))
            }
        }
        if (!isNeedRequestOneByOne) {
            onPermissionResult(results, true)
        }
        successPermissions.clear()
    }

    private fun requestPermission(vararg permissions:String) {
        @Suppress("DEPRECATION")
        delegateFragment?.requestPermissions(arrayOf(*permissions), PERMISSION_REQUEST_CODE)
    }

    abstract fun onPermissionResult(results:List<PermissionResult>, isRequestResult: Boolean)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            var results = mutableListOf<PermissionResult>()
            permissions.forEachIndexed { index, it ->
                val granted = grantResults[index] == PackageManager.PERMISSION_GRANTED
                results.add(PermissionResult(it, granted))
            }
            if (isNeedRequestOneByOne) {
                onPermissionResult(results, true)
                if (hasNext()) {
                    // The next pending permission is removed and requested. Returning false leaves
                    // the lists intact for the following answer.
                    requestPermission()
                    return false
                }
            } else {
                // Example: with A already granted and B and C requested, the callback gets B and C
                // from the system, followed by A as true.
                successPermissions.forEach {
                    results.add(PermissionResult(it, true))
                }
                onPermissionResult(results, true)
            }
            // Resetting both lists lets the same instance be executed again.
            clear()
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return true
    }

    private fun hasNext():Boolean {
        return !requestPermissions.isEmpty()
    }

    fun clear() {
        successPermissions.clear()
        requestPermissions.clear()
    }
}
