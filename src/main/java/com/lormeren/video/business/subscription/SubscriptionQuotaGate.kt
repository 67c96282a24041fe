/*
 * Gates a paid feature behind a suspending access check and holds the shared helpers for it.
 * requestFunctionAccess works out the billed amount, rejects an invalid amount at once, and
 * otherwise fetches the function price. The callback chain carries the continuation and resumes it
 * with true for allowed or false for blocked. runOnMainThread is the hop the callbacks use before
 * toasting or resuming. The remaining functions read function configuration from the repository
 * and turn an access prompt into a toast, also for a whole batch.
 */
@file:JvmName("SubscriptionAccessHelper")

package com.lormeren.video.business.subscription

import android.os.Handler
import android.os.Looper
import billing.model.ErrorData2
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.VideoDurationReader
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.toastShort
import appcontext.AppContextHolder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 协程仍处于活动状态时才恢复
 */
fun resumeIfActive(continuation: CancellableContinuation<Boolean>, allowed: Boolean) {
    // Checking isActive first keeps a cancelled or already completed request from being resumed
    // again.
    if (continuation.isActive) {
        continuation.resumeWith(Result.success(allowed))
    }
}

/**
 * 无网络或错误码为 30404 时视为离线错误
 */
fun isOfflineError(error: ErrorData2): Boolean {
    // Having no network counts as offline whatever the error; otherwise only the exact code string
    // 30404 does.
    if (!NetworkUtil.isNetworkEnable(AppContextHolder.context)) {
        return true
    }
    return error.errorCode == "30404"
}

/**
 * 检查功能访问权限（协程版本）
 *
 * @param functionCode 功能代码
 * @param forceRefresh 强制刷新标志
 * @param onDismiss 弹窗关闭回调
 * @param quota 配额
 * @param pricingUnit 计价单位
 * @param amountMultiplier 金额倍数
 * @param consumeAmount 消费金额
 * @param subscriptionState 本地订阅状态（可选）
 * @param effectiveForceRefreshTag 计费标签，默认同 functionCode
 * @param showToast 是否提示
 * @param freeCount 可选，非负时作为单价使用
 * @param callback 结果回调
 * @param analyticsCallback 统计回调
 * @return true 表示允许访问，false 表示被拦截
 */
suspend fun requestFunctionAccess(
    functionCode: String,
    forceRefresh: Boolean,
    onDismiss: (() -> Unit)?,
    quota: Int = 1,
    pricingUnit: SubscriptionPricingUnit = SubscriptionPricingUnit.TIMES,
    amountMultiplier: Double = 1.0,
    consumeAmount: Int = if (pricingUnit == SubscriptionPricingUnit.SECONDS) 1 else quota,
    subscriptionState: SubscriptionState? = null,
    effectiveForceRefreshTag: String = functionCode,
    showToast: Boolean = true,
    freeCount: Int? = null,
    callback: ((Boolean) -> Unit)? = null,
    analyticsCallback: ((CloudFunctionUsage) -> Unit)? = null
): Boolean = suspendCancellableCoroutine { continuation ->
    // 本次计费数量：配额加上本地缓存的数量，超出 Int 范围或不为正时记为 0
    val amount = if (subscriptionState != null) {
        // Adds the locally cached count for the billing tag as a Long so the sum cannot overflow:
        // quota 3 with cached 2 gives 5, while a sum above Int.MAX_VALUE or at most 0 becomes 0.
        val total = quota.toLong() + (subscriptionState.cache[effectiveForceRefreshTag] ?: 0)
        total.takeIf { it in 1L..Int.MAX_VALUE.toLong() }?.toInt() ?: 0
    } else {
        // Without local state the amount is at least 1, so a quota of 0 or less still bills 1.
        quota.coerceAtLeast(1)
    }

    // 数量无效时直接拦截
    val noCreditsFallback = (pricingUnit == SubscriptionPricingUnit.SECONDS && quota <= 0) || amount <= 0
    if (noCreditsFallback) {
        runOnMainThread(AccessDeniedNoNetworkAction(continuation))
    } else {
        // The function code goes only to the price fetch. The callbacks bill under
        // effectiveForceRefreshTag, with the raw quota as usageCount and amount as the quota.
        val onSuccess = FunctionAccessCallback(
            freeCount, pricingUnit, amount, amountMultiplier, continuation, subscriptionState,
            effectiveForceRefreshTag, quota, callback, analyticsCallback, consumeAmount, showToast,
            forceRefresh, onDismiss
        )
        // A null onDismiss becomes a no-op because ErrorHandler takes a non-null callback.
        val onFailure = ErrorHandler(onDismiss ?: {}, continuation, forceRefresh)
        SubscriptionGidManager.withGid(FunctionPriceFetchAction(functionCode, amount, onSuccess, onFailure))
    }
}

