/*
 * Base fragment for dialog destinations. It writes results straight into its back stack entry's
 * saved state handle, and its own navigator ignores setResult. onCreate first stores "cancelled"
 * as false, reads the "cancelable" argument and registers the back callback. Back presses and
 * cancelWithResults both ask canCancel in lifecycleScope. If it agrees, they set "cancelled" to
 * true and pop. dismissWithResults pops without touching the flag, so a dismissed dialog reads as
 * not cancelled.
 */
package com.nordadex.androidx.navigation.fragment.dialog

import android.graphics.Color
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import com.nordadex.androidx.core.extension.getRequiredBoolean
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.androidx.navigation.fragment.NavControllerImpl
import com.nordadex.androidx.navigation.fragment.NavFragment
import kotlinx.coroutines.launch

abstract class BaseDialogFragment : NavFragment() {

    /**
     * Built lazily on first use. The inherited navigator must be a NavControllerImpl, or the cast
     * throws ClassCastException.
     */
    final override val navController: FragmentNavigator by lazy {
        DialogNavController(super.navController as NavControllerImpl)
    }

    /**
     * When this is null, setResult writes nothing, because of the safe calls.
     */
    val backStackEntry: NavBackStackEntry? by lazy {
        (super.navController as NavControllerImpl).backStackEntry
    }

    inner class DialogNavController(val navController: NavControllerImpl) :
        FragmentNavigator by navController {

        init {
            navController.backStackEntry
        }

        // Results are not forwarded from a dialog.
        override fun <T> setResult(result: T) = Unit
    }

    /**
     * Replaced in onCreate by the "cancelable" argument.
     */
    var cancelable = true

    fun setResult(result: Any?, key: String) {
        backStackEntry?.savedStateHandle?.set(key, result)
    }

    /**
     * The given results are written even when the dialog is not cancelable or canCancel refuses,
     * so they stay in the handle while the dialog remains open.
     */
    fun cancelWithResults(vararg pair: Pair<String, Any?>) {
        for (i in pair) {
            setResult(i.second, i.first)
        }
        if (cancelable) {
            lifecycleScope.launch {
                if (canCancel()) {
                    setResult(true, "cancelled")
                    navController.popBackStack()
                }
            }
        }
    }

    /**
     * Suspending, so an override can wait for a decision before vetoing. It runs in
     * lifecycleScope, which stops it if the fragment is destroyed.
     */
    open suspend fun canCancel(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Written before anything else, so a dialog closed without cancelling reports false.
        setResult(false, "cancelled")
        val arguments = requireArguments()
        cancelable = arguments.getRequiredBoolean("cancelable")
        setTopImmersiveMode(true, true)
        setBottomImmersiveMode(true, true)
        // Tied to this fragment's lifecycle. The dispatcher only uses the callback while the
        // fragment is started, and removes it on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    final override fun onResume() {
        super.onResume()
        setStatusBarColorInt(Color.TRANSPARENT, false)
        setNavigationBarColorInt(Color.TRANSPARENT, false)
    }

    fun dismissWithResults(vararg pair: Pair<String, Any?>) {
        for (i in pair) {
            setResult(i.second, i.first)
        }
        navController.popBackStack()
    }

    /**
     * Enabled from the start, so it consumes every back press it receives. When cancelable is
     * false, back does nothing.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (cancelable && cancelable) {
                lifecycleScope.launch {
                    if (canCancel()) {
                        setResult(true, "cancelled")
                        navController.popBackStack()
                    }
                }
            }
        }
    }
}

/** The dialog destinations' fragment, under the name the graph builders use. */
typealias Dialog = BaseDialogFragment
