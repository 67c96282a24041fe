/*
 * A headless fragment that launches one intent for a result and passes the result code and data to
 * its callback. attachTo adds it to the activity by tag. On its first onResume it starts the
 * intent and clears it. The result arrives in onActivityResult before the next onResume. That
 * resume finds no intent and removes the fragment. Results with any other request code are
 * ignored.
 */
package com.renvozo.webview.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 *
 *
 * 帮助页面跳转 通用无界面的 Fragment 处理 ActivityResult 回调结果
 *
 */
internal class ActivityResultFragment @JvmOverloads constructor(
        private var intent: Intent? = null,
        private val callback: ActivityResultCallback? = null
) : Fragment() {

    companion object {
        private const val TAG = "ActivityResultFragment"

        /**
         * Compared in onActivityResult so that only the result of this fragment's own launch
         * reaches the callback.
         */
        private const val REQUEST_CODE = 695
    }

    interface ActivityResultCallback {
        fun onResult(resultCode: Int, intent: Intent?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An empty view; nothing is shown while the other activity is launched.
        return View(requireContext())
    }

    fun attachTo(activity: FragmentActivity) {
        activity.supportFragmentManager
                .beginTransaction()
                .add(this, TAG)
                .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (REQUEST_CODE == requestCode) {
            callback?.onResult(resultCode, data)
        }
    }

    /**
     * 在 onResume 触发跳转
     */
    override fun onResume() {
        super.onResume()

        val pendingIntent = intent
        if (pendingIntent == null) {
            requireActivity().supportFragmentManager
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss()
        } else {
            startActivityForResult(pendingIntent, REQUEST_CODE)
            // Clearing the intent makes the next resume remove this fragment instead of launching
            // the same activity again.
            intent = null
        }
    }
}
