/*
 * Shows a non-cancelable full-screen loading dialog that closes itself after a timeout, tracking
 * the current one in the companion fields sInstance and sShowing. Callers go through show or
 * LoadingDialogHelper, which check those fields and the fragment tagged TAG before creating a new
 * dialog. onStart arms a one-shot java.util.Timer whose task posts dismissAllowingStateLoss to the
 * main looper. Both dismiss paths and onDestroy cancel it through cancelTimer, which also clears
 * the static fields when this dialog is the tracked one. A dialog recreated from saved state
 * closes itself in onCreate.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.common.FullScreenDialogFragment
import com.renvozo.library.mtsubxml.R
import logging.SubLogger
import app.analytics.Logger2 as AppConstants
import java.util.Timer
import java.util.TimerTask

/**
 * Loading 动画
 * 策略：
 * 1. 在 onCreate 阶段立刻被系统恢复 → 走 dismissAllowingStateLoss()
 * 2. 正常启动 → 显示弹窗，开始短期(6s)或长期(30s)计时
 * 3. 计时结束 → dismissAllowingStateLoss
 * 4. onDestroy → cancel 定时器，避免泄露
 */
class VipSubLoadingDialog : FullScreenDialogFragment {
    /**
     * Release builds use this timeout; onStart switches to longTimeout when AppConstants.isDebug
     * is true.
     */
    private val shortTimeout = 6000L
    private val longTimeout = 30000L
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Keeps onStart from arming a second timer when it runs again after a stop; cancelTimer resets
     * it.
     */
    private var timerStarted = false

    // 是否请求关闭
    private var dismissRequested = false

    constructor() : super()

    /**
     * Stores the theme under key_theme, which onCreate only logs, and turns off cancelling so back
     * presses and outside taps do not close the dialog.
     */
    constructor(theme: Int) : this() {
        val bundle = Bundle()
        bundle.putInt("key_theme", theme)
        arguments = bundle
        isCancelable = false
    }

