/*
 * Holds observable state for an eraser screen and runs two billing-gated operations: a suspending
 * classic-eraser consume through SubscriptionGidManager, and an AI eraser request that checks
 * function access, uploads the original and mask bitmaps, and decodes a Base64 image reply. Both
 * read subscriber status from a BillingRepository resolved through Koin, treating a missing
 * repository as not subscribed. Each captures paywallCallback when it starts, so the callback must
 * be set before calling. The AI request resets errorCode and quotaExceeded at the start of each
 * call.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.util.UUID
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.business.facetune.ChainedConsume
import com.lormeren.video.business.subscription.AccessCheckCallback
import com.lormeren.video.business.subscription.AccessErrorCallback
import com.lormeren.video.business.subscription.ClassicEraserConsumeAction
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.business.subscription.runOnMainThread
import com.lormeren.video.business.subscription.SubscriptionGidManager
import com.lormeren.video.cloud.CloudException
import com.lormeren.video.data.datasource.api.Failure
import com.lormeren.video.data.datasource.api.Success
import com.lormeren.video.data.datasource.api.TransferListener2
import com.lormeren.video.data.datasource.api.enhance.mtaigc.TwoBitmapRequestBuilder
import com.lormeren.video.data.datasource.api.eraser.EraserReport as AiEraserApi
import com.lormeren.video.data.datasource.api.eraser.mapEnhanceToCloudRequestProgress
import com.lormeren.video.data.repository.AiEraserRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.context.GlobalContext
import app.state.DeviceLevelStateHolder

class PEEliminateStateHolder(
    stateHolderScope: CoroutineScope,
    val aiEraserRepository: AiEraserRepository
) : DeviceLevelStateHolder(stateHolderScope) {

    /**
     * Read once when each operation starts, so reassigning it does not affect a call already in
     * progress. When it is null, the consume path passes a no-op lambda and the access check
     * receives null for onDismiss.
     */
    var paywallCallback: (() -> Unit)? = null
    val postLoadingFlag = MutableStateFlow(false)
    val busyFlag = MutableStateFlow(false)
    val isPaywallShowing = MutableStateFlow(false)
    val loadingState = MutableStateFlow(0)
    val effectValue = MutableStateFlow(false)
    val effectValueFlow = effectValue
    /**
     * In this code -1 means no error or an unidentified failure, and -2 means the access check
     * refused the request. Any other value is the errorCode of a CloudException from a failed
     * remote call.
     */
    val errorCode = MutableStateFlow<Int>(-1)
    val quotaExceeded = MutableStateFlow(false)


    /**
     * Returns the [BillingRepository] from Koin, or null when it cannot be resolved
     * (for example before Koin has been started).
     */
    private val billingRepositoryOrNull: BillingRepository?
        get() = runCatching {
            GlobalContext.get().get<BillingRepository>()
        }.getOrNull()

    /**
     * Consumes a classic-eraser use through [SubscriptionGidManager] and suspends until
     * one of the callbacks resumes with the outcome.
     */
    suspend fun awaitClassicEliminateConsume(): Boolean {
        val billingRepository = billingRepositoryOrNull
        // first() suspends until the subscriber status flow emits a value; a null repository
        // short-circuits to false.
        val isBillingEnabled = billingRepository?.subscriberStatus?.first() ?: false
        val onShowPaywall = paywallCallback
        // A fresh identifier is generated for every consume call.
        val uuid = UUID.randomUUID().toString()
        // The coroutine resumes only when one of the access callbacks holding the continuation
        // completes it. Cancelling the caller cancels the wait.
        return suspendCancellableCoroutine { continuation ->
            SubscriptionGidManager.withGid(
                ClassicEraserConsumeAction(
                    uuid,
                    AccessCheckCallback(onShowPaywall ?: {}, continuation, isBillingEnabled),
                    AccessErrorCallback(onShowPaywall ?: {}, continuation, isBillingEnabled)
                )
            )
        }
    }

    fun postLoadingEffectValue(value: Boolean) {
        // Enabling is ignored while the post-loading flag is set
        if (postLoadingFlag.value && value) {
            return
        }
        // The assignment runs in a launched coroutine, so effectValue may still hold its old value
        // when this function returns.
        stateHolderScope.launch {
            // Both loading modes are checked without any further effect
            if (loadingState.value == 1) {
            } else if (loadingState.value == 0) {
            }
            effectValue.value = value
        }
    }

    suspend fun requestAiEraser(oriBitmap: Bitmap, maskBitmap: Bitmap): Bitmap? {
        errorCode.value = -1
        quotaExceeded.value = false
        val billingRepository = billingRepositoryOrNull
        val isBillingEnabled = billingRepository?.subscriberStatus?.first() ?: false
        // Both variables are filled by callbacks during requestFunctionAccess. cfUsage feeds the
        // monitor context, and accessResult is handed to ChainedConsume when the remote call
        // fails.
        var accessResult: Boolean? = null
        var cfUsage: CloudFunctionUsage? = null
        val onShowPaywall = paywallCallback
        // The subscriber status chooses whether access data is force-refreshed. A false result
        // stops the request before any upload.
        val canRequest =
            requestFunctionAccess(
                functionCode = "ai_eraser_v2",
                forceRefresh = isBillingEnabled,
                onDismiss = onShowPaywall,
                callback = { accessResult = it },
                analyticsCallback = { cfUsage = it }
            )
        if (!canRequest) {
            errorCode.value = -2
            return null
        }
        var result: Bitmap? = null
        val aiEraserApi = aiEraserRepository.aiEraserApi
        // The test-environment flag switches the operation name passed to the client.
        val isTestEnv = DebugEnvRepository.apiSdkTestEnvFlow.value
        val client = aiEraserApi.client
        val monitorContext = CloudFunctionMonitorContext.create(AiEraserApi.cloudFunction, cfUsage)
        val eraserRemoteFlow = client.request(
            "/v1/remove-object", null, null, null, "ImageRemoveObject",
            if (isTestEnv) "image_remove_test" else "image_remove",
            monitorContext,
            TwoBitmapRequestBuilder(oriBitmap, maskBitmap)
        )
        // Only the first TransferListener2 emission is taken; emissions of other types, such as
        // progress, are filtered out, and collection stops after that first match.
        eraserRemoteFlow.mapEnhanceToCloudRequestProgress(false).filterIsInstance<TransferListener2>().first().let {
            if (it is Failure) {
                runOnMainThread(ChainedConsume(accessResult, 1))
                // A failure whose exception is not a CloudException is recorded as -1.
                val errorCode = (it.exception as? CloudException)?.errorCode ?: -1
                errorCode.let {
                    this.errorCode.value = it
                    if(it == 90024) {
                        quotaExceeded.value = true
                    }
                }
            }
            if (it is Success) {
                try {
                    // If Base64 or bitmap decoding throws, the exception is caught and result
                    // stays null.
                    val generatedImage = Base64.decode(it.data, Base64.DEFAULT)
                    result = BitmapFactory
                        .decodeByteArray(generatedImage, 0, generatedImage.size)
                } catch (e: Exception) {
                }
            }
        }
        // Null is returned for a failed request, a failed decode, or an emission that is neither
        // Failure nor Success.
        return result
    }
}
