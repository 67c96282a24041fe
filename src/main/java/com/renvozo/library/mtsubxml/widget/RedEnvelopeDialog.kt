/*
 * Shows a red-envelope promotion dialog and controls how often it may appear. When shown, the
 * dialog fades a themed mask into its window and inflates the red-packet layout under the
 * configured theme. It fills that layout from the promotion data and the server window config,
 * posts its entrance animations and logs an exposure event. Taps go to listener objects that
 * receive both the dialog and its binding, and dismiss stops any countdown. RedEnvelopeCache
 * stores a JSON map from a code to its last show time in ConfigStorage, and shouldShow reads the
 * time that recordShown wrote.
 */
package com.renvozo.library.mtsubxml.widget

import app.account.ConfigStorage
import app.analytics.SubStatistics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.model.ProductListsData
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.core.gson.GsonUtils
import com.renvozo.library.mtsub.core.utils.DataTypeAdapter
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.RedeemRewardAdapter
import databinding.RedPacketBinding
import dialog.ComponentBaseDialog
import app.pricing.loadImage
import views.ViewFinder

/**
 * 红包优惠弹窗
 */
internal class RedEnvelopeDialog(
    val activity: Activity,
    val configForServe: MTSubWindowConfigForServe,
    val data: ProductListsData.RedEnvelopePromotion,
    val widthRatio: Float,
    val heightRatio: Float,
    val callback: RedEnvelopeCallback,
) : ComponentBaseDialog(activity, configForServe.themePathInt) {
    /**
     * Cancelled by dismiss, so any timer stored here stops when the dialog closes.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Set to the binding's halo Lottie view near the end of show, so it stays null until show has
     * built the layout.
     */
    @JvmField var lockAnimation: LottieAnimationView? = null

    companion object {
        const val STATE_NONE = 0

        /**
         * 创建缩放动画
         *
         * @param view 目标视图
         * @param scaleFrom 初始缩放比例
         * @param scaleTo 目标缩放比例
         * @param duration 动画持续时间
         * @param interpolatorX1 贝塞尔曲线控制点X1
         * @param interpolatorX2 贝塞尔曲线控制点X2
         * @return 组合动画集合
         */
        fun createScaleAnimator(
            view: ConstraintLayout,
            scaleFrom: Float,
            scaleTo: Float,
            duration: Long,
            interpolatorX1: Float,
            interpolatorX2: Float,
        ): AnimatorSet {
            val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFrom, scaleTo)
            val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFrom, scaleTo)

            // A cubic Bezier from (0,0) to (1,1) with control points (x1,0) and (x2,1). For
            // example, x1 = 0.3 and x2 = 0.7 give a slow start and a slow finish. Both axes share
            // one instance, so the view scales uniformly at every frame.
            val interpolator = PathInterpolator(interpolatorX1, 0f, interpolatorX2, 1f)
            scaleX.interpolator = interpolator
            scaleY.interpolator = interpolator

            // Both axis animators run together for the given duration. For example, scaleFrom 0.8,
            // scaleTo 1.0 and 300 ms grow the layout from 80% to full size in 300 ms.
            return AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                this.duration = duration
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The timer is cancelled after the base dismiss. The safe call skips the cancel when no
        // timer was stored.
        countDownTimer?.cancel()
    }

    /**
     * Logs red_envelope_pop_click with click_type, plus product_id when the promotion list is
     * non-null. product_id holds the comma-joined ids: products 101 and 202 give "101,202", and an
     * empty list gives an empty string.
     */
    fun reportClick(clickType: String) {
        val params = HashMap<String, String>()
        data.redEnvelopePromotionList?.let { products ->
            val productIdStr = products.joinToString(",") { item ->
                item.productId.toString()
            }
            params["product_id"] = productIdStr
        }
        params["click_type"] = clickType
        SubStatistics.onEvent(
            "red_envelope_pop_click",
            customParams = params
        )
    }

    /**
     * 执行退场动画：窗口背景渐变为透明，并对视图执行动画
     * @param view 动画目标视图
     */
    fun startEntranceAnimation(view: View) {
        // 获取当前窗口
        val window = window ?: return
        // 获取主题中定义的全屏背景色
        val colorFullScreenBackground = TypedValue().also { theme ->
            context.theme.resolveAttribute(R.attr.mtsub_vip_color_maskbg, theme, true)
        }.data

        // 创建颜色渐变动画（从主题色到透明）
        val windowBackgroundAnimator = ValueAnimator.ofArgb(
            colorFullScreenBackground,
            Color.TRANSPARENT
        ).apply {
            // 动画时长350ms
            duration = 350
            // 加速减速插值器
            interpolator = AccelerateDecelerateInterpolator()
            // 添加颜色更新监听器
            addUpdateListener(WindowBackgroundColorListener(window))
            // 添加动画结束监听器
            addListener(WindowBackgroundResetListener(window))
        }

        // 启动背景动画
        windowBackgroundAnimator.start()
        // 延迟执行View缩放动画（等待视图布局完成），POST在View的消息队列尾部执行
        view.post(ShrinkToTargetRunnable(view, this))
    }

    /**
     * Only delegates to the base class. The layout is inflated and set in show, so the dialog has
     * no content views until show has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 重写显示方法以设置自定义动画
     */
    override fun show() {
        // 获取Activity实例
        val activityRef = activity
        // Returns before any window work when the host activity is finishing or destroyed, so
        // nothing is shown, animated or logged.
        if (activityRef == null || activityRef.isFinishing || activityRef.isDestroyed) {
            return
        }
        // 获取当前窗口
        val window = window
        // Window styling happens before super.show(). The background becomes transparent so that
        // the animated mask color is the only backdrop. The mask then fades from transparent to
        // the theme's mask color over 350 ms, and the navigation bar takes the activity theme's h5
        // white background color.
        if (window != null) {
            // 设置窗口背景为透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog's decor copies the activity's current system UI flags and adds
            // LAYOUT_STABLE, so the dialog lays out under the same bar state as the activity
            // beneath it.
            val decorView = window.decorView
            // 复制Activity的系统UI可见性标志并添加LAYOUT_STABLE标志
            decorView.systemUiVisibility =
                activityRef.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // 获取主题中定义的全屏背景色
            val colorFullScreenBackground = TypedValue().also { theme ->
                context.theme.resolveAttribute(R.attr.mtsub_vip_color_maskbg, theme, true)
            }.data

            // 创建颜色渐变动画（从透明到主题色）
            val windowBackgroundAnimator =
                ValueAnimator.ofArgb(Color.TRANSPARENT, colorFullScreenBackground).apply {
                    // 动画时长350ms
                    duration = 350
                    // 加速减速插值器
                    interpolator = AccelerateDecelerateInterpolator()
                    // 添加颜色更新监听器
                    addUpdateListener(WindowBackgroundColorListener(window))
                    // 添加动画监听器
                    addListener(
                        WindowBackgroundAnimatorListener(window, colorFullScreenBackground)
                    )
                }

            // 启动背景动画
            windowBackgroundAnimator.start()
            // 获取导航栏颜色属性值
            val colorWindowBackgroundH5 = TypedValue().also { theme ->
                activityRef.theme.resolveAttribute(R.attr.mtsub_vip_color_h5_white_bg, theme, true)
            }.data
            // 设置导航栏颜色
            window.navigationBarColor = colorWindowBackgroundH5
        }
        // 调用父类显示方法
        super.show()

        // 获取主题上下文
        val context = getContext()
        // 获取布局填充器
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // 获取主题路径
        val themeRes = configForServe.themePathInt
        // 获取带主题的填充器
        val inflaterWrapper = layoutInflater.cloneInContext(ContextThemeWrapper(context, themeRes))
        // 获取红包布局资源ID
        val layoutRedPacket = R.layout.mtsub_dialog_red_packet

        // 填充红包布局并获取根视图
        val rootView = inflaterWrapper.inflate(layoutRedPacket, null /* root */, false /* attachToRoot */)

        // 抛出包含缺失ID名称的异常
        fun missingRequiredView(id: Int): Nothing =
            throw NullPointerException(
                "Missing required view with ID: ${rootView.resources.getResourceName(id)}"
            )

        // 通过ID获取各个子视图，缺失时抛出异常
        val ivClose = ViewFinder.findChildViewById(R.id.iv_close, rootView) as FontIconView?
            ?: missingRequiredView(R.id.iv_close)
        // Each lookup casts to the nullable view type and falls back to missingRequiredView, which
        // returns Nothing. Every value handed to RedPacketBinding is therefore non-null, and a
        // missing id throws with its resource name in the message.
        val vHaloAnim = ViewFinder.findChildViewById(R.id.v_halo_anim, rootView) as LottieAnimationView?
            ?: missingRequiredView(R.id.v_halo_anim)
        val gradientBackground =
            ViewFinder.findChildViewById(R.id.gradient_background, rootView) as MtSubGradientBackgroundLayout?
                ?: missingRequiredView(R.id.gradient_background)
        val tvRedPacketButton = ViewFinder.findChildViewById(R.id.tv_red_packet_button, rootView) as TextView?
            ?: missingRequiredView(R.id.tv_red_packet_button)
        val ivRedPacketLayoutBg = ViewFinder.findChildViewById(R.id.iv_red_packet_layout_bg, rootView) as ImageView?
            ?: missingRequiredView(R.id.iv_red_packet_layout_bg)
        val ivDiscountNumbers = ViewFinder.findChildViewById(R.id.iv_discount_numbers, rootView) as ImageView?
            ?: missingRequiredView(R.id.iv_discount_numbers)
        val layoutRedPacket2 = ViewFinder.findChildViewById(R.id.layout_red_packet, rootView) as ConstraintLayout?
            ?: missingRequiredView(R.id.layout_red_packet)
        val rvRewardRedPacket = ViewFinder.findChildViewById(R.id.rv_reward_red_packet, rootView) as RecyclerView?
            ?: missingRequiredView(R.id.rv_reward_red_packet)
        val tvRedPacketTitle = ViewFinder.findChildViewById(R.id.tv_red_packet_title, rootView) as TextView?
            ?: missingRequiredView(R.id.tv_red_packet_title)

        // 创建布局绑定包装对象
        val redPacketBinding = RedPacketBinding(
            rootView as ConstraintLayout,
            ivClose,
            vHaloAnim,
            gradientBackground,
            tvRedPacketButton,
            ivRedPacketLayoutBg,
            ivDiscountNumbers,
            layoutRedPacket2,
            rvRewardRedPacket,
            tvRedPacketTitle
        )

        // 加载折扣背景图片
        loadImage(
            activityRef,
            configForServe.discountAnimation.discountBackImage,
            redPacketBinding.mtsubVipVipSubRedIamge1
        )

        // When the list is non-null, this picks the discount image and packet height from the list
        // size. One or two items use discountList1 or discountList2 at 288 dp, and three items use
        // discountList3 at 360 dp. The height goes into the layout params before setContentView,
        // so the first layout pass already uses it.
        data.redEnvelopePromotionList?.let { redEnvelopePromotionList ->
            // 获取折扣图片和高度
            val (discountImageUrl, height) = when (redEnvelopePromotionList.size) {
                1 -> configForServe.discountAnimation.discountList1 to DensityUtils.dpToPx(288)
                2 -> configForServe.discountAnimation.discountList2 to DensityUtils.dpToPx(288)
                // Any other size, including an empty list or four or more items, reuses
                // discountList3 at 288 dp. Only exactly three items get the taller 360 dp card.
                3 -> configForServe.discountAnimation.discountList3 to DensityUtils.dpToPx(360)
                else -> configForServe.discountAnimation.discountList3 to DensityUtils.dpToPx(288)
            }

            // 设置布局高度
            redPacketBinding.mtsubVipVipSubRedPacketLl.layoutParams.height = height

            // 加载折扣图片
            loadImage(
                activityRef,
                discountImageUrl,
                redPacketBinding.mtsubVipVipSubRedIamge2
            )
        }

        // 设置布局内容视图
        setContentView(redPacketBinding.root)

        // 设置标题文本
        redPacketBinding.tvRedPacketTitle.text = data.topTitle
        // 设置按钮文本
        redPacketBinding.tvRedPacketButton.text = data.buttonTitle

        // 创建自动线性布局管理器
        val layoutManager = AutoLinearLayoutManager(context)
        // A vertical layout manager is set even when the promotion list is null. In that case the
        // recycler has a layout manager but no adapter.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        redPacketBinding.rvRewardRedPacket.layoutManager = layoutManager

        // 设置接收按钮点击监听器
        redPacketBinding.gradientBackground.setOnClickListener(ReceiveClickListener(this, redPacketBinding))
        // 设置关闭按钮点击监听器
        redPacketBinding.ivClose.setOnClickListener(CloseClickListener(this, redPacketBinding))

        // The reward adapter receives the same list that chose the card height above, and its
        // columnCount is fixed at 6.
        data.redEnvelopePromotionList?.let { items ->
            val adapter = RedeemRewardAdapter()
            adapter.items = items
            adapter.columnCount = 6
            redPacketBinding.rvRewardRedPacket.adapter = adapter
        }
        // 执行图片扩展动画
        redPacketBinding.mtsubVipVipSubRedIamge1.post(
            ImageExpandRunnable(redPacketBinding.mtsubVipVipSubRedIamge1, redPacketBinding.mtsubVipVipSubRedPacketLl)
        )

        // 执行红包布局缩放动画，POST在View的消息队列尾部执行
        redPacketBinding.mtsubVipVipSubRedPacketLl.post(
            CardAnimRunnable(redPacketBinding.mtsubVipVipSubRedPacketLl, this)
        )

        // Kept on the dialog so that other code can reach the halo view. Its animation is started
        // 750 ms later through a posted runnable, not at once.
        lockAnimation = redPacketBinding.lottieHalo
        // 启动Lottie动画
        redPacketBinding.lottieHalo.postDelayed(
            LottieStartRunnable(redPacketBinding.lottieHalo),
            750
        )

        // The exposure event carries the same comma-joined product_id as reportClick but no
        // click_type. It is logged once per successful show, after all views and animations are
        // set up.
        val redEnvelopePromotionParams =
            HashMap<String, String>()
        data.redEnvelopePromotionList?.let { products ->
            val productId = products.joinToString(",") { item ->
                item.productId.toString()
            }
            redEnvelopePromotionParams["product_id"] = productId
        }
        SubStatistics.onEvent(
            "red_envelope_pop_exp",
            customParams = redEnvelopePromotionParams
        )
    }

    /**
     * Paints the window background with the animator's current ARGB value, for the mask fades in
     * and out.
     */
    private class WindowBackgroundColorListener(private val window: Window) :
        ValueAnimator.AnimatorUpdateListener {

        /**
         * Called for every animator frame. Each call wraps the current ARGB value in a new
         * ColorDrawable and sets it as the window background, which is what makes the mask visibly
         * fade.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            window.setBackgroundDrawable(ColorDrawable(animation.animatedValue as Int))
        }
    }

    /**
     * 窗口背景重置监听器
     * @param window 目标窗口
     */
    private class WindowBackgroundResetListener(private val window: Window) :
        AnimatorListenerAdapter() {

        /**
         * 动画结束回调
         * 重置窗口背景为透明
         * @param animation 动画对象
         */
        override fun onAnimationEnd(animation: Animator) {
            // Runs when the fade ends and also after a cancel, because ValueAnimator calls
            // onAnimationEnd once cancelled. The window is therefore always left transparent.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Host-side hooks that the dialog holds as callback.
     */
    interface RedEnvelopeCallback {
        fun onConfirm()

        fun onCancel()

        fun onClose()
    }

    /**
     * A throttle for the dialog that uses one JSON string in ConfigStorage. The string maps each
     * code to its last show time in epoch milliseconds, stored as a string.
     */
    object RedEnvelopeCache {
        /**
         * Returns false when topTitle is null or blank. Otherwise it returns true when no record
         * string exists or the code is absent from the map. When the code is present, the result
         * depends on the elapsed time.
         */
        fun shouldShow(
            context: Context,
            data: ProductListsData.RedEnvelopePromotion,
            code: String
        ): Boolean {
            // 如果TopTitle为空，则不显示红包
            if (data.topTitle.isNullOrBlank()) {
                return false
            }

            // 获取本地存储的红包记录
            val records = ConfigStorage.loadRedPacketConfig(context)
            // A null or blank record string is treated like a missing code, so the dialog may
            // show.
            if (!records.isNullOrBlank()) {
                // 解析记录
                val recordMap = parseRecords(records)

                // 查找当前code的上一次显示时间
                if (recordMap.containsKey(code)) {
                    // recordShown stores the time as a string, so toString() and toLong() read it
                    // back as a number. A non-numeric value would throw NumberFormatException from
                    // here.
                    val lastShowTimeStr = recordMap[code].toString()
                    val lastShowTime = lastShowTimeStr.toLong()
                    val currentTime = System.currentTimeMillis()
                    // The period is given in days and converted to milliseconds. For example, 3
                    // days give 259,200,000 ms. The check is strict: with a last show at
                    // 1,000,000,000 and now at 1,259,200,000, the difference equals the period and
                    // the method returns false.
                    val triggerPeriodDuration =
                        (data.triggerPeriodDuration * 24 * 60 * 60 * 1000L) // 转换为毫秒

                    // 如果当前时间超过显示周期，则可以显示，否则不显示
                    return currentTime - lastShowTime > triggerPeriodDuration
                }
            }

            // 没有记录或者code不存在，则可以显示
            return true
        }

        fun parseRecords(records: String): LinkedTreeMap<String, Any> {
            // The DataTypeAdapter is registered for the same Map<String, Any> type that fromJson
            // uses below, so Gson uses that adapter to parse the records.
            val gson = GsonBuilder()
                .registerTypeAdapter(object : TypeToken<Map<String, Any>>() {}.type, DataTypeAdapter())
                .create()
            val type = object : TypeToken<Map<String, Any>>() {}.type
            // The parsed result is cast to LinkedTreeMap. Callers such as shouldShow and
            // recordShown then treat it as a string-keyed map.
            return gson.fromJson<Any>(records, type) as LinkedTreeMap<String, Any>
        }

        /**
         * Reads the stored map or starts an empty one, sets the code to the current time, then
         * writes the whole map back. A repeated code overwrites its earlier time, and other codes
         * are kept.
         */
        fun recordShown(context: FragmentActivity, code: String) {
            // 获取当前的记录
            val records = ConfigStorage.loadRedPacketConfig(context)
            val recordMap: MutableMap<String, Any> = if (!records.isNullOrBlank()) {
                parseRecords(records)
            } else {
                // A fresh map is used when nothing is stored yet, so the first recordShown call
                // creates the JSON object with one entry.
                LinkedTreeMap()
            }

            // 更新或添加当前code的显示时间
            recordMap[code] = System.currentTimeMillis().toString() // 使用当前毫秒数

            // 将更新后的Map转换回JSON字符串并保存
            val updatedRecords = GsonUtils.getGson().toJson(recordMap).toString()
            // The updated map is serialized with the shared Gson instance and replaces the stored
            // string. The next shouldShow for this code then measures its period from this moment.
            updatedRecords.let {
                ConfigStorage.saveRedPacketConfig(context, it)
            }
        }
    }
}
