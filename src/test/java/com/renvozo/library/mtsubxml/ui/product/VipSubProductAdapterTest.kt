package com.renvozo.library.mtsubxml.ui.product

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.model.ProductListData
import com.lormeren.video.launchToHome
import com.lormeren.video.settleMainLooper
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubMdDialogFragment
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A credit pack's row on the member page shows the pack's price and, under it, the price of a single
 * credit ("0.10/credit"), as the other credit cards do.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubProductAdapterTest {

    @Test
    fun creditRowShowsThePriceOfOneCredit() {
        val activity = launchToHome()
        val recycler = RecyclerView(activity).apply { layout(0, 0, 1080, 1920) }
        val adapter = adapter(recycler, true)
        adapter.meidouState = 2
        adapter.products += ProductListData.ListData(productId = "coins_100", meidouRights = ProductListData.MeidouRights("100"),
            coinSingularValue = "credit", productPrice = ProductListData.ProductPrice(price = 999, singlePrice = 10,
                moneySymbol = "$", formatPriceNoSymbol = "9.99", formatSinglePriceNoSymbol = "0.10"))
        // the credit row's views (base type 3, flags 4), under the ids the holder reads
        val row = FrameLayout(activity).apply {
            addView(ConstraintLayout(activity).also { it.id = 2131362273 })
            listOf(2131362521, 2131362552, 2131362524, 2131362525).forEach { id -> addView(TextView(activity).also { it.id = id }) }
            addView(MtSubGradientBackgroundLayout(activity, null).also { it.id = 2131362554 })
            addView(GradientStrokeLayout(activity).also { it.id = 2131362357 })
        }
        val holder = VipSubProductAdapter.ItemViewHolder(row, 4, true)

        adapter.onBindViewHolder(holder, 0)

        assertEquals("$9.99", holder.priceText.text.toString())
        assertEquals("$0.10/credit", row.findViewById<TextView>(2131362524).text.toString())
    }

    /** On the credits tab of the credits-and-membership window every product is laid out as a credit pack. */
    @Test
    fun creditsTabOfTheMdWindowUsesTheCreditStyle() {
        val activity = launchToHome()
        val dialog = VipSubMdDialogFragment(activity, MTSubWindowConfigForServe(), null)
        dialog.createContentView(activity.layoutInflater, null)
        val adapter = VipSubProductAdapter(dialog, dialog.binding.productRecyclerView, true, "", "", "")
        adapter.products += ProductListData.ListData(productId = "vip_month")
        dialog.presenter!!.productAdapter = adapter

        dialog.setupProductList(false)

        assertTrue(adapter.isMeidouStyle(0))
        assertEquals(3, adapter.getItemViewType(0) % 10000) // the credit row's layout (base type 3)
    }

    /** A list of three or more credit cards is as wide as its widest name (plus margins), not a fixed 104dp. */
    @Test
    fun currencyCardsWidenToTheWidestName() {
        val activity = launchToHome()
        val recycler = RecyclerView(activity)
        activity.addContentView(recycler, ViewGroup.LayoutParams(1080, 1920))
        recycler.layout(0, 0, 1080, 1920)
        val adapter = adapter(recycler, false)
        adapter.meidouState = 2
        adapter.setProducts(ProductListData(List(3) { ProductListData.ListData(productId = "coins_$it", productName = "x".repeat(if (it == 1) 400 else 1)) }))
        settleMainLooper()
        // the currency card's views (base type 2, flags 8), under the ids the holder reads
        val row = FrameLayout(activity).apply {
            layoutParams = RecyclerView.LayoutParams(0, 0)
            addView(ConstraintLayout(activity).also { it.id = 2131362273 })
            listOf(2131362521, 2131362552).forEach { id -> addView(TextView(activity).also { it.id = id }) }
            addView(MtSubGradientBackgroundLayout(activity, null).also { it.id = 2131362554 })
            addView(GradientStrokeLayout(activity).also { it.id = 2131362357 })
        }
        val holder = VipSubProductAdapter.ItemViewHolder(row, 8, false)

        adapter.onBindViewHolder(holder, 0)

        assertEquals(DensityUtils.dpToPxFloat(144f).toInt(), row.layoutParams.width)
    }

    /** Each of the four row layouts inflates into a holder that binds a product (member card and credit/currency card). */
    @Test
    fun rowsFromTheirOwnLayoutsBind() {
        val activity = launchToHome()
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        for (overseas in listOf(true, false)) for (state in listOf(1, 2)) {
            val adapter = adapter(recycler, overseas)
            adapter.meidouState = state
            adapter.products += ProductListData.ListData(productId = "coins_100", meidouRights = ProductListData.MeidouRights("100"))
            val holder = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(0))

            adapter.onBindViewHolder(holder, 0)
        }
    }

    private fun adapter(recycler: RecyclerView, overseas: Boolean) = VipSubProductAdapter(object : ProductListener {
        override fun onPromotionClick(listData: ProductListData.ListData, position: Int) {}
        override fun onProductSelected(listData: ProductListData.ListData, position: Int, fromUser: Boolean) {}
        override fun onProductExposure(listData: ProductListData.ListData, position: Int) {}
        override fun onCountDownFinish() {}
    }, recycler, overseas, "", "", "")
}
