/*
 * Binds a list of subscription products into RecyclerView cards and picks one of four layouts per
 * item from the overseas flag, meidouState and each product's rights count. It also styles the
 * selected card with gradient strokes. setProducts replaces the list and the countdown end times,
 * resolves the selected product and rebinds everything; onBindViewHolder then sizes each card,
 * fills its texts through bindItemContent and buildPriceText, and finishes with applyItemStyle.
 * Items with countdownFlag 1 register their adapter position with countdownManager, which init
 * wires to this adapter and the RecyclerView and which release detaches again. Selection changes
 * rebind only the affected rows with payload 1, and the payload overload can then play a flash and
 * price animation on red-packet items.
 */
package com.renvozo.library.mtsubxml.ui.product

import countdown.CountdownListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.account.SystemUtils2
import app.analytics.Logger2
import appcontext.AppContextHolder
import app.locale.LocaleManager
import app.pricing.ConfigHelper
import app.pricing.DialogTextHelper
import app.pricing.MoneyFormatter
import app.pricing.PriceFormatter
import app.pricing.ResourceHelper
import app.pricing.ViewUtils
import app.pricing.loadImageSafely
import app.subscription2.OrderExtensions
import billing.model.ProductListData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt

/**
 * The overseas flag chooses layouts and styling throughout; meidouIcon, uplevelIcon and flashImage
 * are image sources handed to the image loaders in onBindViewHolder and the payload bind.
 * Constructing the adapter registers a global layout listener and a scroll listener on
 * recyclerView in init.
 */
