/*
 * Decides whether to open the member page when the home screen launches. run suspends until the
 * bootstrap flag turns true and checks today's launch-paywall allowance. It then waits for the
 * subscription query to settle and checks the allowance again. The gate check and navigation wait
 * until the home lifecycle is resumed. The private log helpers only write debug messages under one
 * tag.
 */
package com.lormeren.video.business.home

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.lormeren.video.business.subscription.FunctionAccessResult
import com.lormeren.video.business.subscription.MtsubEntry
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 首页启动时默认展示会员页的任务。
 *
 * 执行条件：
 * - bootstrap steps 全部完成
 * - 今日仍可展示启动会员页，且 `subQuerySettled` 已完成
 * - 首页处于 resumed 状态且会员页准入校验通过
 */
internal class HomeLaunchPaywallTask(
    private val screen: HomeScreen,
) {

    suspend fun run() {
        // Suspends until this flow emits its first true value; false values are ignored.
        screen.homeScreenStateHolder.isBoostrapStepsFinished.filter { it }.first()
        // On a day when it is not allowed, the frequency debug detail is logged and the task ends
        // without waiting for the subscription query.
        if (screen.subStateHolder.canShowLaunchPaywallToday()) {
            waitUntilSubQuerySettled()
        } else {
            logLaunchPaywallSkipped(screen.subStateHolder.launchPaywallFrequencyDebugInfo())
            return
        }
        // 订阅查询完成后重新判断一次，等首页 resumed 后再决定是否展示会员页。
        val canFinalize: Boolean = screen.subStateHolder.canShowLaunchPaywallToday()
        // The withResumed block cannot suspend, so the suspending record step below is launched as
        // a separate coroutine instead of being run inline.
        screen.lifecycle.withResumed {
            when {
                !canFinalize -> {
                    logLaunchPaywallSkipped(null)
                }

                else -> {
                    val access = screen.subStateHolder.evaluatePaywallGate(
                        onboardingStateHolder = screen.onboardingStateHolder,
                        checkSubSettled = true,
                    )
                    // Any result other than Allow only logs that result, so nothing is recorded
                    // and no page is shown.
                    if (access != FunctionAccessResult.Allow) {
                        logLaunchPaywallBlockedByGate(access)
                    } else {
                        screen.lifecycleScope.launch {
                            // Records today's launch paywall as shown.
                            HomeScreenOnCreate45Lambda(screen)()
                        }
                        logLaunchPaywallShown()
                        // With no activity attached, the record launch and the shown log have
                        // already happened, but no member page opens.
                        screen.activity?.let { activity ->
                            MtsubEntry.showMemberPage(
                                activity = activity,
                                navController = screen.navController,
                                source = 2,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 订阅查询尚未完成时，等待其完成。
     */
    private suspend fun waitUntilSubQuerySettled() {
        // An already settled query skips both the waiting log and the suspension.
        if (screen.subStateHolder.subQuerySettled.value) {
            return
        }
        logLaunchPaywallWaitingForSubQuery()
        // Suspends until subQuerySettled emits true.
        screen.subStateHolder.subQuerySettled.filter { it }.first()
    }

    private fun logLaunchPaywallWaitingForSubQuery() {
        Logger.debug(Logger.DEFAULT, TAG) { getWaitingMessage() }
    }

    private fun logLaunchPaywallSkipped(detail: String?) {
        Logger.debug(Logger.DEFAULT, TAG) {
            if (detail == null) {
                return@debug "home skip paywall"
            }
            "home skip paywall: $detail"
        }
    }

    private fun logLaunchPaywallBlockedByGate(access: FunctionAccessResult) {
        Logger.debug(Logger.DEFAULT, TAG) { "home skip paywall: gate blocked, access=$access" }
    }

    private fun logLaunchPaywallShown() {
        Logger.debug(Logger.DEFAULT, TAG) { "home show paywall" }
    }

    companion object {
        private const val TAG = "launch_paywall"

        @JvmStatic fun getWaitingMessage(): String {
            return "home wait for sub query settled"
        }
    }
}
