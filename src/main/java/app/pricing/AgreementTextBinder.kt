/*
 * Builds the agreement line shown under a product. The text is chosen by product state, and the
 * intro-text substring inside it is coloured and made clickable so that a tap calls the caller's
 * ClickCallback. When the product's check box asks for it, a placeholder is appended that is drawn
 * as a themed icon and opens a config dialog when tapped. bindAgreementText does all of this in
 * one pass and writes the finished Spannable into the TextView, with createColorSpan supplying the
 * highlight colour. Taps reach the spans through the movement method held in the shared
 * movementMethod field.
 */
package app.pricing

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import app.subscription2.OrderExtensions
import billing.model.ProductListData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.CenteredImageSpan
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.IconTextDrawable

/**
 * 协议文案绑定：高亮协议文字并在点击时回调；需要时在末尾追加配置图标，点击图标弹出配置对话框。
 */
object AgreementTextBinder {

    /**
     * This field is shared across all calls and created lazily on the first bind, so every bound
     * TextView receives this same instance.
     */
    var movementMethod: ClickMovementMethod? = null

    /**
     * 点击高亮协议文字时的回调。
     */
    interface ClickCallback {
        fun onLinkClicked()
    }

    /**
     * A null TextView makes the call a no-op. The text is the check box explain for a free trial,
     * else the order title for a promotion, else empty. Free trial is tested first, so a product
     * that is both uses the explain text.
     */
    fun bindAgreementText(
        activity: FragmentActivity,
        toastConfig: MTSubWindowConfigForServe,
        productListData: ProductListData.ListData,
        agreementTextView: TextView?,
        clickCallback: ClickCallback,
        isSVip: Boolean
    ) {
        agreementTextView ?: return

        val promotionContracts = OrderExtensions.getIntroText(productListData)
        val combinedText = if (OrderExtensions.isFreeTrial(productListData)) {
            productListData.checkBox.explain
        } else if (OrderExtensions.isPromotion(productListData)) {
            OrderExtensions.getOrderTitle(productListData)
        } else {
            ""
        }
        val spanBuilder = SpannableStringBuilder(combinedText)

        //高亮协议文字
        val promotionContractStartIndex = combinedText.indexOf(promotionContracts)
        val promotionContractEndIndex = promotionContractStartIndex + promotionContracts.length
        // Styling happens only when the intro text is found in the chosen text. With empty chosen
        // text and a non-empty intro, indexOf gives -1 and nothing is styled. An empty intro
        // matches at 0 and yields an empty range.
        if (promotionContractStartIndex >= 0 && promotionContractEndIndex <= spanBuilder.length) {
            spanBuilder.setSpan(
                createColorSpan(agreementTextView.context, isSVip),
                promotionContractStartIndex,
                promotionContractEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // The click span covers exactly the coloured range, so tapping the highlighted words
            // calls clickCallback.onLinkClicked through CallbackClickSpan.
            spanBuilder.setSpan(
                CallbackClickSpan(clickCallback),
                promotionContractStartIndex,
                promotionContractEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

        }

        val iconTextView = FontIconView(agreementTextView.context)
        // 2131887783：配置图标文字的 string 资源
        iconTextView.setText(
            (AppContextHolder.context
                ?.getResources()?.getString(2131887783)).toString()
        )
        if (productListData.checkBox.questionMarkFlag) {
            // This is a three-character placeholder plus two spaces. The placeholder is covered by
            // the icon span and the spaces stay as trailing text.
            val configIconText = "#?#  "
            spanBuilder.append(configIconText)
            // 点击区域在占位符之后额外延伸的长度
            val clickExtraLength = maxOf(1, 0)
            // lastIndexOf finds the placeholder just appended even if the same characters occur
            // earlier in the text. Example: text of length 10 becomes 15 long, start is 10 and end
            // is 13.
            val configIconStart = spanBuilder.lastIndexOf("#?#")
            var configIconEnd = configIconStart + 3
            val contextRequired = agreementTextView.context
            // The icon span is built for each call, so the size and theme colour follow the
            // current caller's context.
            val span = run {
                val iconTextDrawable = IconTextDrawable(contextRequired)
                // The 18 dp value is converted to pixels and used for width, height and bounds, so
                // the drawable is square.
                val size = DensityUtils.dpToPx(18.toFloat()).toInt()
                iconTextDrawable.iconWidth = size
                iconTextDrawable.iconHeight = size
                iconTextDrawable.setBounds(0, 0, size, size)
                iconTextDrawable.invalidateSelf()
                iconTextDrawable.setIconText(
                    (AppContextHolder.context
                        ?.getResources()?.getString(2131887783)).toString()
                )
                //从主题读取配置图标颜色
                val typedValue = TypedValue()
                contextRequired.theme.resolveAttribute(2130970859, typedValue, true)
                iconTextDrawable.textColor = ColorStateList.valueOf(typedValue.data)
                iconTextDrawable.updateTextColor()

                // CenteredImageSpan draws the drawable in place of the three placeholder
                // characters.
                CenteredImageSpan(iconTextDrawable)
            }
            spanBuilder.setSpan(
                span,
                configIconStart,
                configIconEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // The end is capped at length minus one. In the example above end+1 is 14 and length-1
            // is 14, so the tap range covers the icon and the first trailing space.
            spanBuilder.setSpan(
                ConfigDialogSpan(activity, toastConfig),
                configIconStart,
                (configIconEnd + clickExtraLength).coerceAtMost(spanBuilder.length - 1),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        agreementTextView.text = spanBuilder
        // This resets any scroll offset left from an earlier binding of the same view.
        agreementTextView.scrollTo(0, 0)
        if (movementMethod == null) {
            movementMethod = ClickMovementMethod()
        }
        // A TextView delivers ClickableSpan taps only through a movement method, so this
        // assignment is what lets both spans respond.
        agreementTextView.movementMethod = movementMethod
        ViewUtils.configureTextView(agreementTextView)
    }

    /**
     * 创建一个协议链接高显颜色的ForegroundColorSpan
     * @param isSVip sVip颜色需要区分（不同配色方案调整）
     */
    fun createColorSpan(
        context: Context,
        isSVip: Boolean
    ): ForegroundColorSpan {
        // The colour is the raw data of the resolved theme attribute, and sVip and regular
        // products read different attributes.
        return if (isSVip){
            //从主题读取 sVip 协议高亮颜色
            val typedValue = TypedValue()
            context.theme.resolveAttribute(2130970747, typedValue, true)
            ForegroundColorSpan(typedValue.data)
        }else{
            //从主题读取协议高亮颜色
            val typedValue = TypedValue()
            context.theme.resolveAttribute(2130970730, typedValue, true)
            ForegroundColorSpan(typedValue.data)
        }
    }
}