/**
 * 在主线程执行代码
 */
fun runOnMainThread(block: () -> Unit) {
    // On the main thread the block runs inline and finishes before this returns; from any other
    // thread it is posted.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}

/**
 * 从商品配置仓库读取功能配置
 */
suspend fun loadSubscriptionFunction(code: String, source: String): SubscriptionFunction {
    // The repository is resolved from the global Koin context on every call.
    val repository: ProductConfigRepository = org.koin.core.context.GlobalContext.get().get()
    return repository.getSubscriptionFunction(code, source)
}

/**
 * 读取功能配置；按秒计价时同时读取时长
 */
suspend fun readSubscriptionUsage(code: String, source: String, surface: String): SubscriptionUsage {
    val entity = loadSubscriptionFunction(code, source)

    var duration = 0L
    if (entity.pricingUnit == SubscriptionPricingUnit.SECONDS) {
        // Duration is read only for per-second pricing and stays 0 for every other unit.
        duration = VideoDurationReader.readMs(surface)
    }

    return buildPricing(entity, duration)
}

internal fun showAccessPrompt(promptLevel: FunctionAccessPrompt, parameter: Long) {
    when (promptLevel) {
        FunctionAccessPrompt.NONE -> return

        FunctionAccessPrompt.BUY_CREDITS -> {
            if (parameter > 0) {
                // The plural quantity is capped to the Int range, while the formatted value keeps
                // the full Long.
                val cappedPoints = parameter.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                val hintMessage = AppContextHolder.context.resources.getQuantityString(R.plurals.subscription_access_hint_insufficient_credits, cappedPoints, parameter)
                hintMessage.toastShort()
            } else {
                val fallback = AppContextHolder.context.getString(R.string.subscription_access_hint_unavailable)
                fallback.toastShort()
            }
        }

        FunctionAccessPrompt.CREDITS_CONSUMED -> {
            // Here both the plural quantity and the shown number use the capped value.
            val usedPoints = parameter.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            val hintMessage = AppContextHolder.context.resources.getQuantityString(R.plurals.subscription_access_hint_credit_consumed, usedPoints, usedPoints)
            hintMessage.toastShort()
        }

        FunctionAccessPrompt.UPGRADE_MEMBERSHIP -> {
            val message = AppContextHolder.context.getString(R.string.subscription_access_hint_upgrade_membership)
            message.toastShort()
        }

        FunctionAccessPrompt.EXPERIENCE_MEMBERSHIP -> {
            val message = AppContextHolder.context.getString(R.string.subscription_access_hint_experience_membership)
            message.toastShort()
        }

        FunctionAccessPrompt.NEXT_USE_CREDITS -> {
            val message = AppContextHolder.context.getString(R.string.subscription_access_hint_next_use_credits)
            message.toastShort()
        }
    }
}

/**
 * One access decision for a whole batch of requests whose own prompts were left out.
 */
data class FunctionAccessEvent(val isSubscriber: Boolean, val decision: FunctionAccessDecision)

/**
 * Tells the user of a batch's access decision with the prompt a single request would show.
 */
fun postAccessEvent(event: FunctionAccessEvent) {
    /**
     * The prompt comes from promptFor with the batch's subscriber flag, and requiredCredits is
     * passed as the parameter.
     */
    runOnMainThread {
        showAccessPrompt(promptFor(event.isSubscriber, event.decision), event.decision.requiredCredits)
    }
}
