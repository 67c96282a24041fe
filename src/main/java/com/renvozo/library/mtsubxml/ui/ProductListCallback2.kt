/*
 * Handles the banner request for the VIP subscription dialog. On success, each category's banner
 * beans become VipSubBanner items. Category 1 items are appended to presenter.observerList and all
 * others to listenerList. The layout is then adjusted: when both lists have items, it sets the
 * scroll view's top margin in non-compact mode and shows the list for the selected tab. Otherwise
 * it hides the banner views in compact mode and sets a 16dp margin. On error, it shows the
 * resource error toast text.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import billing.model.BannersData
import billing.model.ErrorData2
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubBanner
import appcontext.AppContextHolder

class ProductListCallback2(val presenter: VipSubDialogPresenter2) :
    RequestCallback<BannersData> {
    override fun onError(error: ErrorData2) {
        val message = AppContextHolder.context?.resources
            ?.getString(R.string.mtsub_vip__meidou_resource_error_toast).toString()
        presenter.showMessage(message)
    }

    override fun onSuccess(request: BannersData) {
        // Banners are appended with addAll to whatever the presenter lists already hold.
        for (data in request.data) {
            val banners = mutableListOf<VipSubBanner>()
            // 根据categoryType选择bannerList
            when (data.categoryType) {
                // Category 1 reads scribeBannerList; every other category value reads
                // meidouBannerList.
                1 -> {
                    // 取scribeBannerList
                    for (bannerBean in data.scribeBannerList) {
                        // 素材类型为 1 时，fileUrl 作为主地址，第二地址置空
                        val bannerMaterialType = bannerBean.materialType
                        var url = bannerBean.coverUrl
                        var videoUrl = bannerBean.fileUrl
                        // Example: type 1 with coverUrl C and fileUrl F gives url F and videoUrl
                        // "". Any other type gives url C and videoUrl F.
                        if (bannerMaterialType == 1) {
                            url = bannerBean.fileUrl
                            videoUrl = ""
                        }
                        val vipSubBanner = VipSubBanner(
                            bannerBean.promoteMaterialId,
                            bannerMaterialType,
                            url,
                            videoUrl,
                            bannerBean.skipUrl
                        )
                        banners.add(vipSubBanner)
                    }
                }

                else -> {
                    for (bannerBean in data.meidouBannerList) {
                        // 素材类型为 1 时，fileUrl 作为主地址，第二地址置空
                        val bannerMaterialType = bannerBean.materialType
                        var url = bannerBean.coverUrl
                        var videoUrl = bannerBean.fileUrl
                        // Same mapping as the category 1 branch, applied to meidou banners.
                        if (bannerMaterialType == 1) {
                            url = bannerBean.fileUrl
                            videoUrl = ""
                        }
                        val vipSubBanner = VipSubBanner(
                            bannerBean.promoteMaterialId,
                            bannerMaterialType,
                            url,
                            videoUrl,
                            bannerBean.skipUrl
                        )
                        banners.add(vipSubBanner)
                    }
                }
            }

            // categoryType 为 1 的加入 observerList，其余加入 listenerList
            if (data.categoryType == 1) {
                // This uses the same categoryType test as the when above, so each list gets
                // banners built from the matching source list.
                presenter.observerList.addAll(banners)
            } else {
                presenter.listenerList.addAll(banners)
            }

        }

        val observerList = presenter.observerList
        val listenerList = presenter.listenerList
        val fragment = presenter.fragment
        val compact = fragment.isCompact
        // Both lists must have items. If either is empty, the else branch runs even when the other
        // list has banners.
        if (observerList.isNotEmpty() && listenerList.isNotEmpty()) {
            if (!compact) {
                // 动态修改 margin
                val layoutParams = fragment.binding.contentScrollView.layoutParams as ConstraintLayout.LayoutParams
                // Compact mode keeps the margin it already had in this branch.
                layoutParams.topMargin = DensityUtils.dp(210) // 210dp
            }
            // Tab index 1 shows observerList and any other index shows listenerList. A null
            // bannerHelper refreshes nothing.
            if (presenter.selectedIndex == 1) {
                // 选中 tab 为 1 时展示 observerList
                fragment.bannerHelper?.refreshBanners(observerList)
            } else {
                fragment.bannerHelper?.refreshBanners(listenerList)
            }
        } else {
            // In non-compact mode the banner views keep their visibility; only the margin changes.
            if (compact) {
                // 隐藏 topBannerView 和 tipView (the banner list and its container)
                fragment.binding.bannerRecyclerView.visibility = View.GONE
                fragment.binding.bannerContainer.visibility = View.GONE
            }
            // 动态修改 margin
            val layoutParams = fragment.binding.contentScrollView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = DensityUtils.dp(16) // 16dp
            // The layout params were edited in place, and this call asks for a new layout pass so
            // the 16dp margin is applied.
            fragment.binding.root.requestLayout()
        }
    }
}
