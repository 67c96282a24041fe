/*
 * Base fragment for screens that build their UI in Compose. A subclass supplies content through
 * the no-argument onCreateView, and the framework onCreateView wraps that content in a ComposeView
 * with the dark-theme flag, activity and fragment provided as composition locals. The screen also
 * manages system bar styling: immersive modes are reset in onCreate and bar colours are reapplied
 * on every resume. It offers a storage or media permission check that picks permissions by SDK
 * level, and a job field makes sure only one check runs at a time.
 */
package com.lormeren.video.basic

import activitylocals.LocalFragmentActivity
import com.lormeren.video.composable.LocalFragment
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import com.lormeren.video.BvStateHolder
import com.lormeren.video.style.ColorTheme
import com.lormeren.video.R
import com.lormeren.video.business.devil.language.LanguageStateHolder
import com.lormeren.video.utils.XToast
import com.nordadex.androidx.permission.core.Permission
import com.nordadex.androidx.permission.core.hasStoragePermissions
import com.nordadex.androidx.permission.core.PermissionState
import com.nordadex.androidx.permission.fragment.checkSelf
import com.nordadex.androidx.permission.fragment.runWithPermissions
import composetheme.prepareTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.nav.fragment.BaseNavScreenFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import theme.LocalDarkTheme
import kotlin.LazyThreadSafetyMode

@OptIn(KoinInternalApi::class)
abstract class BasicScreen : BaseNavScreenFragment() {
    // Resolved through Koin from this fragment's ViewModelStore
    val appStateHolder: BvStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            BvStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null,
        )
    }
    private val languageStateHolder: LanguageStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            LanguageStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null,
        )
    }

    /**
     * Holds the coroutine of the permission check in progress; while it is active, further calls
     * return at once and neither callback runs.
     */
    private var checkPermissionJob: Job? = null

    /**
     * Subclasses return their composable content here; returning null makes the framework
     * onCreateView return no view at all.
     */
    open fun onCreateView(): (@Composable () -> Unit)? = null

    /**
     * The default onDenied shows a toast with the storage-failure string; forceRequest only
     * matters on SDK 34 and above.
     */
    open fun checkWriteExternalStoragePermission(
        forceRequest: Boolean = false,
        onDenied: () -> Unit = {
            XToast.show(AppContextHolder.context.getString(R.string.read_storage_permission_fail_message))
        },
        onGranted: () -> Unit = {},
    ) {
        // 已经在尝试请求权限了
        if (checkPermissionJob?.isActive == true) {
            return
        }

        checkPermissionJob = lifecycleScope.launch(Dispatchers.Main) {
            // A detached fragment has no context to request permissions with, so the job is
            // cleared and the result is reported as denied.
            if (context == null) {
                checkPermissionJob = null
                onDenied()
                return@launch
            }

            // SDK 33 asks for image and video media permissions, and SDK 32 and below ask for the
            // legacy read and write external storage pair; SDK 34 and above take the
            // partial-access path.
            if (Build.VERSION.SDK_INT < 34) {
                if (Build.VERSION.SDK_INT >= 33) {
                    runWithPermissions(
                        this@BasicScreen, arrayOf(
                            Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO
                        ), true, {
                            // denied
                            onDenied()
                        }) {
                        // granted
                        onGranted()
                    }
                } else {
                    runWithPermissions(
                        this@BasicScreen, arrayOf(
                            Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE
                        ), true, {
                            // denied
                            onDenied()
                        }) {
                        // granted
                        onGranted()
                    }
                }
            } else {
                val result = Permission.READ_MEDIA_SELECTED.checkSelf(this@BasicScreen)
                // If selected-media access is already granted, the prompt is skipped unless
                // forceRequest is set, in which case all three media permissions are requested
                // again.
                if (result == PermissionState.GRANTED && !forceRequest) {
                    onGranted()
                } else {
                    runWithPermissions(
                        this@BasicScreen, arrayOf(
                            Permission.READ_MEDIA_IMAGES,
                            Permission.READ_MEDIA_VIDEO,
                            Permission.READ_MEDIA_SELECTED
                        ), true, {
                            // requireContext is evaluated when the denial callback fires, not when
                            // the coroutine started.
                            if (hasStoragePermissions(requireContext())) {
                                // 即使未全部授权，只要已有存储权限也算成功
                                onGranted()
                            } else {
                                // denied
                                onDenied()
                            }
                        }) {
                        // granted
                        onGranted()
                    }
                }
            }
            // Clearing the field once the coroutine body finishes lets a later call start a fresh
            // check.
            checkPermissionJob = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both immersive modes are switched off at creation, before any view exists.
        setTopImmersiveMode(false, false)
        setBottomImmersiveMode(false, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen's bar style is restored each time it comes back to
        // the foreground.
        applySystemBarStyleForScreen()
    }

    /**
     * 返回 true/false 表示此页面状态栏和导航栏使用浅色还是深色；
     * 返回 null 表示不干预系统栏颜色。
     */
    open fun useLightSystemBars(): Boolean? = null

    open fun applySystemBarStyleForScreen() {
        val isLightMode = useLightSystemBars()
        // A null from useLightSystemBars leaves the bars untouched; otherwise both bars get the
        // black colour resource with the returned light flag.
        if (isLightMode != null) {
            setStatusBarColorRes(R.color.black, isLightMode, true)
            setNavigationBarColorRes(R.color.black, isLightMode, true)
        }
    }

    fun registerOnBackPressedCallback(
        enabled: Boolean = true,
        callback: () -> Unit
    ): OnBackPressedCallback {
        val backPressCallback = BackPressCallback(enabled, callback)
        // Registering with this fragment as the lifecycle owner makes the callback active only
        // while the fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        // The callback is returned so the caller can toggle isEnabled or remove it later.
        return backPressCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return onCreateView()?.let { content ->
            ComposeView(inflater.context).apply {
                setContent {
                    val isSystemDarkTheme = isSystemInDarkTheme()
                    // Until the first emission arrives, the collected colour theme is
                    // ColorTheme.DEFAULT.
                    val colorTheme = appStateHolder.colorTheme.collectAsState(ColorTheme.DEFAULT)
                    val isDarkTheme = remember {
                        // With derivedStateOf, anything that reads isDarkTheme recomposes only
                        // when the computed Boolean changes, not on every theme emission.
                        derivedStateOf { DarkThemeSupplier(colorTheme, isSystemDarkTheme).invoke() as Boolean }
                    }
                    prepareTheme()
                    // The content can read the dark flag, the host activity and this fragment from
                    // these locals without them being passed down.
                    CompositionLocalProvider(
                        LocalDarkTheme provides isDarkTheme.value,
                        LocalFragmentActivity provides requireActivity(),
                        LocalFragment provides this@BasicScreen,
                    ) {
                        content()
                    }
                }
            }
        }
    }
}
