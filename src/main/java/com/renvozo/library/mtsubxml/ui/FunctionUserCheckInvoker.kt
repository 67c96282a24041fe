/*
 * When invoked, reports failure to the owner's H5 script and passes the owner's current product to
 * the window callback. It then asks MTSub for a function user check. The check receives a
 * DismissAnimationCallback2 that wraps a DefaultProductSelector built for the same product.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import com.renvozo.library.mtsub.MTSub

/**
 * 功能用户检查处理调用 invoker
 */
class FunctionUserCheckInvoker(
    val product: ProductListData.ListData,
    val owner: VipSubDialogFragment
) : () -> Unit {
    override fun invoke() {
        val script = owner.h5Script
        val config = owner.config
        //H5脚本执行失败
        script?.onFail()
        // 回调商品更新
        owner.currentProduct?.let { config.vipWindowCallback?.onProductChanged(it) }

        val selector = DefaultProductSelector(product, owner)

        MTSub.functionUserCheck(
            config.appId,
            config.functionModel.functionCode, config.functionModel.functionCount,
            DismissAnimationCallback2(owner, selector),
            config.pointArgs.traceId, owner.traceId
        )
    }
}
