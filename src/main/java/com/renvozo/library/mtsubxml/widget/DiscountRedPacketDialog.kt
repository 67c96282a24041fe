/*
 * Shows a red envelope promotion dialog. Its show() fades the window background in from
 * transparent to the theme background color, inflates the packet layout, and sizes the packet and
 * picks its artwork from the number of promotions. It then fills the price list, plays a
 * grow-and-shrink pulse and a delayed Lottie halo, and reports an exposure event. Tapping the buy
 * button calls onConfirm and then startEnterAnimation, which fades the background out and shrinks
 * the packet to nothing. DismissOnAnimationEndListener closes the dialog when that shrink ends,
 * and dismiss() also cancels countDownTimer when one is set.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SubStatistics
import app.pricing.loadImage
import billing.model.ProductListsData
import com.airbnb.lottie.LottieAnimationView
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.ProductPriceAdapter
import databinding.RedPacketViewBinding
import dialog.ComponentBaseDialog
import views.ViewFinder

/**
 * scaleFrom and scaleTo are the two ends of the pulse played on the packet after it is shown. The
 * pulse grows from scaleFrom to scaleTo, then returns to scaleFrom.
 */
class DiscountRedPacketDialog(
    private val activity: BaseCompatActivity,
    private val configForServe: MTSubWindowConfigForServe,
    val discountData: ProductListsData.RedEnvelopePromotion,
    @JvmField val scaleFrom: Float,
    @JvmField val scaleTo: Float,
    val callback: ActionListener,
) : ComponentBaseDialog(activity, configForServe.themePathInt) {

    companion object {
        /**
         * Scales X and Y together over duration ms, with both sharing one cubic Bézier
         * PathInterpolator whose control points are (startX, 0) and (endX, 1). Callers vary only
         * the horizontal easing through those two values.
         */
        fun createScaleAnimator(
            view: ConstraintLayout,
            scaleFrom: Float,
            scaleTo: Float,
            duration: Long,
            startX: Float,
            endX: Float,
        ): AnimatorSet {

            val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFrom, scaleTo)
            val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFrom, scaleTo)
            val interpolator = PathInterpolator(startX, 0f, endX, 1f)

            scaleXAnimator.interpolator = interpolator
            scaleYAnimator.interpolator = interpolator
            return AnimatorSet().apply {
                playTogether(scaleXAnimator, scaleYAnimator)
                this.duration = duration
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Cancelled in dismiss() whenever it holds a timer.
     */
    @JvmField var countDownTimer: CountDownTimer? = null
    /**
     * Holds the halo animation view once show() has bound it.
     */
    @JvmField var lockAnimation: LottieAnimationView? = null
    override fun dismiss() {
        super.dismiss()
        // The timer is cancelled after super.dismiss(), so a running timer does not keep ticking
        // for a closed dialog.
        countDownTimer?.cancel()
    }

    override fun show() {
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copies the host activity's system UI flags and adds LAYOUT_STABLE, so the dialog
            // window keeps the same bar visibility as the activity under it.
            window.decorView.systemUiVisibility = (activity.window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

            val backgroundColor = TypedValue().apply {
                context.theme.resolveAttribute(R.attr.mtsub_color_background, this, true)
            }.data
            // Builds a new ColorDrawable on every frame of the 350 ms fade. The end listener then
            // pins the exact theme color as the final background.
            ValueAnimator.ofArgb(Color.TRANSPARENT, backgroundColor).apply {
                duration = 350L
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animation ->
                    window.setBackgroundDrawable(ColorDrawable(animation.animatedValue as Int))
                }
                addListener(SetBackgroundColorOnEndListener(window, backgroundColor))
                start()
            }
            window.navigationBarColor = TypedValue().apply {
                // The navigation bar color is resolved from the activity theme rather than from
                // the dialog context.
                activity.theme.resolveAttribute(2130969899, this, true)
            }.data
        }
        super.show()
        // Cloning the inflater with a ContextThemeWrapper makes the layout resolve its attributes
        // against configForServe.themePathInt. A null root means the inflated view gets no parent
        // layout params.
        val inflate = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).cloneInContext(
            ContextThemeWrapper(
                this.context,
                configForServe.themePathInt
            )
        ).inflate(R.layout.activity_red_pack, null, false)

        // Returns Nothing, so each "?: missingView(id)" below yields a non-null view or throws,
        // naming the missing resource.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + inflate.resources.getResourceName(id)
        )

        // 绑定视图，缺少任一视图时抛出异常
        val lottieHalo = ViewFinder.findChildView(2131362147, inflate) as LottieAnimationView?
            ?: missingView(2131362147)
        lockAnimation = lottieHalo
        val buyButton = ViewFinder.findChildView(2131362566, inflate) as MtSubGradientBackgroundLayout?
            ?: missingView(2131362566)
        val buttonTitleView = ViewFinder.findChildView(2131362567, inflate) as TextView?
            ?: missingView(2131362567)
        val mtsubVipVipSubRedIamge1 = ViewFinder.findChildView(2131362568, inflate) as ImageView?
            ?: missingView(2131362568)
        val mtsubVipVipSubRedIamge2 = ViewFinder.findChildView(2131362569, inflate) as ImageView?
            ?: missingView(2131362569)
        val mtsubVipVipSubRedPacketLl = ViewFinder.findChildView(2131362576, inflate) as ConstraintLayout?
            ?: missingView(2131362576)
        val priceList = ViewFinder.findChildView(2131362577, inflate) as RecyclerView?
            ?: missingView(2131362577)
        val topTitleView = ViewFinder.findChildView(2131362578, inflate) as TextView?
            ?: missingView(2131362578)
        val root = inflate as ConstraintLayout
        // The binding keeps the packet layout so the buy button's click handler can shrink that
        // same view later.
        val redPacketViewBinding = RedPacketViewBinding()
        redPacketViewBinding.redPacketLayout = mtsubVipVipSubRedPacketLl

        loadImage(
            mtsubVipVipSubRedIamge1.context,
            configForServe.discountAnimation.discountBackImage,
            mtsubVipVipSubRedIamge1
        )

        // Picks the packet image, its height in dp and an extra styling step from the promotion
        // count. One item uses discountList1 at 284 dp, with 20 sp titles, a 48 dp top title and a
        // 56 dp button. Two items use discountList2 at 284 dp, and three use discountList3 at 360
        // dp. Any other count, zero included, uses discountList3 at 284 dp. When the list is null,
        // none of this runs: the packet keeps its XML height and the second image is not loaded.
        discountData.redEnvelopePromotionList?.let { list ->
            val (productList, height, discountIcon) = when (list.size) {
                1 -> Triple(
                    configForServe.discountAnimation.discountList1,
                    defaultDrawableHeight,
                    { tv: TextView, strategyTitle: TextView ->
                        //修改字体大小
                        tv.setTextSize(titleSize)
                        strategyTitle.setTextSize(titleSize)

                        //修改按钮和标题高度
                        tv.layoutParams.height = DensityUtils.dpToPx(circleTitleHeight)
                        buyButton.layoutParams.height = DensityUtils.dpToPx(buttonHeight)
                    })
                2 -> Triple(
                    configForServe.discountAnimation.discountList2,
                    defaultDrawableHeight,
                    { _: TextView, _: TextView -> })
                3 -> Triple(
                    configForServe.discountAnimation.discountList3,
                    emulateDrawableHeight,
                    { _: TextView, _: TextView -> })
                else -> Triple(
                    configForServe.discountAnimation.discountList3,
                    defaultDrawableHeight,
                    { _: TextView, _: TextView -> })
            }
            // topTitleView is passed as tv and buttonTitleView as strategyTitle. In the one-item
            // case, the top title therefore also gets the 48 dp height.
            discountIcon(topTitleView, buttonTitleView)
            // The chosen height is in dp. DensityUtils converts it to pixels before it is
            // assigned.
            mtsubVipVipSubRedPacketLl.layoutParams.height = DensityUtils.dpToPx(height)
            loadImage(mtsubVipVipSubRedIamge2.context, productList, mtsubVipVipSubRedIamge2)
        }

        // The content view is set only after super.show() and after all the sizing above.
        setContentView(root)
        topTitleView.text = discountData.topTitle
        buttonTitleView.text = discountData.buttonTitle

        // 初始化 RecyclerView
        priceList.layoutManager = AutoLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        // onConfirm runs before the shrink starts. The dialog itself closes only when the shrink
        // animation ends.
        buyButton.setOnClickListener {
            callback.onConfirm()
            startEnterAnimation(redPacketViewBinding.redPacketLayout)
        }

        // The adapter is attached only when a promotion list exists. With a null list, the
        // RecyclerView has no adapter.
        discountData.redEnvelopePromotionList?.let {
            val redPacketAdapter = ProductPriceAdapter()
            redPacketAdapter.items = it
            priceList.adapter = redPacketAdapter
        }

        // Posted so the pulse runs after the packet has been attached and laid out by
        // setContentView.
        mtsubVipVipSubRedPacketLl.post {
            val scaleAnimator1 = createScaleAnimator(
                mtsubVipVipSubRedPacketLl,
                scaleFrom,
                scaleTo,
                250L,
                0.12f,
                0.20f
            )
            val scaleAnimator2 = createScaleAnimator(
                mtsubVipVipSubRedPacketLl,
                scaleTo,
                scaleFrom,
                450L,
                0.05f,
                0.35f
            )

            // Plays the pulse once. For example, with scaleFrom 1.0 and scaleTo 1.1, the packet
            // reaches 1.1 at 250 ms and is back to 1.0 at 700 ms.
            AnimatorSet().apply {
                playSequentially(scaleAnimator1, scaleAnimator2)
                start()
            }
        }

        // The halo starts 500 ms after show, while the pulse is in its shrinking half.
        lottieHalo.postDelayed({
            lottieHalo.playAnimation()
        }, 500L)

        // product_id holds the promotion product ids joined by commas, for example "a,b". With a
        // null list, the event is sent with no custom parameters.
        val params = HashMap<String, String>()
        discountData.redEnvelopePromotionList?.let { list ->
            params["product_id"] = list.joinToString(separator = ",") {
                it.productId
            }
        }
        SubStatistics.trackEvent("red_envelope_pop_exp", customParams = params)
    }

    /**
     * The dialog reports the buy tap to its owner through onConfirm.
     */
    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }

    fun startEnterAnimation(windowForCreate: View) {
        // Without a window, it returns before any animation, so this call neither fades nor
        // dismisses the dialog.
        val it = this.window ?: return

        //1. 设置背景颜色
        val startColor = TypedValue().apply {
            context.theme.resolveAttribute(R.attr.mtsub_color_background, this, true)
        }.data

        // Reverses the fade from show(): theme color to transparent over 350 ms. The end listener
        // forces a fully transparent final background.
        ValueAnimator.ofArgb(startColor, Color.TRANSPARENT).apply {
            duration = 350L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                it.setBackgroundDrawable(ColorDrawable(animation.animatedValue as Int))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            })
            start()
        }

        // The shrink to zero runs in parallel with the background fade and has the same 350 ms
        // duration. Its end listener dismisses the dialog.
        windowForCreate.post {
            windowForCreate.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(350L)
                .setListener(DismissOnAnimationEndListener(this))
                .start()
        }
    }
}

/**
 * Packet height in dp, used for every promotion count except three.
 */
private const val defaultDrawableHeight = 284

/**
 * Packet height in dp, used when there are exactly three promotions.
 */
private const val emulateDrawableHeight = 360

/**
 * Title text size for the one-promotion layout, passed to TextView.setTextSize, which takes sp.
 */
private const val titleSize = 20f

/**
 * Top title height in dp for the one-promotion layout.
 */
private const val circleTitleHeight = 48

/**
 * Buy button height in dp for the one-promotion layout.
 */
private const val buttonHeight = 56