    override fun dismiss() {
        SubLogger.log(TAG, "dismiss(): 关闭 Loading")
        // Setting dismissRequested first makes a later onStart close instead of arming a timer,
        // and makes showIfNotExist2 ignore this fragment.
        dismissRequested = true
        cancelTimer()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        SubLogger.log(TAG, "dismissAllowingStateLoss(): 关闭 Loading")
        dismissRequested = true
        cancelTimer()

        // 检查 FragmentManager 是否已经销毁（Activity 界面关闭）
        try {
            // Reading parentFragmentManager throws IllegalStateException once the fragment is
            // detached. In that case only the dialog window is closed and no fragment transaction
            // is attempted.
            parentFragmentManager
        } catch (e: IllegalStateException) {
            // 安全地尝试关闭 Dialog 窗口，防止泄漏
            dismissDialogSafely()
            SubLogger.log(
                TAG,
                ">>> dismissAllowingStateLoss(): FragmentManager 已脱离，跳过 remove"
            )
            return
        }

        try {
            // This can still throw IllegalStateException when the fragment manager state is
            // inconsistent; the window is then closed directly and the error is logged instead of
            // crashing.
            super.dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // 如果 Fragment 状态错乱，不抛崩溃，日志记录即可
            dismissDialogSafely()
            SubLogger.log(
                TAG,
                ">>> dismissAllowingStateLoss(): 忽略 FragmentManager 状态异常 ${e.message}"
            )
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        SubLogger.log(TAG, "onCreateViewWithTheme()")
        // Zero dim leaves the screen behind the loading view undimmed.
        dialog?.window?.setDimAmount(0f)
        return inflater.inflate(R.layout.vipsub_fragment_dialog_loading, container, false)
    }

    object LoadingDialogHelper {
        /**
         * 强制显示一个 LoadingDialog。
         * 用法：
         *   LoadingDialogHelper.forceShow2(activity, themeStyle)
         * 特点：
         *   - 如果当前 FragmentManager 中已经存在旧实例，会先移除；
         *   - 再创建新实例并显示；
         *   - 始终保证“只有一个”。
         */
        fun forceShow2(fa: FragmentActivity, themeStyle: Int?) {
            SubLogger.log(TAG, ">>> forceShow(): 强制显示 LoadingDialog")
            // 1. 先清理旧实例
            val oldFragment =
                fa.supportFragmentManager.findFragmentByTag(TAG)
            // The old instance is removed with the state-loss variant. The static fields are then
            // cleared regardless of what its cancelTimer already did.
            if (oldFragment != null && oldFragment is VipSubLoadingDialog) {
                SubLogger.log(TAG, ">>> forceShow(): 发现旧实例，先移除")
                oldFragment.dismissAllowingStateLoss()
            }
            sInstance = null
            sShowing = false
            // 2. 创建并显示新的实例
            val fragment = VipSubLoadingDialog(themeStyle!!)
            fragment.isCancelable = false
            // DialogFragment.show commits its transaction rather than running it at once, so the
            // tracking fields are set here instead of waiting for onCreate.
            fragment.show(fa.supportFragmentManager, TAG)
            sInstance = fragment
            sShowing = true
        }

        /**
         * 如果不存在则显示一个 LoadingDialog。
         * 用法：
         *   LoadingDialogHelper.showIfNotExist2(activity, themeStyle)
         * 特点：
         *   - 如果已经有 LoadingDialog 显示中，就不再弹第二个；
         *   - 如果没有，就创建并显示。
         *   - 保证“只弹一个”。
         */
        fun showIfNotExist(fa: FragmentActivity, themeStyle: Int?) = showIfNotExist2(fa, themeStyle)

        /**
         * Checks in order: the sShowing flag, then a tagged fragment not yet asked to dismiss
         * (adopted as sInstance), and only then creates a dialog. sShowing returns to false only
         * in cancelTimer once sInstance is null.
         */
        fun showIfNotExist2(fa: FragmentActivity, themeStyle: Int?) {
            // 1. 如果标志位已经认为正在显示，则不再显示
            if (sShowing) {
                SubLogger.log(TAG, ">>> 已经显示过，不再重复 show")
                return
            }

            // 2. 检查 Fragment Manager 是否已存在 Dialog
            val existingFragment =
                fa.supportFragmentManager.findFragmentByTag(TAG)
            if (existingFragment != null && existingFragment is VipSubLoadingDialog && !existingFragment.dismissRequested) {
                SubLogger.log(TAG, ">>> FragmentManager 中已存在，不再 show")
                sInstance = existingFragment
                sShowing = true
                return
            }

            // 3. 倘若之前没显示过，动态创建并显示
            SubLogger.log(TAG, ">>> showIfNotExist(): 创建并显示 LoadingDialog")
            val fragment = VipSubLoadingDialog(themeStyle!!)
            fragment.isCancelable = false
            fragment.show(fa.supportFragmentManager, TAG)
            sInstance = fragment
            sShowing = true
        }
    }

    /**
     * 取消并清空内部计时器资源。
     */
    fun cancelTimer() {
        // Runs from both dismiss paths and onDestroy, so it is called repeatedly; after the first
        // call the nulls make the timer part a no-op.
        timerTask?.cancel()
        timer?.cancel()
        timer = null
        timerTask = null
        timerStarted = false
        // Only the tracked dialog clears sInstance. An old instance torn down after forceShow2
        // installed a new one leaves the new one tracked and sShowing true.
        if (sInstance === this) sInstance = null
        if (sInstance == null) sShowing = false
    }

    /**
     * 安全关闭 Dialog（自动防崩）。
     * 防止 Activity 已结束时触发异常。
     */
    fun dismissDialogSafely() {
        try {
            // Closes the Dialog window alone without any fragment transaction, swallowing and
            // logging any Throwable.
            dialog?.dismiss()
        } catch (t: Throwable) {
            SubLogger.log(TAG, ">>> dismissDialogWindowSafely(): 忽略 Dialog 状态异常 ${t.message}")
        }
    }

    /**
     * State shared by all instances and the helper: sInstance is volatile while sShowing is a
     * plain field, and the helper and cancelTimer keep sShowing in step with sInstance.
     */
    companion object {
        private const val TAG = "VipSubLoadingDialog"

        /** 全局唯一实例（用于生命周期匹配与释放） */
        @Volatile
        var sInstance: VipSubLoadingDialog? = null

        /** 是否显示中（避免重复 show） */
        var sShowing: Boolean = false

        /** The name other code reads sInstance by. */
        var currentInstance: VipSubLoadingDialog?
            get() = sInstance
            set(value) { sInstance = value }

        /** Shows the loading dialog in [themeStyle] unless one is up already. */
        @JvmStatic
        fun show(fa: FragmentActivity, themeStyle: Int?) = LoadingDialogHelper.showIfNotExist2(fa, themeStyle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the key_theme value as text, or the word null when there are no arguments (the
        // no-arg constructor).
        val theme = if (arguments == null) "null" else arguments?.getInt("key_theme")
            .toString()
        SubLogger.log(TAG, "onCreate() 主题 = $theme  savedInstanceState=$savedInstanceState")

        // A non-null bundle means the system recreated this fragment. It is closed instead of
        // shown and never becomes sInstance.
        if (savedInstanceState != null) {
            SubLogger.log(TAG, ">>> 系统恢复的 Loading，直接 dismiss")
            dismissAllowingStateLoss()
            return
        }
        // The style set here does not depend on the key_theme argument.
        sInstance = this
        setStyle(STYLE_NORMAL, R.style.vipsub_LoadingDialogTheme)
    }

    override fun onDestroy() {
        super.onDestroy()
        SubLogger.log(TAG, "onDestroy()")
        // Cancelling here keeps the task from posting a dismiss for a destroyed fragment and stops
        // the Timer's background thread.
        cancelTimer()
    }

    override fun onStart() {
        super.onStart()
        SubLogger.log(TAG, "onStart() timerStarted=$timerStarted")

        // 如果请求关闭了，直接 dismiss，不启动计时器
        if (dismissRequested) {
            // Reached when a dismiss was requested before start, e.g. by onCreate on a restored
            // instance.
            SubLogger.log(
                TAG,
                ">>> onStart(): 已请求关闭，跳过计时器并移除"
            )
            dismissAllowingStateLoss()
            return
        }

        if (!timerStarted) {
            timerStarted = true
            // Example: a release build schedules the dismiss after 6000 ms, a debug build after
            // 30000 ms.
            val timeout = if (AppConstants.isDebug) longTimeout else shortTimeout
            SubLogger.log(TAG, ">>> 启动计时器 timeout = $timeout ms")

            timer = Timer()
            val task = object : TimerTask() {
                // run executes on the Timer's background thread, so the dismiss is posted to the
                // main looper.
                override fun run() {
                    SubLogger.log(TAG, ">>> 超时自动 dismiss()")
                    Handler(Looper.getMainLooper()).post {
                        dismissAllowingStateLoss()
                    }
                }
            }
            timerTask = task
            timer?.schedule(task, timeout)
        }
    }
}
