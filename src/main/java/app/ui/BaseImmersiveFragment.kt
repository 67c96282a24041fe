/*
 * A base fragment that draws edge to edge and manages the system bars. The immersive and insets
 * settings must be made before the view exists, and each setter checks this. onViewCreated then
 * installs an insets listener that turns bar insets into view margins and reports the raw insets
 * to onApplyWindowInsets. The colour setters record the window's previous colour and
 * light-appearance flag on first use. The reset methods restore and clear those values, so a
 * set/reset pair returns the bars to their earlier look.
 */
package app.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

abstract class BaseImmersiveFragment : Fragment() {
    /**
     * These hold the values from before the first colour change. Null means there is nothing to
     * restore, and forceUpdate replaces them.
     */
    private var isPreviousLightStatusBar: Boolean? = null
    private var isPreviousLightNavigationBar: Boolean? = null
    private var previousStatusBarColor: Int? = null
    private var previousNavigationBarColor: Int? = null

    /**
     * Immersive on a side means no margin there, so content extends under that bar.
     */
    private var isTopImmersiveModeEnabled: Boolean = false
    private var isBottomImmersiveModeEnabled: Boolean = false

    /**
     * These only matter while the matching immersive flag is on. When true, that bar's inset is
     * removed from the insets passed on to children.
     */
    private var isTopInsetConsumed: Boolean = true
    private var isBottomInsetConsumed: Boolean = true

    /**
     * Read once in onViewCreated; false skips edge-to-edge and the listener entirely.
     */
    private var isWindowInsetsEnabled: Boolean = false

    /**
     * Created on first use, so it binds to the fragment view if that exists then, otherwise to the
     * window's decor view.
     */
    private val windowInsetsController by lazy { getWindowInsetsControllerOf(this) }

