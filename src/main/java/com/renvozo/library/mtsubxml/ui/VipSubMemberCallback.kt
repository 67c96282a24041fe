package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import billing.model.ErrorData2 as ErrorData
import app.pricing.loadImageSafely

/**
 * 查询会员页顶部 Banner 内容的回调，用于初始化会员页顶部 Banner 区域。
 *
 * Callback for fetching the top banner content of the VIP activity.
 *
 * @property serveConfig 服务端窗口配置 / Server-side window configuration
 * @property vipSubActivity 当前的会员 Activity / Current VIP activity
 */
class VipSubMemberCallback(
    private val serveConfig: MTSubWindowConfigForServe,
    private val vipSubActivity: VipSubMemberActivity
) : RequestCallback<VipSubApiHelper.VipSubBannerResult> {

    /**
     * 当请求成功后，初始化顶部 Banner 并加载图像资源。
     *
     * Called on success, initializes top banner and loads image resources.
     *
     * @param vipSubBannerResult 返回的 Banner 内容 / Returned banner data
     */
    override fun onSuccess(vipSubBannerResult: VipSubApiHelper.VipSubBannerResult) {
        // Without a binding no new controller is made. Any existing lifecycleHelper is then still
        // refreshed below.
        vipSubActivity.binding?.let { binding ->
            vipSubActivity.lifecycleHelper = VipSubBannerController(
                recyclerView = binding.rvVipContractList,
                activity = vipSubActivity,
                container = null,
                callback = serveConfig.vipWindowCallback,
                pointArgs = serveConfig.pointArgs,
                indicator = null
            )

            // additionalInfo is used as the image URL for the top banner.
            val imageUrl = vipSubBannerResult.additionalInfo
            loadImageSafely(binding.mtsubVipIvVipSubMerberTop, imageUrl)
        }

        // This runs outside the binding check, and only if a controller exists.
        vipSubActivity.lifecycleHelper?.refreshBanners(vipSubBannerResult.banners, 2)
        vipSubActivity.hideLoading()
    }

    /**
     * 当请求失败时，隐藏加载状态。
     *
     * Called on error, hides the loading state.
     *
     * @param error 错误详情 / Error data object
     */
    override fun onError(error: ErrorData) {
        // Keeps the default error handling before hiding the loading state. Every outcome hides
        // it.
        super.onError(error)
        vipSubActivity.hideLoading()
    }

    /**
     * 当请求被取消时执行。
     *
     * Called on cancellation.
     */
    override fun onCancel() {
        vipSubActivity.hideLoading()
    }
}