class VipSubProductAdapter(
    val listener: ProductListener,
    @JvmField val recyclerView: RecyclerView,
    val overseas: Boolean,
    val meidouIcon: String,
    val uplevelIcon: String,
    val flashImage: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var pageIndex: Int = 0

    var compact = false

    var inflater: LayoutInflater? = null

    /**
     * When false, the payload bind returns right after the regular bind, so no red-packet
     * animation plays.
     */
    var animationEnabled = false

    var displayMode = 0

    /**
     * Multiplied by 10000 and added to each view type; onCreateViewHolder strips it with % 10000,
     * so offset 2 with base 3 gives view type 20003 and still inflates the credit-row layout.
     */
    var viewTypeOffset = 0

    /**
     * cardHeight is applied to strokeLayout and itemHeight to the whole item view;
     * measureItemHeights derives cardHeight as itemHeight minus the stroke's top margin.
     */
    data class HorizontalItemHeights(val cardHeight: Int, val itemHeight: Int)

    /**
     * 2 or 3 force the rights-count styling for every item, 1 turns it off for every item, and any
     * other value turns it on only for products whose meidouRights.count is non-empty;
     * getItemViewType, isMeidouStyle and applyItemStyle all apply this same rule.
     */
    var meidouState = 0

    var currentHolder: ItemViewHolder? = null

    /**
     * Pixel width compared against 88 dp and 120 dp thresholds when sizing cards in
     * onBindViewHolder; below 88 dp the rights-count cards fall back to the 104/112 dp widths.
     */
    var containerWidth = 0F

    val placeholderResId = 2131689481

    /**
     * Compared with productId in the styling and bind code; setProducts writes both this and
     * previousProductId from the resolved product, and clearSelectedProduct moves the current
     * value into previousProductId before blanking it.
     */
    var selectedProductId = ""
    var previousProductId = ""
    /**
     * Set through selectProduct; a domestic card gets the taller height and the extra icon only
     * when its productId equals both this and selectedProductId.
     */
    var addOnHostProductId = ""

    val products = ArrayList<ProductListData.ListData>()
    /**
     * Countdown end times indexed by adapter position, read by bindItemContent and
     * onBindViewHolder; a missing entry makes the countdown show 00:00:00.
     */
    var expireTimes = ArrayList<Long>()
    /**
     * Second set of end times that setProducts swaps with expireTimes when it is called with
     * replaceExpireTimes false.
     */
    var pendingExpireTimes = ArrayList<Long>()
    /**
     * Adapter positions already passed to onProductExposure; reportExposure skips any position
     * found here.
     */
    val shownPositions = ArrayList<Int>()
    val dirtyPositions = linkedSetOf<String>()

    /**
     * Tracks countdown positions and owns a timer; init wires it to this adapter and the
     * RecyclerView, and release cancels the timer and drops those references.
     */
    val countdownManager = ProductCountDownTracker()

    @JvmField var ready: Boolean = true

    val visibleRect = Rect()
    val clickListener = ProductSelectClickListener(this)
    /**
     * Shared size spans in dip (the constructor's second argument is true): buildPriceText uses
     * priceSpan for the amount, unitSpan for the currency symbol and tagSpan for period and
     * explain suffixes.
     */
    val priceSpan = AbsoluteSizeSpan(24, true)
    val unitSpan = AbsoluteSizeSpan(16, true)

    val tagSpan = AbsoluteSizeSpan(13, true)

    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this))
        recyclerView.addOnScrollListener(ProductListScrollListener(this))

        // A copy-on-write list lets the positions be iterated while binds keep adding new ones.
        countdownManager.positions = CopyOnWriteArrayList()
        countdownManager.recyclerView = recyclerView
        countdownManager.adapter = this
        registerAdapterDataObserver(ProductAdapterObserver(countdownManager))

        // Routes countdown ticks back to this adapter; release sets the callback to null again.
        countdownManager.callback = CountdownListener(this)
    }

    /**
     * Resolves a theme attribute with reference resolution and returns the raw data field, which
     * holds the color value for color attributes; an attribute the theme lacks leaves the
     * TypedValue's default data of 0.
     */
    private fun Context.resolveThemeColor(attr: Int): Int {
        val value = TypedValue()
        theme.resolveAttribute(attr, value, true)
        return value.data
    }

    /**
     * Fills the texts of overseas member cards: description, countdown or promotion banner,
     * explain line, tag margin and price with its billing period. A non-null position registers
     * the row with countdownManager and reads expireTimes; measureItemHeight passes null, so a
     * measuring pass reads only item.countdownEndTime and registers nothing.
     */
    fun bindItemContent(
        holder: ItemViewHolder,
        item: ProductListData.ListData,
        position: Int?
    ) {
        // An empty description clears the text so a recycled view keeps no stale value.
        if (OrderExtensions.getDescription(item).isNotEmpty()) {
            holder.findTitleText().text = "\uff08" + OrderExtensions.getDescription(item) + "\uff09"
        } else {
            holder.findTitleText().text = ""
        }

        // Countdown items swap the banner title for a remaining-time text; the value set here is a
        // snapshot taken at bind time.
        if (item.countdownFlag == 1) {
            holder.backgroundLayout.visibility = View.VISIBLE
            holder.titleText.visibility = View.GONE
            holder.findPriceText().visibility = View.VISIBLE
            if (position != null) {
                countdownManager.addPosition(position)
            }
            // With a position, the end time comes from expireTimes, which setProducts may fill
            // from the pending times; without one it comes from the item itself.
            val expireAt: Long? = if (position != null) {
                expireTimes.getOrNull(position)
            } else {
                item.countdownEndTime
            }
            // A missing end time becomes now, so the remaining time is 0 and formatCountdown
            // prints 00:00:00.
            holder.findPriceText().text =
                formatCountdown((expireAt ?: System.currentTimeMillis()) - System.currentTimeMillis())
            val countdownIcon: FontIconView = holder.itemView.findViewById<FontIconView>(2131362558)!!
            countdownIcon.visibility = View.VISIBLE
        } else {
            // The banner background and title are shown only when promotionBanner is non-empty.
            val background = holder.backgroundLayout
            val titleView = holder.titleText
            ViewUtils.setVisible(background, item.promotionBanner.isNotEmpty())
            titleView.text = item.promotionBanner
            ViewUtils.setVisible(titleView, item.promotionBanner.isNotEmpty())
            titleView.requestLayout()
            holder.findPriceText().visibility = View.GONE
            val countdownIcon: FontIconView = holder.itemView.findViewById<FontIconView>(2131362558)!!
            countdownIcon.visibility = View.GONE
        }

        // Priority is the secondary show text, then the price text with its struck-through part,
        // else the explain view is hidden; on layouts without an explain view all three branches
        // do nothing.
        if (item.productSecondaryShowText.isNotEmpty()) {
            holder.getExplainView()?.text = item.productSecondaryShowText
            holder.getExplainView()?.visibility = View.VISIBLE
        } else if (item.priceShowText.isNotEmpty()) {
            holder.getExplainView()?.visibility = View.VISIBLE
            holder.getExplainView()?.text = buildStrikethroughText("", item)
        } else {
            holder.getExplainView()?.text = ""
            holder.getExplainView()?.visibility = View.GONE
        }

        val tagView = holder.getTagView()
        val priceView = holder.priceText
        // Adds a 6 dp gap above the tag only while the explain line is visible, and reassigns the
        // params only when the margin actually changes.
        if (tagView != null) {
            var topMargin = 0
            if (holder.getExplainView()?.visibility == View.VISIBLE) {
                topMargin = DensityUtils.dpToPx(6)
            }
            val params = tagView.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null && params.topMargin != topMargin) {
                params.topMargin = topMargin
                tagView.layoutParams = params
            }
        }

        // A non-empty promotional showPriceText replaces the whole price line, including the
        // period suffix, and ends the bind here.
        val promoPrice = item.promoteProductPrice
        if (promoPrice != null) {
            val showPriceText = promoPrice.showPriceText
            if (!showPriceText.isNullOrEmpty()) {
                priceView.text = item.promoteProductPrice?.showPriceText.toString()
                return
            }
        }

        OrderExtensions.getPriceSymbol(item)
        var amount = OrderExtensions.formatPrice(item)
        val europeanStyle = PriceFormatter.isRubleProduct(item)
        // Spanish text for non-ruble products gets a leading space before the amount.
        if (!europeanStyle && AppContextHolder.language == "es") {
            amount = " $amount"
        }
        val amountText = if (europeanStyle) {
            PriceFormatter.formatPriceForProduct(amount, item)
        } else {
            PriceFormatter.formatProductPrice(amount, item)
        }

        val priceText: String
        // A one-unit duration uses the period text. Otherwise the count and the unit are joined:
        // duration 3 with unit text U gives amount/3U, the spaced languages give amount/3 U, and
        // for subPeriod 1 an extra resource string sits between 3 and U.
        if (item.subPeriodDuration == 1) {
            priceText = amountText + "/" + DialogTextHelper.periodText(item)
        } else {
            val languageType = LocaleManager.getConfiguredInt()
            // These languages separate the count and the period unit with a space
            val spacedUnit = languageType == 3 || languageType == 12 || languageType == 13 ||
                    languageType in 6..9
            priceText = if (spacedUnit) {
                amountText + "/" + item.subPeriodDuration + " " + DialogTextHelper.periodUnitText(item.subPeriod)
            } else if (item.subPeriod == 1) {
                amountText + "/" + item.subPeriodDuration +
                        AppContextHolder.context?.resources?.getString(2131887901).toString() +
                        DialogTextHelper.periodUnitText(item.subPeriod)
            } else {
                amountText + "/" + item.subPeriodDuration + DialogTextHelper.periodUnitText(item.subPeriod)
            }
        }
        priceView.text = priceText
    }

    /**
     * Captures the old index before blanking the id, so that row can be rebound with payload 1 and
     * lose its selected style.
     */
    fun clearSelectedProduct() {
        val old = indexOfProduct(selectedProductId)
        dirtyPositions.clear()
        previousProductId = selectedProductId
        selectedProductId = ""
        if (-1 != old) {
            notifyItemChanged(old, 1)
        }
    }

    /**
     * Reports products whose child views are fully visible horizontally; a 300 px child whose
     * global visible rect is only 120 px wide is skipped until it is scrolled fully in. Each
     * adapter position is passed to onProductExposure only once, guarded by shownPositions.
     */
    fun reportExposure() {

        val rv = recyclerView

        val width: Int = rv.childCount

        if (width == 0) return

        for (adapterPosition in 0 until width) {
            val vh = rv.getChildAt(adapterPosition) ?: continue

            vh.getGlobalVisibleRect(this.visibleRect)

            // visibleRect is reused across children; getGlobalVisibleRect fills it in window
            // coordinates before the width and right-edge checks.
            val intersects = visibleRect.width() >= vh.width && visibleRect.left < rv.right
            if (!intersects) {
                continue
            }

            val holder = rv.getChildViewHolder(vh)

            val index = holder?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION
            // NO_POSITION (-1) covers holders that are being removed or are not yet bound.
            if (index < 0 || shownPositions.contains(index)) continue

            val data = products.getOrNull(index)
            if (data == null) {
                continue
            }

            shownPositions.add(index)
            listener.onProductExposure(data, index)
        }
    }

    /**
     * Detaches the countdown tracker: it clears the positions, cancels and drops the timer, and
     * nulls the callback, RecyclerView and adapter references, so the tracker no longer points at
     * this adapter or its view.
     */
    fun release() {
        val tracker = countdownManager
        tracker.clearPositions()
        val timer = tracker.timer
        if (timer != null) {
            timer.cancel()
            tracker.timer = null
        }
        tracker.callback = null
        tracker.timer = null
        tracker.recyclerView = null
        tracker.adapter = null
    }

    /**
     * True when the product at position uses the rights-count card style under the meidouState
     * rule; an out-of-range position gives false.
     */
    fun isMeidouStyle(position: Int): Boolean {
        val item = products.getOrNull(position) ?: return false
        val state = meidouState
        val rights = item.meidouRights.count

        return when (state) {
            2, 3 -> true

            1 -> false

            else -> rights.isNotEmpty()
        }
    }

    fun findSelectedProduct(): ProductListData.ListData? {
        return products.firstOrNull {
            OrderExtensions.getName(it) == selectedProductId
        }
    }

    override fun getItemCount() = products.size

    /**
     * Maps each product to a layout style and then to a base type: the member card uses the
     * adapter's default type 0, the domestic currency card 2 and the overseas credit row 3. With
     * meidouState 0, non-empty rights and overseas true the base is 3; a position with no product
     * falls back to the member card.
     */
    override fun getItemViewType(position: Int): Int {
        val product = products.getOrNull(position)

        val style = if (product == null) {
            VipSubProductItemType.LayoutStyle.OVERSEAS_MEMBER_CARD
        } else {
            val state = meidouState
            val rights = product.meidouRights.count
            // The same rule as isMeidouStyle, negated: a member card unless the state is 2 or 3,
            // or the state is not 1 and the rights are non-empty.
            if (state != 2 && state != 3 && (state == 1 || rights.isEmpty())) {
                VipSubProductItemType.LayoutStyle.OVERSEAS_MEMBER_CARD
            } else if (overseas) {
                VipSubProductItemType.LayoutStyle.OVERSEAS_CREDIT_ROW
            } else {
                VipSubProductItemType.LayoutStyle.DOMESTIC_CURRENCY_CARD
            }
        }

        val base = when (style) {
            VipSubProductItemType.LayoutStyle.OVERSEAS_MEMBER_CARD ->
                super.getItemViewType(position)

            VipSubProductItemType.LayoutStyle.DOMESTIC_CURRENCY_CARD -> 2

            VipSubProductItemType.LayoutStyle.OVERSEAS_CREDIT_ROW -> 3
        }
        // The offset is encoded above the base type; onCreateViewHolder takes it out with % 10000
        return viewTypeOffset * 10000 + base
    }

    /**
     * Builds the spanned price for domestic cards. A product with type 4 and style 1 shows its
     * description, and a product without a promotional price shows only priceExplain. Otherwise
     * the symbol and the amount get separate sizes, plus an optional period or explain suffix. A
     * non-zero overridePrice replaces the formatted amount, and promoActive switches red-packet
     * products to the promotional price.
     */
    fun buildPriceText(
        product: ProductListData.ListData,
        overridePrice: Float,
        promoActive: Boolean
    ): CharSequence {
        if (product.productType == 4 && product.productStyle == 1) {
            return product.productDesc
        }
        val promoPrice = product.promoteProductPrice
        val hasPromoPrice = (product.sdkIsRedPacket && product.sdkRedPacketType != 3) ||
                (promoPrice?.priceShowFlag == true)

        if (!hasPromoPrice) {
            return promoPrice?.priceExplain ?: ""
        }

        val symbol = OrderExtensions.getPriceSymbol(product)
        var amount = OrderExtensions.formatPrice(product)
        // "%.2f" formats with the default locale, so the decimal separator follows the device
        // setting.
        if (overridePrice != 0f) {
            amount = "%.2f".format(overridePrice)
        }

        // Whole prices drop the decimals, so 12.0 gives "12" and 12.5 gives "12.50"; a non-blank
        // productPriceExplain then replaces the number entirely.
        if (product.sdkIsRedPacket && promoActive) {
            val displayPrice = PriceFormatter.roundPrice((product.promoteProductPrice?.price ?: 0L).toFloat())
            amount = if (displayPrice % 1f == 0F) {
                "%.0f".format(displayPrice)
            } else {
                "%.2f".format(displayPrice)
            }
            product.promoteProductPrice?.productPriceExplain?.takeIf { it.isNotBlank() }?.let {
                amount = product.promoteProductPrice?.productPriceExplain.toString()
            }
        }

        val europeanStyle = PriceFormatter.isRubleProduct(product)

        // normalizeAmount runs only for ruble-style products, before the spans are placed by the
        // amount's length.
        if (europeanStyle) {
            amount = MoneyFormatter.normalizeAmount(amount)
        }

        val builder = SpannableStringBuilder()
        // Ruble style puts the amount first, then a no-break space and the symbol, with a fixed
        // symbol when the trimmed one is empty. Amount "199" with symbol S gives "199 S", with
        // priceSpan over [0,3) and unitSpan over [4,5).
        if (europeanStyle) {
            val trimmedSymbol = symbol.trim().toString()
            val resolvedSymbol = trimmedSymbol.ifEmpty { "\u20bd" }
            builder.append(amount)
                .append("\u00a0")
                .append(resolvedSymbol)
            builder.setSpan(priceSpan, 0, amount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(unitSpan, amount.length + 1, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else if (PriceFormatter.isSuffixCountry(product.countryCode)) {
            builder.append(amount).append(symbol)
            builder.setSpan(priceSpan, 0, amount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(
                unitSpan,
                amount.length,
                amount.length + symbol.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
            )
        } else {
            // The default order is symbol then amount, so "$" and "9.99" give unitSpan over [0,1)
            // and priceSpan over [1,5).
            builder.append(symbol).append(amount)
            builder.setSpan(unitSpan, 0, symbol.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(
                priceSpan,
                symbol.length,
                symbol.length + amount.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
            )
        }

        // Products with upLevels end with "/" plus the upgrade period unit in the tag size, and
        // return before any priceExplain is added.
        if (product.upLevels != null) {
            builder.append("/".plus(DialogTextHelper.periodUnitText(product.upPeriod)))
            builder.setSpan(
                tagSpan,
                builder.length - DialogTextHelper.periodUnitText(product.upPeriod).length - 1,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
            )
            return builder
        }
        if (promoPrice != null) {
            val explain = promoPrice.priceExplain
            if (explain != null) {
                if (explain.isNotEmpty()) {
                    builder.append(explain)
                }
                // The tag span starts at the builder length minus the explain length, so it covers
                // exactly the appended explain text.
                builder.setSpan(
                    tagSpan,
                    builder.length - explain.length,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                )
            }
        }
        return builder
    }

    /**
     * True only for overseas lists whose meidouState forces the rights styling (2 or 3).
     */
    fun shouldShowMeidouHint(): Boolean {
        if (!overseas) return false
        return meidouState == 2 || meidouState == 3
    }

    /**
     * Measures the height the item view wants at targetWidth, with the explain tag shown or
     * hidden. It binds the item, switches the stroke and item heights to wrap content, and
     * measures with an exact width and an unspecified height. Layouts without a tag view or
     * explain text view give 0. Unlike measureItemHeights, it leaves the changed layout params and
     * visibility on the holder.
     */
    fun measureItemHeight(
        holder: ItemViewHolder,
        item: ProductListData.ListData,
        showExplain: Boolean,
        targetWidth: Int
    ): Int {
        bindItemContent(holder, item, null)
        val tagView = holder.getTagView() ?: return 0
        val textView = if (holder.explainEnabled) {
            holder.itemView.findViewById<TextView>(2131362510)
        } else {
            null
        } ?: return 0
        val explainText = item.bottomExplain?.explain ?: ""
        textView.text = explainText
        // The tag is visible only when showExplain is set and the explain text is non-blank, and
        // its alpha follows the same condition.
        tagView.visibility = if (showExplain && explainText.isNotBlank()) View.VISIBLE else View.GONE
        tagView.alpha = if (showExplain && explainText.isNotBlank()) 1f else 0f
        val stroke = holder.strokeLayout
        val strokeParams = stroke.layoutParams
        strokeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        stroke.layoutParams = strokeParams
        val itemParams = holder.itemView.layoutParams
        itemParams.width = targetWidth
        itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        holder.itemView.layoutParams = itemParams
        val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        holder.itemView.measure(widthSpec, heightSpec)
        return holder.itemView.measuredHeight
    }

    /**
     * Measures the card and item heights for a given tag visibility, then restores the stroke
     * height, item height, tag visibility and alpha it changed. This lets the bind compare the
     * shown and hidden heights without leaving the view altered. Layouts without a tag view return
     * the current laid-out heights without measuring.
     */
    fun measureItemHeights(
        holder: ItemViewHolder,
        showExplain: Boolean
    ): HorizontalItemHeights {
        val tagView = holder.getTagView()
        val stroke = holder.strokeLayout
        if (tagView == null) {
            return HorizontalItemHeights(stroke.height, holder.itemView.height)
        }

        // The original params and tag state are saved first so they can be put back after the
        // measure.
        val strokeParams = stroke.layoutParams
        val itemParams = holder.itemView.layoutParams
        val oldStrokeHeight = strokeParams.height
        val oldItemHeight = itemParams.height
        val oldTagVisibility = tagView.visibility
        val oldTagAlpha = tagView.alpha

        tagView.visibility = if (showExplain) View.VISIBLE else View.GONE
        tagView.alpha = if (showExplain) 1f else 0f
        strokeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        stroke.layoutParams = strokeParams
        holder.itemView.layoutParams = itemParams

        // An item view that has not been laid out has width 0, so the RecyclerView width is used
        // instead, and the spec is at least 1 px.
        val targetWidth = holder.itemView.width.takeIf { it > 0 } ?: recyclerView.width
        val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth.coerceAtLeast(1), View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        holder.itemView.measure(widthSpec, heightSpec)

        val measuredItemHeight = holder.itemView.measuredHeight
        // The card is the item minus the stroke's top margin, so a measured item of 300 px with a
        // 24 px margin gives a 276 px card.
        val measuredCardHeight = measuredItemHeight -
                ((stroke.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)

        strokeParams.height = oldStrokeHeight
        itemParams.height = oldItemHeight
        stroke.layoutParams = strokeParams
        holder.itemView.layoutParams = itemParams
        tagView.visibility = oldTagVisibility
        tagView.alpha = oldTagAlpha

        return HorizontalItemHeights(
            cardHeight = measuredCardHeight.coerceAtLeast(0),
            itemHeight = measuredItemHeight,
        )
    }

    /**
     * Applies selection and color styling after binding. Rights-count cards go to
     * applyMeidouItemStyle. Otherwise, red-packet products get their own backgrounds and, when
     * selected, a separate look that returns early; all remaining cases get the common selected or
     * unselected stroke, marquee and text colors.
     */
    fun applyItemStyle(holder: ItemViewHolder, product: ProductListData.ListData) {
        val state = meidouState
        val rights = product.meidouRights.count
        // The same rule as isMeidouStyle, evaluated here from the product rather than from its
        // position.
        if (state == 2 || state == 3 || (state != 1 && rights.isNotEmpty())) {
            applyMeidouItemStyle(holder, product)
            return
        }

        // Non-red-packet cards reset the stroke gradient to the theme's default colors on each
        // bind, because a recycled holder may still carry another card's colors.
        if (product.sdkIsRedPacket) {
            holder.getBackgroundOverlay()?.setBackgroundResource(2131231342)
            holder.backgroundLayout.setBackgroundResource(2131231327)
        } else {
            holder.getBackgroundOverlay()?.setBackgroundResource(2131231340)
            holder.backgroundLayout.setBackgroundResource(2131231316)
            (if (!holder.explainEnabled) {
                holder.itemView.findViewById<GradientStrokeLayout>(2131362556)
            } else {
                null
            })?.visibility = View.GONE
            val strokeLayout = holder.strokeLayout
            val context = holder.priceText.context
            val endColor = context.resolveThemeColor(2130971020)
            val midColor = context.resolveThemeColor(2130971018)
            val startColor = context.resolveThemeColor(2130971019)
            with(strokeLayout) {
                setStrokeModel(0)
                this.startColor = startColor
                this.midColor = midColor
                this.endColor = endColor
                postInvalidate()
            }
        }

        // A selected red-packet card gets its own gradient, a wider stroke, title color and fill,
        // and skips the common styling below.
        if (product.sdkIsRedPacket) {
            if (product.productId == selectedProductId) {
                val context = holder.priceText.context
                val strokeLayout = holder.strokeLayout
                val selectedTextColor = ResourceHelper.resolveThemeData(context, 2130970806)
                strokeLayout.isSelected = true
                (if (!holder.explainEnabled) {
                    holder.itemView.findViewById<GradientStrokeLayout>(2131362556)
                } else {
                    null
                })?.visibility = View.VISIBLE
                holder.findTitleText().setTextColor(selectedTextColor)
                strokeLayout.setStrokeWidth(
                    if (overseas) DensityUtils.dpToPxFloat(2f) else DensityUtils.dpToPxFloat(1.5f)
                )
                strokeLayout.setStrokeModel(0)
                val endColor = ResourceHelper.resolveThemeData(context, 2130971015)
                val midColor = ResourceHelper.resolveThemeData(context, 2130971013)
                val startColor = ResourceHelper.resolveThemeData(context, 2130971014)
                with(strokeLayout) {
                    setStrokeModel(0)
                    this.startColor = startColor
                    this.midColor = midColor
                    this.endColor = endColor
                    postInvalidate()
                }
                strokeLayout.setSolidBackgroundColor(ResourceHelper.resolveThemeData(context, 2130969889))
                return
            }
        }
        // Unselected red-packet cards hide that overlay view but keep its space (INVISIBLE), set
        // the unselected fill, then continue to the common unselected styling.
        if (product.sdkIsRedPacket) {
            if (product.productId != selectedProductId) {
                (if (!holder.explainEnabled) {
                    holder.itemView.findViewById<GradientStrokeLayout>(2131362556)
                } else {
                    null
                })?.visibility = View.INVISIBLE
                holder.strokeLayout.setSolidBackgroundColor(
                    holder.priceText.context.resolveThemeColor(2130969866)
                )
            }
        }

        // Selected cards draw a gradient stroke (model 0), 2 dp wide overseas and 1.5 dp
        // otherwise, and let the price marquee with no repeat limit (-1); unselected cards fall
        // back to a 1 dp stroke of model 1 with no ellipsizing.
        if (product.productId == selectedProductId) {
            val strokeLayout = holder.strokeLayout
            val textView = holder.priceText
            strokeLayout.isSelected = true
            holder.getSecondaryStroke()?.isSelected = true
            strokeLayout.setStrokeWidth(
                if (overseas) DensityUtils.dpToPxFloat(2f) else DensityUtils.dpToPxFloat(1.5f)
            )
            holder.getSecondaryStroke()?.setStrokeWidth(DensityUtils.dpToPxFloat(1.0f))
            (if (!holder.explainEnabled) {
                holder.itemView.findViewById<GradientStrokeLayout>(2131362549)
            } else {
                null
            })?.visibility = View.VISIBLE
            strokeLayout.setStrokeModel(0)
            textView.marqueeRepeatLimit = -1
            textView.ellipsize = TextUtils.TruncateAt.MARQUEE
            val solidColor = holder.findTitleText().context.resolveThemeColor(2130969894)
            strokeLayout.setSolidBackgroundColor(solidColor)
            val selectedTextColor = holder.findTitleText().context.resolveThemeColor(2130970805)
            if (!overseas) {
                holder.findTitleText().setTextColor(selectedTextColor)
            }
        } else {
            val strokeLayout = holder.strokeLayout
            val textView = holder.priceText
            strokeLayout.isSelected = false
            holder.getSecondaryStroke()?.isSelected = false
            (if (!holder.explainEnabled) {
                holder.itemView.findViewById<GradientStrokeLayout>(2131362549)
            } else {
                null
            })?.visibility = View.INVISIBLE
            holder.getSecondaryStroke()?.setStrokeWidth(DensityUtils.dpToPxFloat(0.0f))
            strokeLayout.setStrokeWidth(DensityUtils.dpToPxFloat(1.0f))
            strokeLayout.setStrokeModel(1)
            textView.ellipsize = null
            val solidColor = textView.context.resolveThemeColor(2130969866)
            strokeLayout.setSolidBackgroundColor(solidColor)
            val unselectedTextColor = textView.context.resolveThemeColor(2130970804)
            if (!overseas) {
                holder.findTitleText().setTextColor(unselectedTextColor)
            }
        }
    }

    /**
     * Styles rights-count cards. The holder's fullWidth flag, true only for the credit-row layout,
     * chooses between the row's colors and check icon and the compact card's marquee price.
     * Selected cards get a gradient stroke that is 2 dp wide on rows and 1.5 dp on cards;
     * unselected ones get a 1 dp stroke of model 1.
     */
    private fun applyMeidouItemStyle(
        holder: ItemViewHolder,
        product: ProductListData.ListData
    ) {
        val isSelected = product.productId == selectedProductId
        val itemView = holder.itemView
        // Here fullWidth, not explainEnabled, drives every row-or-card choice below, despite the
        // local name.
        val isExplainEnabled = holder.fullWidth
        val priceView = holder.priceText
        val strokeLayout = holder.strokeLayout
        val context = itemView.context

        strokeLayout.isSelected = isSelected
        // applyBackground is called after isSelected is set, on both the stroke layout and the
        // banner background.
        strokeLayout.applyBackground(context)

        if (isSelected) {
            val endColor = context.resolveThemeColor(2130971006)
            val midColor = context.resolveThemeColor(2130971004)
            val startColor = context.resolveThemeColor(2130971005)
            with(strokeLayout) {
                setStrokeModel(0)
                this.startColor = startColor
                this.midColor = midColor
                this.endColor = endColor
                postInvalidate()
            }
        } else {
            strokeLayout.setStrokeModel(1)
        }

        strokeLayout.setStrokeWidth(
            if (isSelected) {
                if (isExplainEnabled) DensityUtils.dpToPxFloat(2f) else DensityUtils.dpToPxFloat(1.5f)
            } else {
                DensityUtils.dpToPxFloat(1.0f)
            }
        )

        val primaryTextColor = ResourceHelper.resolveThemeData(context, 2130970786)
        holder.getSubtitleText()?.setTextColor(primaryTextColor)
        (if (isExplainEnabled) itemView.findViewById<TextView>(2131362525) else null)
            ?.setTextColor(primaryTextColor)
        // Rows use the primary color for the price; cards switch between the selected and
        // unselected theme colors.
        priceView.setTextColor(
            if (!isExplainEnabled) {
                ResourceHelper.resolveThemeData(context, if (isSelected) 2130970748 else 2130970804)
            } else {
                primaryTextColor
            }
        )
        (if (isExplainEnabled) itemView.findViewById<TextView>(2131362524) else null)
            ?.setTextColor(ResourceHelper.resolveThemeData(context, 2130970804))

        holder.backgroundLayout.applyBackground(context)
        holder.titleText.setTextColor(ResourceHelper.resolveThemeData(context, 2130970744))

        (if (isExplainEnabled) itemView.findViewById<FontIconView>(2131362292) else null)?.let { icon ->
            icon.isSelected = isSelected
            // The check icon shows a resource text only when selected, and is blanked otherwise so
            // a recycled row loses it.
            if (isSelected) {
                icon.setText(2131887754)
            } else {
                icon.setText("")
            }
        }

        (if (!holder.explainEnabled) itemView.findViewById<GradientStrokeLayout>(2131362549) else null)
            ?.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE

        // Only compact cards marquee the price, and only while they are selected.
        if (!isExplainEnabled) {
            priceView.marqueeRepeatLimit = -1
            priceView.ellipsize =
                if (isSelected) TextUtils.TruncateAt.MARQUEE else null
        }
    }

    /**
     * Matches on OrderExtensions.getName rather than productId, and gives -1 when no product
     * matches.
     */
    fun indexOfProduct(productId: String): Int {
        return products.indexOfFirst { OrderExtensions.getName(it) == productId }
    }

    /**
     * The full bind follows one of three paths: credit rows, rights-count cards, and the other
     * layouts split by overseas. The shared steps then follow: width rules for short domestic
     * lists, the data tag, the subtitle and applyItemStyle. It returns without binding while the
     * RecyclerView has width 0 or the position has no product.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ItemViewHolder
        // A RecyclerView with no width has not been laid out yet, and the bind is skipped.
        if (recyclerView.width == 0) return
        val data = products.getOrNull(position) ?: return

        // Given the flags chosen in onCreateViewHolder, fullWidth is true only for the credit-row
        // layout and smallLayout only for the domestic currency card.
        val isCreditRow = viewHolder.fullWidth
        val isCountdownEnabled = viewHolder.smallLayout

        val strokeContainer = viewHolder.strokeLayout
        val badge = viewHolder.explainEnabled
        val background = viewHolder.backgroundLayout
        val priceView = viewHolder.priceText
        val meidouCard = viewHolder.cardLayout
        val titleView = viewHolder.titleText

        if (isCreditRow) {
            viewHolder.getSubtitleText()
                ?.text = data.meidouRights.count
            viewHolder.itemView.findViewById<TextView>(2131362525)
                ?.text = data.coinPlularValue

            // Credit rows show the trial price as the main price and the original price per
            // singular coin unit below it, then style and return, skipping all the sizing below.
            val priceText = OrderExtensions.formatTrialPrice(data)
            priceView.text = PriceFormatter.formatProductPrice(priceText, data)
            viewHolder.itemView.findViewById<TextView>(2131362524)
                ?.text = PriceFormatter.formatProductPrice(OrderExtensions.formatOriginalPrice(data), data) +
                    "/" + data.coinSingularValue

            ViewUtils.setVisible(background, data.promotionBanner.isNotEmpty())
            titleView.text = data.promotionBanner
            viewHolder.itemView.setTag(2131362336, data)
            applyItemStyle(viewHolder, data)
            return
        }

        // Add-on host items get a taller card and the best-choice icon
        val isAddOnHost = if (!overseas) {
            val productId = data.productId
            addOnHostProductId.isNotBlank() && productId == selectedProductId &&
                    productId == addOnHostProductId
        } else {
            false
        }
        // An add-on host card is 132 dp tall instead of 126 dp.
        val cardHeight = DensityUtils.dpToPx(if (isAddOnHost) 132 else 126)

        // Rights-count cards take their width from containerWidth. Above 120 dp they get a fixed
        // 136 dp stroke in a 144 dp card. Between 88 and 120 dp they get the width plus 16 and
        // plus 24 dp, so 100 dp gives 116 and 124 dp. Otherwise they get 104 and 112 dp.
        if (isMeidouStyle(position)) {
            priceView.text = PriceFormatter.formatProductPrice(OrderExtensions.formatTrialPrice(data), data)

            val hasBanner = data.promotionBanner.isNotEmpty()
            ViewUtils.setVisible(background, hasBanner)
            titleView.text = data.promotionBanner
            titleView.requestLayout()

            (if (isCountdownEnabled) {
                viewHolder.itemView.findViewById<ImageView>(2131362312)
            } else {
                null
            })?.let {
                ConfigHelper.loadImage(it, meidouIcon, placeholderResId)
            }

            if (containerWidth > DensityUtils.dpToPx(88)) {
                val strokeParams = strokeContainer.layoutParams
                val cardParams = viewHolder.itemView.layoutParams

                if (containerWidth > DensityUtils.dpToPxFloat(120f)) {
                    strokeParams.width = DensityUtils.dpToPxFloat(136f).toInt()
                    cardParams.width = DensityUtils.dpToPxFloat(144f).toInt()
                } else {
                    strokeParams.width = (DensityUtils.dpToPxFloat(16f) + containerWidth).toInt()
                    cardParams.width = (DensityUtils.dpToPxFloat(24f) + containerWidth).toInt()
                }

                strokeParams.height = DensityUtils.dpToPxFloat(115f).toInt()
                cardParams.height = cardHeight

                strokeContainer.layoutParams = strokeParams
                viewHolder.itemView.layoutParams = cardParams
            } else {
                val strokeParams = strokeContainer.layoutParams
                val cardParams = viewHolder.itemView.layoutParams
                strokeParams.width = DensityUtils.dpToPx(104)
                cardParams.width = DensityUtils.dpToPx(112)
                cardParams.height = cardHeight
                strokeContainer.layoutParams = strokeParams
                viewHolder.itemView.layoutParams = cardParams
            }
        } else {

            // Domestic cards shrink the subtitle and title text when the text's 13 sp width plus 4
            // dp exceeds 240 dp, then size the card from containerWidth and from the widest
            // upgrade level name.
            if (!overseas) {
                val titleWidth =
                    measureTextWidth(this, data.productName) + DensityUtils.dpToPxFloat(4f)
                val descriptionWidth =
                    measureTextWidth(this, OrderExtensions.getDescription(data)) + DensityUtils.dpToPxFloat(
                        4f
                    )
                val availableWidth = DensityUtils.dpToPx(240).toFloat()

                if (titleWidth > availableWidth) {
                    viewHolder.getSubtitleText()?.textSize = 11f
                } else {
                    viewHolder.getSubtitleText()?.textSize = 13f
                }
                if (descriptionWidth > DensityUtils.dpToPx(240)) {
                    viewHolder.findTitleText().textSize = 10f
                } else {
                    viewHolder.findTitleText().textSize = 12f
                }

                // The widest level name is measured at 11 sp; the badge text drops to 10 sp when
                // it is above 62 dp.
                var tagTextWidth = 0f
                data.upLevels?.forEach { level ->
                    val name = level.levelName
                    val textSizePx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        11f,
                        Resources.getSystem().displayMetrics
                    )
                    val nameWidth = if (TextUtils.isEmpty(name)) {
                        0f
                    } else {
                        val paint = Paint()
                        paint.textSize = textSizePx
                        paint.measureText(name)
                    }
                    tagTextWidth = maxOf(tagTextWidth, nameWidth)
                }

                if (tagTextWidth > DensityUtils.dpToPx(62)) {
                    (if (!badge) {
                        viewHolder.itemView.findViewById<TextView>(2131362565)
                    } else {
                        null
                    })?.textSize = 10f
                } else {
                    (if (!badge) {
                        viewHolder.itemView.findViewById<TextView>(2131362565)
                    } else {
                        null
                    })?.textSize = 11f
                }

                viewHolder.findTitleText().text = ""
                viewHolder.findTitleText().visibility = View.VISIBLE

                // Set by either width rule below. The level-name rule runs second and wins when
                // both apply: a 40 dp name gives 96 dp, so the stroke becomes 112 dp and the card
                // 120 dp.
                var needsWiderContainer = false

                if (containerWidth > DensityUtils.dpToPx(88)) {
                    val strokeParams = strokeContainer.layoutParams
                    val cardParams = viewHolder.itemView.layoutParams

                    if (containerWidth > DensityUtils.dpToPxFloat(120f)) {
                        strokeParams.width = DensityUtils.dpToPxFloat(136f).toInt()
                        cardParams.width = DensityUtils.dpToPxFloat(144f).toInt()
                    } else {
                        strokeParams.width =
                            (DensityUtils.dpToPxFloat(16f) + containerWidth).toInt()
                        cardParams.width =
                            (DensityUtils.dpToPxFloat(24f) + containerWidth).toInt()
                    }

                    strokeParams.height = DensityUtils.dpToPxFloat(115f).toInt()
                    cardParams.height = cardHeight

                    strokeContainer.layoutParams = strokeParams
                    viewHolder.itemView.layoutParams = cardParams
                    needsWiderContainer = true
                }

                if (DensityUtils.dpToPx(56) + tagTextWidth > DensityUtils.dpToPx(88)) {
                    val strokeParams = strokeContainer.layoutParams
                    val cardParams = viewHolder.itemView.layoutParams

                    if (DensityUtils.dpToPx(56) + tagTextWidth > DensityUtils.dpToPxFloat(120f)) {
                        strokeParams.width = DensityUtils.dpToPxFloat(136f).toInt()
                        cardParams.width = DensityUtils.dpToPxFloat(144f).toInt()
                    } else {
                        val requiredWidth = DensityUtils.dpToPx(56) + tagTextWidth
                        strokeParams.width =
                            (DensityUtils.dpToPxFloat(16f) + requiredWidth).toInt()
                        val requiredCardWidth = tagTextWidth + DensityUtils.dpToPx(56)
                        cardParams.width =
                            (DensityUtils.dpToPxFloat(24f) + requiredCardWidth).toInt()
                    }

                    strokeParams.height = DensityUtils.dpToPxFloat(115f).toInt()
                    cardParams.height = cardHeight

                    strokeContainer.layoutParams = strokeParams
                    viewHolder.itemView.layoutParams = cardParams
                    needsWiderContainer = true
                }

                // When neither rule applied, the default 104 dp stroke in a 112 dp card is used.
                if (!needsWiderContainer) {
                    val strokeParams = strokeContainer.layoutParams
                    val cardParams = viewHolder.itemView.layoutParams
                    strokeParams.width = DensityUtils.dpToPx(104)
                    cardParams.width = DensityUtils.dpToPx(112)

                    strokeParams.height = DensityUtils.dpToPxFloat(115f).toInt()
                    cardParams.height = cardHeight

                    strokeContainer.layoutParams = strokeParams
                    viewHolder.itemView.layoutParams = cardParams
                }

                // Countdown cards show the description, or the price text when there is none, on
                // one line, and snapshot the remaining time at bind time.
                if (data.countdownFlag == 1) {
                    viewHolder.findTitleText().maxLines = 1
                    viewHolder.getBackgroundOverlay()?.visibility = View.VISIBLE
                    viewHolder.findTitleText().text = OrderExtensions.getDescription(data)

                    if (OrderExtensions.getDescription(data)
                            .isEmpty() && data.priceShowText.isNotEmpty()
                    ) {
                        viewHolder.findTitleText().text = buildStrikethroughText("", data)
                    }

                    viewHolder.findTitleText().gravity = Gravity.CENTER_HORIZONTAL

                    // Registration happens on every bind of a countdown card, including rebinds.
                    countdownManager.addPosition(position)

                    val expireAt = expireTimes.getOrNull(position) ?: System.currentTimeMillis()
                    val remainingTime = expireAt - System.currentTimeMillis()
                    viewHolder.findPriceText().text = formatCountdown(remainingTime)
                } else {
                    // With neither a description nor a price text, the title stays empty as set
                    // above.
                    if (OrderExtensions.getDescription(data)
                            .isNotEmpty() && data.priceShowText.isNotEmpty()
                    ) {
                        viewHolder.findTitleText().text = buildStrikethroughText(
                            OrderExtensions.getDescription(data),
                            data
                        )
                        viewHolder.findTitleText().gravity = Gravity.CENTER_HORIZONTAL
                    } else if (OrderExtensions.getDescription(data)
                            .isEmpty() && data.priceShowText.isNotEmpty()
                    ) {
                        viewHolder.findTitleText().text = buildStrikethroughText("", data)
                        viewHolder.findTitleText().gravity = Gravity.CENTER_VERTICAL or
                                Gravity.CENTER_HORIZONTAL
                    } else if (
                        OrderExtensions.getDescription(data).isNotEmpty() && data.priceShowText.isEmpty()
                    ) {
                        viewHolder.findTitleText()
                            .text = OrderExtensions.getDescription(data)
                        viewHolder.findTitleText().gravity = Gravity.CENTER_VERTICAL or
                                Gravity.CENTER_HORIZONTAL
                    }
                    viewHolder.getBackgroundOverlay()?.visibility = View.GONE
                }

                // Line spacing is tightened to 0.8 on the devices that
                // SystemUtils2.isSpecialManufacturer reports.
                if (SystemUtils2.isSpecialManufacturer()) {
                    viewHolder.findTitleText().setLineSpacing(0f, 0.8f)
                    viewHolder.getSubtitleText()?.setLineSpacing(0f, 0.8f)
                }

                // The upgrade badge replaces the title; its text is the level marked preferred,
                // and when several levels are preferred the last one wins.
                if (!data.upLevels.isNullOrEmpty()) {
                    (if (!badge) {
                        viewHolder.itemView.findViewById<ConstraintLayout>(2131362359)
                    } else {
                        null
                    })?.visibility = View.VISIBLE

                    (if (!badge) {
                        viewHolder.itemView.findViewById<ImageView>(2131362564)
                    } else {
                        null
                    })?.let {
                        loadImageSafely(it, uplevelIcon)
                    }

                    data.upLevels?.forEach { level ->
                        if (level.preferred != 1) return@forEach
                        (if (!badge) {
                            viewHolder.itemView.findViewById<TextView>(2131362565)
                        } else {
                            null
                        })?.text = level.levelName
                    }
                    viewHolder.findTitleText().visibility = View.GONE
                } else {
                    (if (!badge) {
                        viewHolder.itemView.findViewById<ConstraintLayout>(2131362359)
                    } else {
                        null
                    })?.visibility = View.GONE
                }
                (if (!badge) {
                    viewHolder.itemView.findViewById<ConstraintLayout>(2131362359)
                } else {
                    null
                })?.setOnClickListener(
                    ProductMembershipClickListener(
                        data,
                        this,
                        position,
                        viewHolder
                    )
                )
                // compact is passed as promoActive, so compact mode shows the promotional price
                // for red-packet products.
                priceView.text = buildPriceText(data, 0f, compact)
                priceView.requestLayout()
                ViewUtils.setVisible(background, data.promotionBanner.isNotEmpty())
                titleView.text = data.promotionBanner
                ViewUtils.setVisible(titleView, data.promotionBanner.isNotEmpty())
                titleView.requestLayout()
            } else {
                // Overseas member cards use bindItemContent, then set explicit heights when the
                // layout has both a tag and an explain text view.
                bindItemContent(viewHolder, data, position)
                val tagContainer = viewHolder.getTagView()
                if (tagContainer != null) {
                    val tagTextView = if (badge) {
                        viewHolder.itemView.findViewById<TextView>(2131362510)
                    } else {
                        null
                    }
                    if (tagTextView != null) {
                        val displayText = data.bottomExplain?.explain ?: ""
                        val isHiddenForSmall = displayText.isBlank()

                        // The collapsed card is 54 dp when both priceShowText and
                        // productSecondaryShowText are empty, else 74 dp; the item adds 8 dp, so a
                        // 74 dp card sits in an 82 dp item.
                        val collapsedCardHeight = if (data.priceShowText.isEmpty()) {
                            if (data.productSecondaryShowText.isEmpty()) {
                                DensityUtils.dpToPxFloat(54f)
                            } else {
                                DensityUtils.dpToPxFloat(74f)
                            }
                        } else {
                            DensityUtils.dpToPxFloat(74f)
                        }

                        val originalPriceSizePx = collapsedCardHeight.toInt()
                        val subtitleSizePx = originalPriceSizePx + DensityUtils.dpToPx(8)

                        val collapsedSpec = HorizontalItemHeights(
                            cardHeight = originalPriceSizePx,
                            itemHeight = subtitleSizePx,
                        )
                        // Grow the collapsed size by what the explain row adds when shown
                        val heightSpec = if (displayText.isNotBlank()) {
                            // A card measured at 100 px with the tag and 80 px without adds 20 px
                            // to the collapsed card height.
                            val expandedHeights = measureItemHeights(viewHolder, true)
                            val collapsedHeights = measureItemHeights(viewHolder, false)

                            HorizontalItemHeights(
                                cardHeight = (expandedHeights.cardHeight - collapsedHeights.cardHeight)
                                    .coerceAtLeast(0) + originalPriceSizePx,
                                itemHeight = (expandedHeights.itemHeight - collapsedHeights.itemHeight)
                                    .coerceAtLeast(0) + subtitleSizePx,
                            )
                        } else {
                            collapsedSpec
                        }

                        // Cancels any running fade so it cannot overwrite the visibility and alpha
                        // set next.
                        viewHolder.fadeAnimator?.cancel()
                        viewHolder.fadeAnimator = null

                        tagTextView.text = displayText
                        tagContainer.visibility =
                            if (!isHiddenForSmall) View.VISIBLE else View.GONE
                        tagContainer.alpha = if (!isHiddenForSmall) 1f else 0f

                        // Blank explain text uses the collapsed heights.
                        val finalHeights = if (!isHiddenForSmall) heightSpec else collapsedSpec

                        val strokeParams = strokeContainer.layoutParams
                        strokeParams.height = finalHeights.cardHeight
                        strokeContainer.layoutParams = strokeParams

                        val itemParams = viewHolder.itemView.layoutParams
                        itemParams.height = finalHeights.itemHeight
                        viewHolder.itemView.layoutParams = itemParams
                        viewHolder.itemView.requestLayout()
                    }
                }
            }
        }

        // Domestic lists of one or two products stretch their cards across the screen width, less
        // 16 dp on each side. One product takes that width minus 16 dp, two take half each, and
        // the stroke is 8 dp narrower than the item. At 1080 px and density 3 there are 984 px, so
        // one card gets 936 px and each of two gets 492 px.
        if (!overseas && products.size <= 2) {

            val screenWidth =
                Resources.getSystem().displayMetrics.widthPixels - DensityUtils.dpToPx(16) * 2

            val itemWidth = when (products.size) {
                1 -> screenWidth - DensityUtils.dpToPx(16)
                2 -> screenWidth / 2
                else -> (containerWidth + DensityUtils.dpToPx(24)).toInt()
            }

            Logger2.debug(
                "AdapterDebug",
                "position=$position availableWidth=$screenWidth itemCount=${products.size}"
            )
            Logger2.debug("AdapterDebug", "计算 itemWidth=$itemWidth")

            with(strokeContainer.layoutParams) {
                width = itemWidth - DensityUtils.dpToPx(8)
                strokeContainer.layoutParams = this
            }
            with(viewHolder.itemView.layoutParams) {
                width = itemWidth
                viewHolder.itemView.layoutParams = this

                // A single card also gets an ItemLayoutRunnable, posted to its view with the width
                // and the margin params.
                if (products.size == 1 && this is ViewGroup.MarginLayoutParams) {
                    viewHolder.itemView.post(
                        ItemLayoutRunnable(this@VipSubProductAdapter, itemWidth, this, viewHolder)
                    )
                }
            }
        }

        // Stores the bound product on the item view under a tag key.
        viewHolder.itemView.setTag(2131362336, data)

        // The subtitle shows the rights count for rights-count cards and the product name
        // otherwise.
        if (isMeidouStyle(position)) {
            viewHolder.getSubtitleText()?.text = data.meidouRights.count
        } else {
            viewHolder.getSubtitleText()?.text = data.productName
        }
        applyItemStyle(viewHolder, data)

        (if (!badge) {
            viewHolder.itemView.findViewById<FontIconView>(2131362546)
        } else {
            null
        })?.visibility = if (isAddOnHost) View.VISIBLE else View.GONE
    }

    enum class HorizontalBuyGiftAnimation {
        NONE,
        SHOW,
        HIDE,
    }

    /**
     * Creates the holder for the base type once the offset is removed. Base 3 gives the credit-row
     * layout (flags 4, explain on), and 2 the domestic currency card (flags 8, explain off).
     * Anything else gives the member card, whose layout and explain flag depend on overseas. Every
     * item view gets the shared clickListener, and the inflater is cached from the first parent's
     * context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context).also {
            inflater = it
        }
        // View type 20003 gives base 3.
        val baseType = viewType % 10000
        val clickListener = clickListener

        if (baseType == 3) {
            return ItemViewHolder(
                itemView = layoutInflater.inflate(
                    2131558571,
                    parent,
                    false
                ),
                flags = 4,
                explainEnabled = true,
            ).also {
                it.itemView.setOnClickListener(clickListener)
            }
        }

        if (baseType == 2) {
            return ItemViewHolder(
                itemView = layoutInflater.inflate(
                    2131558570,
                    parent,
                    false
                ),
                flags = 8,
                explainEnabled = false,
            ).also {
                it.itemView.setOnClickListener(clickListener)
            }
        }

        return if (overseas) {
            ItemViewHolder(
                itemView = layoutInflater.inflate(
                    2131558566,
                    parent,
                    false
                ),
                flags = 12,
                explainEnabled = true,
            ).also {
                it.itemView.setOnClickListener(clickListener)
            }
        } else {
            ItemViewHolder(
                itemView = layoutInflater.inflate(
                    2131558572,
                    parent,
                    false
                ),
                flags = 12,
                explainEnabled = false,
            ).also {
                it.itemView.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * Cancels the holder's fade animator when its view leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val itemHolder = holder as ItemViewHolder
        super.onViewDetachedFromWindow(itemHolder)
        itemHolder.fadeAnimator?.cancel()
        itemHolder.fadeAnimator = null
    }

    /**
     * Moves the add-on host to the trimmed productId; selectedProductId is not changed. An
     * unchanged id does nothing; otherwise the old and new host rows are rebound with payload 1.
     */
    fun selectProduct(productId: String) {
        val trimmedProductId = productId.trim()
        if (addOnHostProductId == trimmedProductId) {
            return
        }
        val oldIndex = indexOfProduct(addOnHostProductId)
        addOnHostProductId = trimmedProductId
        val newIndex = indexOfProduct(trimmedProductId)
        // distinct keeps a single rebind when both ids resolve to the same index, and -1 entries
        // are dropped.
        val indices = listOf(oldIndex, newIndex)
        for (index in indices.filterNot { it == -1 }.distinct()) {
            notifyItemChanged(index, 1)
        }
    }

    /**
     * Payload binds still run the full bind, then animate only red-packet items of type 1 or 2
     * whose animation type is not 2.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewHolder = holder as ItemViewHolder
        // The default RecyclerView.Adapter implementation calls the two-argument onBindViewHolder,
        // so the payload never skips the full bind.
        super.onBindViewHolder(viewHolder, position, payloads)
        if (!animationEnabled) {
            return
        }

        val data = products.getOrNull(position) ?: return
        if (!data.sdkIsRedPacket ||
            data.sdkRedPacketType !in setOf(1, 2)
            || data.sdkPromoteAnimationType == 2
        ) {
            return
        }

        val cardLayout = viewHolder.cardLayout
        // A flash image overlay is added on top of the card content (elevation 10) and swept
        // across it over 1000 ms, from one card width left to one card width right; its end
        // listener receives the holder and the overlay.
        val progressLine = ImageView(cardLayout.context).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
                marginStart = -cardLayout.width
            }
            elevation = 10f
            loadImageSafely(this, flashImage)
            cardLayout.addView(this)
        }

        val progressAnimator =
            ObjectAnimator.ofFloat(
                progressLine,
                View.TRANSLATION_X,
                -cardLayout.width.toFloat(),
                cardLayout.width.toFloat()
            ).apply {
                duration = 1000L
                interpolator = LinearInterpolator()
                addListener(RemoveViewOnEndListener(viewHolder, progressLine))
            }
        // The price counts from the rounded SDK promotion price to the rounded promotional price
        // over 450 ms, while the flash runs.
        val startPrice = PriceFormatter.roundPrice(data.sdkPromotionPrice.toFloat())
        val endPrice = PriceFormatter.roundPrice((data.promoteProductPrice?.price ?: 0L).toFloat())
        val priceAnimator = ValueAnimator.ofFloat(startPrice, endPrice).apply {
            duration = 450L
            interpolator = LinearInterpolator()
            addUpdateListener(PriceAnimatorUpdateListener(viewHolder, this@VipSubProductAdapter, data))
            addListener(PriceRevealAnimatorListener(viewHolder, this@VipSubProductAdapter, data, endPrice))
        }

        // playTogether starts the price and flash animators at the same time.
        AnimatorSet().apply {
            playTogether(priceAnimator, progressAnimator)
            start()
        }
    }

    /**
     * A clear flag bit 4 marks the small layout and a clear bit 8 the full-width one: flags 4
     * gives fullWidth only, 8 gives smallLayout only, and 12 gives neither. explainEnabled decides
     * which optional views the accessors look up. The five required views are found once and are
     * non-null asserted, so every layout must contain them.
     */
    class ItemViewHolder(
        itemView: View,
        flags: Int,
        val explainEnabled: Boolean,
    ) : RecyclerView.ViewHolder(itemView) {

        val smallLayout = (flags and 4) == 0

        val fullWidth = (flags and 8) == 0

        val cardLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(2131362273)!!
        val priceText: TextView = itemView.findViewById<TextView>(2131362521)!!
        val titleText: TextView = itemView.findViewById<TextView>(2131362552)!!
        val backgroundLayout: MtSubGradientBackgroundLayout = itemView.findViewById<MtSubGradientBackgroundLayout>(2131362554)!!
        val strokeLayout: GradientStrokeLayout = itemView.findViewById<GradientStrokeLayout>(2131362357)!!

        var fadeAnimator: ValueAnimator? = null

        /**
         * Looked up on each call rather than cached, and non-null asserted, so the view must exist
         * in every layout.
         */
        fun findTitleText(): TextView {
            return itemView.findViewById<TextView>(2131362526)!!
        }

        fun findPriceText(): TextView {
            return itemView.findViewById<TextView>(2131362560)!!
        }

        /**
         * Null only when explain is enabled on a layout that is not full width, which is the
         * explain-enabled member card.
         */
        fun getSubtitleText(): TextView? {
            return if (explainEnabled && !fullWidth) {
                null
            } else {
                itemView.findViewById(2131362512)
            }
        }

        /**
         * The tag and explain views are looked up only on explain-enabled layouts; the others give
         * null.
         */
        fun getTagView(): View? {
            return if (explainEnabled) {
                itemView.findViewById(2131362420)
            } else {
                null
            }
        }

        fun getExplainView(): TextView? {
            return if (explainEnabled) {
                itemView.findViewById(2131362551)
            } else {
                null
            }
        }

        /**
         * The secondary stroke and the background overlay are looked up only on layouts without
         * explain.
         */
        fun getSecondaryStroke(): GradientStrokeLayout? {
            return if (explainEnabled) {
                null
            } else {
                itemView.findViewById(2131362359)
            }
        }

        fun getBackgroundOverlay(): MtSubGradientBackgroundLayout? {
            return if (!explainEnabled) {
                itemView.findViewById(2131362559)
            } else {
                null
            }
        }
    }

    companion object {

        /**
         * Formats a millisecond duration as an optional day count with its unit, then HH:MM:SS,
         * after rounding to whole seconds. 90061000 ms gives 25:01:01, because days start only at
         * 172800 s. 200000000 ms gives 2 days and then 07:33:20. Negative durations print
         * 00:00:00.
         */
        fun formatCountdown(duration: Long): String {
            var seconds = (duration.toDouble() / 1000).roundToInt()

            var days = 0
            var hours = 0
            var minutes = 0

            // Days are only shown from two days on
            if (172800 <= seconds) {
                days = seconds / 86400
                seconds -= days * 86400
            }

            if (3600 <= seconds) {
                hours = seconds / 3600
                seconds -= hours * 3600
            }

            if (60 <= seconds) {
                minutes = seconds / 60
                seconds -= minutes * 60
            }

            if (seconds < 0) {
                seconds = 0
            }

            val builder = StringBuilder()

            if (days != 0) {
                builder.append(days)
                builder.append(AppContextHolder.context?.resources?.getString(2131887900).toString())
                builder.append(" ")
            }

            if (hours < 10) {
                builder.append("0")
                builder.append(hours)
                builder.append(":")
            } else {
                builder.append(hours)
                builder.append(":")
            }
            if (minutes < 10) {
                builder.append("0")
                builder.append(minutes)
                builder.append(":")
            } else {
                builder.append(minutes)
                builder.append(":")
            }
            if (seconds < 10) {
                builder.append("0")
                builder.append(seconds)
            } else {
                builder.append(seconds)
            }
            return builder.toString()
        }

        /**
         * Width of text at 13 sp using the system display metrics; null or empty text gives 0.
         */
        fun measureTextWidth(adapter: VipSubProductAdapter, text: String?): Float {
            val textSizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                13f,
                Resources.getSystem().displayMetrics
            )
            if (text.isNullOrEmpty()) return 0f
            val paint = Paint()
            paint.textSize = textSizePx
            return paint.measureText(text)
        }

        /**
         * Builds the price text, with tagText on a second line when it is non-empty, and strikes
         * through the delete-line text.
         */
        fun buildStrikethroughText(
            tagText: String,
            item: ProductListData.ListData
        ): SpannableStringBuilder {
            val builder =
                if (tagText.isEmpty()) SpannableStringBuilder(item.priceShowText)
                else SpannableStringBuilder("${item.priceShowText}\n$tagText")
            val strikeSpan = StrikethroughSpan()
            // indexOf searches the built text, so the strike covers the first place where the
            // delete-line text appears.
            val start =
                builder.indexOf(item.priceDeleteLineText, 0)
            builder.setSpan(
                strikeSpan,
                start,
                start + item.priceDeleteLineText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return builder
        }
    }

    /**
     * Replaces the product list and the countdown end times, picks the selected product, notifies
     * the listener and rebinds every item. productList2 only supplies pending end times, and
     * integer is a fallback index.
     */
    fun setProducts(
        productList: ProductListData,
        productList2: ProductListData = ProductListData(),
        replaceExpireTimes: Boolean = true,
        integer: Int? = null,
        selectedProductId: String? = null,
    ) {
        dirtyPositions.clear()

        val list = productList.data
        val l = this.products
        // != compares list contents, so an equal list is not copied again.
        if (list != l) {
            l.clear()
            l.addAll(list)
        }

        // With replaceExpireTimes true, the end times are rebuilt from the new products and, if
        // productList2 has data, the pending times from it. With false, the pending times are
        // swapped in and are rebuilt from the products when their count differs.
        if (replaceExpireTimes) {
            expireTimes = l.map { it.countdownEndTime }.toCollection(ArrayList(l.size))
            if (productList2.data.isNotEmpty()) {
                pendingExpireTimes =
                    productList2.data.map { it.countdownEndTime }.toCollection(ArrayList(productList2.data.size))
            }
        } else {
            // The swap keeps the replaced times as the new pending list, so repeated calls with
            // false alternate between the two sets.
            val old = expireTimes
            expireTimes = pendingExpireTimes
            pendingExpireTimes = old
            if (expireTimes.size != l.size) {
                expireTimes = l.map { it.countdownEndTime }.toCollection(ArrayList(l.size))
            }
        }

        // The product whose name matches selectedProductId comes first, else integer or the
        // default index, clamped into range. Three products with integer 5 select index 2; an
        // empty list selects nothing and sets both ids to empty.
        val preferredIndex = if (productList.data.isEmpty()) {
            -1
        } else {
            val targetIndex = if (selectedProductId.isNullOrBlank()) {
                -1
            } else {
                productList.data.indexOfFirst { OrderExtensions.getName(it) == selectedProductId }
            }

            if (targetIndex != -1) {
                targetIndex
            } else {
                (integer ?: OrderExtensions.indexOfDefaultItem(productList)).coerceIn(0, productList.data.lastIndex)
            }
        }

        // The match is by name, but the stored id is productId; the selected and previous ids both
        // take it, so no earlier selection carries over a reload.
        val selectedItem = productList.data.getOrNull(preferredIndex)
        val resolvedProductId = selectedItem?.productId.orEmpty()
        this.selectedProductId = resolvedProductId
        this.previousProductId = resolvedProductId
        // false is passed as the third argument of onProductSelected.
        if (selectedItem != null) {
            listener.onProductSelected(selectedItem, preferredIndex, false)
        }
        // The height-update and data-changed runnables are posted to the RecyclerView's message
        // queue, so they run after this call returns.
        notifyDataSetChanged()
        recyclerView.post(UpdateItemHeight(this))
        recyclerView.post(DataChangedRunnable(this))
    }
}
