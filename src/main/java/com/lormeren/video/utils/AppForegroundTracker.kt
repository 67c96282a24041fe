/*
 * Tracks whether the whole process is in the foreground as a nullable state flow. The flow is set
 * on the main thread from the process lifecycle and then kept current by start and stop callbacks.
 * Callers can read it at once or suspend until it turns true. Until the posted setup runs, the
 * value stays null, and both readers treat null as not foreground.
 */
package com.lormeren.video.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import logging.AppLog.logger

object AppForegroundTracker {

    private const val TAG = "AppForegroundTracker"
    // null 表示尚未根据 Lifecycle 状态初始化
    private val _isForeground = MutableStateFlow<Boolean?>(null)
    val isForeground: StateFlow<Boolean?> = _isForeground

    /**
     * 初始化 - 在主线程根据真实的 Lifecycle 状态设置
     */
    init {
        // The lifecycle read and the observer registration are posted to the main looper, so they
        // run there whichever thread first touches this object.
        Handler(Looper.getMainLooper()).post {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle

            // 根据真实的 Lifecycle 状态设置
            _isForeground.value = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    _isForeground.value = true
                    logger.info(TAG) { "onStart -> foreground" }
                }

                override fun onStop(owner: LifecycleOwner) {
                    _isForeground.value = false
                    logger.info(TAG) { "onStop -> background" }
                }
            })

            logger.info(TAG) { "init isForeground=${_isForeground.value}" }
        }
    }

    /**
     * 挂起函数，等待进入前台；已在前台则直接返回
     */
    suspend fun awaitForeground() {
        if (_isForeground.value == true) {
            return
        }

        logger.info(TAG) { "awaitForeground: waiting for foreground..." }

        // filterNotNull skips the uninitialized null, and first suspends until a true value
        // arrives; if the value goes false and then true, this resumes on the true.
        _isForeground.filterNotNull().first { it }
        logger.info(TAG) { "awaitForeground: resumed (foreground)" }
    }

    /**
     * 判断当前是否在前台（非挂起，安全获取）
     */
    fun isForegroundNow(): Boolean = _isForeground.value == true
}
