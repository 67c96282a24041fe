/*
 * Runnable that runs one of two jobs, chosen by the int a; b and c are cast to the types that job
 * needs. Job 0 fetches a messaging token and settles a TaskCompletionSource with either the token
 * or the exception. Any other value resizes the member screen's top gift banner. The banner height
 * comes from the screen height minus the stacked content below it, and the adapter is then
 * refreshed with that offset.
 */
package com.google.firebase.messaging

import android.view.View
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.ui.VipSubMixedMemberActivity
import databinding.ActivityBinding
import app.pricing.ScreenUtils
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.math.max

/**
 * 按 [a] 执行两种任务之一：
 * 为 0 时获取 Token 并写入任务结果；其余情况调整会员页顶部横幅的布局。
 */
class p_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) :
    Runnable {
    override fun run() {
        // Only 0 selects the token job; every other value, including negative ones, takes the
        // banner branch.
        when (a) {
            0 -> {
                // These casts run outside the try, so a wrong type in b or c throws
                // ClassCastException out of run and never reaches the task.
                val messaging = b as FirebaseMessaging
                val taskSource = c as TaskCompletionSource<String>

                try {
                    val token = messaging.blockingGetToken()
                    taskSource.setResult(token)
                } catch (e: Exception) {
                    // Exceptions become a failed task instead of escaping run; Errors are not
                    // caught here.
                    taskSource.setException(e)
                }
            }

            else -> {
                val activity = b as VipSubMixedMemberActivity
                val binding = c as ActivityBinding
                // When the gift area is hidden, the banner and its indicator are removed from
                // layout and no sizing happens.
                if (activity.isGiftHidden) {
                    binding.mtsubActivityTopBannerRv.visibility = View.GONE
                    binding.bannerIndicator.visibility = View.GONE
                } else if (activity.expanded) {
                    activity.applyExpandedState(true)
                } else {
                    val giftTitle = binding.giftTitle
                    val accessCode = binding.accessCode
                    val giftCard = binding.mtsubActivityTopBannerRv

                    // An accessCode that is INVISIBLE or GONE adds 0, so only a shown code shrinks
                    // the banner.
                    val giftHiddenHeight = giftTitle.height +
                            VipSubMixedMemberActivity.measureViewHeightWithMargins(binding.mtsubVipLlVipSubMemberBuyGift) +
                            binding.infoSection.height + binding.productSection.height + binding.bottomSection.height + if (accessCode.visibility == View.VISIBLE) {
                        accessCode.height
                    } else {
                        0
                    }

                    val bannerHeightOffset = DensityUtils.dpToPx(20) + giftHiddenHeight
                    // 横幅宽度取屏宽，高度取屏宽与剩余屏高中的较大者
                    val bannerLayoutParams = giftCard.layoutParams
                    val screenWidth = giftCard.resources.displayMetrics.widthPixels
                    bannerLayoutParams.width = screenWidth
                    // Worked example: screen height 2000, offset 600 and width 1080 give 1400, so
                    // the banner gets max(1080, 1400) = 1400. Clamping keeps the value from going
                    // negative when the content is taller than the screen.
                    val calculatedHeight = (ScreenUtils.getScreenHeight(giftCard.context) - bannerHeightOffset).coerceAtLeast(0)
                    bannerLayoutParams.height = max(screenWidth, calculatedHeight)
                    activity.bannerHeightOffset = bannerHeightOffset
                    activity.bannerWidth = bannerLayoutParams.height
                    val binder = activity.adapter
                    // If the adapter is null, the refresh is skipped, but the stored offset and
                    // sizes still change.
                    binder?.refreshBanners(VipSubMixedMemberActivity.currentCards, 1, bannerHeightOffset)
                }
            }
        }
    }
}
