/*
 * Requests a list of runtime permissions one at a time. Meanwhile it shows an undimmed panel at
 * the top of the screen with the current permission's title and description. Permissions that are
 * already granted are recorded and skipped without asking. For the others, the system request is
 * made and the panel is made visible 200 ms later, unless the result arrives first. Each result is
 * stored at its permission's index, and the next one is requested unless an entry marked aborted
 * was denied. When the sequence ends, the dialog dismisses itself. onDestroyView then passes the
 * permissions and results to the callback, unless the activity is finishing.
 */
package com.renvozo.webview.fragment

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R

/**
 *
 *
 * 申请权限对话框
 *
 */
internal class RequestPermissionDialogFragment @JvmOverloads constructor(
        private val permissions: List<WebViewPermissionBean>? = null,
        private val callback: PermissionResultCallback? = null) : DialogFragment() {

    interface PermissionResultCallback {

        /**
         * 权限请求结果
         *
         * @param permissions 请求的权限列表
         * @param results 对应 permissions 的授权结果
         */
        fun onPermissionsResult(permissions: List<WebViewPermissionBean>, results: IntArray)
    }

    companion object {
        private const val TAG = "RequestPermissionDialogFragment"

        private const val REQUEST_CODE = 371
    }

    /**
     * Holds one slot per permission, each starting as denied, so entries never reached after an
     * abort or an early dismissal are reported as denied.
     */
    private val results = IntArray(permissions?.size ?: 0) { PackageManager.PERMISSION_DENIED }

    private var rootView: View? = null

    private var titleView: TextView? = null
    private var messageView: TextView? = null

    /**
     * The last permission passed to the system; it is used when a result arrives with an empty
     * permissions array.
     */
    private var currentPermission: String = ""

    override fun onStart() {
        super.onStart()

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            val params = window.attributes
            params.dimAmount = 0f
            params.gravity = Gravity.TOP
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Without permissions or a callback there is nothing to request or report, so the dialog
        // closes before any request is made.
        if (permissions.isNullOrEmpty() || callback == null) {
            dismissAllowingStateLoss()
            return null
        }
        return inflater.inflate(R.layout.mtwebview_dialog_fragment_request_permissions, container, false)?.also {
            titleView = it.findViewById(R.id.mtwebview_text_request_dialog_title)
            messageView = it.findViewById(R.id.mtwebview_text_request_dialog_message)
        }.also {
            // rootView must be set before the first request, because requestPermissionAt posts the
            // delayed show on it.
            rootView = it
        }.also {
            // 开始请求权限
            requestPermissionAt(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Results are reported only while the activity is present and not finishing; a null
        // activity also skips the callback.
        if (activity?.isFinishing == false) {
            callback?.onPermissionsResult(permissions!!, results)
        }
    }

    /**
     * 兼容的方式处理权限请求结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A result has arrived, so the pending show is cancelled; if a next permission is
        // requested, it posts a new one.
        rootView?.removeCallbacks(pendingRunnable)
        if (REQUEST_CODE == requestCode) {
            // When the system returns empty arrays, the current permission and a fresh self-check
            // stand in for the result.
            val permission = if (permissions.isEmpty()) currentPermission else permissions[0]
            val result = if (grantResults.isEmpty()) {
                androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), permission)
            } else {
                grantResults[0]
            }
            var nextIndex = -1
            var dismiss = false
            // Example: with [CAMERA aborted, STORAGE], a camera denial stores denied at index 0
            // and leaves nextIndex at -1, so the dialog dismisses. A camera grant sets nextIndex
            // to 1. If a permission name appears twice, both slots are written and the later match
            // decides nextIndex.
            this@RequestPermissionDialogFragment.permissions?.withIndex()?.forEach {
                if (it.value.permission == permission) {
                    dismiss = true
                    results[it.index] = result
                    if ((!it.value.aborted || PackageManager.PERMISSION_DENIED != result)
                            && (it.index + 1) < this@RequestPermissionDialogFragment.permissions.size) {
                        nextIndex = it.index + 1
                    }
                }
            }

            if (nextIndex != -1) {
                requestPermissionAt(nextIndex)
                return
            }

            // If the reported permission is not in the list, dismiss stays false and the dialog
            // remains open.
            if (dismiss) {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 请求某个权限
     *
     * @param index permissions 列表中的索引
     */
    private fun requestPermissionAt(index: Int) {
        val context = requireContext()
        // Requires non-null permissions and an index within range; onCreateView and the result
        // handler both keep to this.
        val permission = permissions!![index]
        currentPermission = permission.permission

        // Permissions that are already granted are skipped by recursion; if all are granted, the
        // dialog dismisses without any system prompt.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, currentPermission) == PackageManager.PERMISSION_GRANTED) {
            results[index] = PackageManager.PERMISSION_GRANTED
            val next = index + 1
            if (next < permissions.size) {
                requestPermissionAt(next)
            } else {
                dismissAllowingStateLoss()
            }
        } else {
            titleView?.text = permission.title
            messageView?.text = permission.desc
            requestPermissions(arrayOf(permission.permission), REQUEST_CODE)
            // The panel shows only if the system has not answered within 200 ms.
            rootView?.postDelayed(pendingRunnable, 200)
        }
    }

    // 延迟展示权限说明
    private val pendingRunnable = Runnable {
        // Only the visibility changes here; requestPermissionAt has already set the title and
        // message.
        rootView?.visibility = View.VISIBLE
    }

    /**
     * 保证页面已经展示了再显示 dialog
     *
     * 异步，可能显示失败
     */
    fun showWhenResumed(fragmentActivity: FragmentActivity) {
        // The block waits until the activity is at least resumed before committing the show; if
        // the activity is destroyed first, the block never runs.
        fragmentActivity.lifecycleScope.launchWhenResumed {
            show(fragmentActivity.supportFragmentManager, TAG)
        }
    }
}