    /**
     * Called from the insets listener with the system bar insets before any consumption, even for
     * immersive sides.
     */
    open fun onApplyWindowInsets(insets: Insets) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isWindowInsetsEnabled) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, windows ->
                val insets = windows.getInsets(WindowInsetsCompat.Type.systemBars())
                // Example: a status bar inset of 60 and a navigation bar inset of 40, with top
                // immersive only, give margins of top 0 and bottom 40.
                val topInset = if (isTopImmersiveModeEnabled) 0 else insets.top
                val bottomInset = if (isBottomImmersiveModeEnabled) 0 else insets.bottom
                // Margins are applied only when the layout params support them; reassigning
                // layoutParams makes the view request a new layout.
                view.layoutParams.also { layoutParams ->
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.setMargins(0, topInset, 0, bottomInset)
                        view.layoutParams = layoutParams
                    }
                }
                // With top immersive and consumed, a top inset of 60 becomes 0 for children.
                // Without consuming, children still see 60 and can pad themselves.
                val consumeTopInset = if (isTopImmersiveModeEnabled && isTopInsetConsumed) insets.top else 0
                val consumeBottomInset = if (isBottomImmersiveModeEnabled && isBottomInsetConsumed) insets.bottom else 0
                val consumeSafeInsets = Insets.of(
                    insets.left,
                    insets.top - consumeTopInset,
                    insets.right,
                    insets.bottom - consumeBottomInset,
                )
                onApplyWindowInsets(insets)
                // Returns a copy of the incoming insets with only the system bar values replaced,
                // so other inset types pass through.
                return@setOnApplyWindowInsetsListener WindowInsetsCompat.Builder(windows)
                    .setInsets(WindowInsetsCompat.Type.systemBars(), consumeSafeInsets)
                    .build()
            }
        }
    }

    fun resetNavigationBarColor() {
        // Restores only what was saved and then clears it, so a second reset does nothing.
        previousNavigationBarColor?.let { previousNavigationBarColor ->
            requireActivity().window.navigationBarColor = previousNavigationBarColor
            this.previousNavigationBarColor = null
        }
        isPreviousLightNavigationBar?.let { isPreviousLightNavigationBar ->
            windowInsetsController.isAppearanceLightNavigationBars = isPreviousLightNavigationBar
            this.isPreviousLightNavigationBar = null
        }
    }

    fun resetStatusBarColor() {
        previousStatusBarColor?.let { previousStatusBarColor ->
            requireActivity().window.statusBarColor = previousStatusBarColor
            this.previousStatusBarColor = null
        }
        isPreviousLightStatusBar?.let { isPreviousLightStatusBar ->
            windowInsetsController.isAppearanceLightStatusBars = isPreviousLightStatusBar
            this.isPreviousLightStatusBar = null
        }
    }

    fun hideNavigationBar() {
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }

    fun hideStatusBar() {
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
    }

    /**
     * 沉浸式底部栏
     * @param enabled 是否启用底部沉浸式
     * @param consume 沉浸式时是否消费底部 inset
     */
    fun setBottomImmersiveMode(enabled: Boolean, consume: Boolean = true) {
        // This must precede view creation because the listener reads these flags; after that it
        // throws IllegalStateException.
        check(getView() == null) { "Can not call setBottomImmersiveMode() after view created." }
        this.isBottomImmersiveModeEnabled = enabled
        this.isBottomInsetConsumed = consume
    }

    fun setNavigationBarColorInt(
        @ColorInt color: Int,
        light: Boolean,
        forceUpdate: Boolean = false
    ) {
        val window = requireActivity().window
        // The first call keeps the original colour, and later calls without forceUpdate leave it
        // alone. So reset returns to the colour from before the first call, not the last.
        if (previousNavigationBarColor == null || forceUpdate) {
            previousNavigationBarColor = window.navigationBarColor
        }
        window.navigationBarColor = color
        if (isPreviousLightNavigationBar == null || forceUpdate) {
            // Captures the light flag before overwriting it, by the same rule as the colour.
            isPreviousLightNavigationBar = windowInsetsController.isAppearanceLightNavigationBars
        }
        windowInsetsController.isAppearanceLightNavigationBars = light
    }

    fun setNavigationBarColorRes(
        @ColorRes id: Int,
        light: Boolean,
        forceUpdate: Boolean = false
    ) {
        // Reading resources requires the fragment to be attached.
        setNavigationBarColorInt(
            color = ResourcesCompat.getColor(resources, id, null),
            light = light,
            forceUpdate = forceUpdate
        )
    }

    fun setStatusBarColorInt(
        @ColorInt color: Int,
        light: Boolean,
        forceUpdate: Boolean = false
    ) {
        val window = requireActivity().window
        // Same save-once rule as for the navigation bar.
        if (previousStatusBarColor == null || forceUpdate) {
            previousStatusBarColor = window.statusBarColor
        }
        window.statusBarColor = color
        if (isPreviousLightStatusBar == null || forceUpdate) {
            isPreviousLightStatusBar = windowInsetsController.isAppearanceLightStatusBars
        }
        windowInsetsController.isAppearanceLightStatusBars = light
    }

    fun setStatusBarColorRes(
        @ColorRes id: Int,
        light: Boolean,
        forceUpdate: Boolean = false
    ) {
        setStatusBarColorInt(
            color = ResourcesCompat.getColor(resources, id, null),
            light = light,
            forceUpdate = forceUpdate
        )
    }

    /**
     * 沉浸式顶部状态栏
     * @param enabled 是否启用顶部沉浸式
     * @param consume 沉浸式时是否消费顶部 inset
     */
    fun setTopImmersiveMode(enabled: Boolean, consume: Boolean = true) {
        check(getView() == null) { "Can not call setTopImmersiveMode() after view created." }
        this.isTopImmersiveModeEnabled = enabled
        this.isTopInsetConsumed = consume
    }

    fun setWindowInsetsEnabled(enabled: Boolean) {
        check(getView() == null) { "Can not call setWindowInsetsEnabled() after view created." }
        this.isWindowInsetsEnabled = enabled
    }

    fun showNavigationBar() {
        windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
    }

    fun showStatusBar() {
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
    }

    companion object {

        /**
         * Uses the fragment's view when present, else the decor view; requireActivity throws if
         * the fragment is not attached.
         */
        fun getWindowInsetsControllerOf(fragment: BaseImmersiveFragment): WindowInsetsControllerCompat {
            val window = fragment.requireActivity().window
            val decorView = fragment.view ?: window.decorView
            return WindowInsetsControllerCompat(window, decorView)
        }
    }
}
