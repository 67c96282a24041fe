/*
 * Shows a dialog explaining a product level-up, filled from a server response with lower, higher
 * and upgraded VIP tier texts. show() styles the window from theme attributes, shows the dialog,
 * then requests the explanation for productId and traceId. On success, buildAlertDialog inflates
 * the layout with the dialog style, collects its required children into a LevelUpExplainBinding,
 * sets it as content and fills each text view. On failure the dialog is dismissed. The content
 * view and binding therefore exist only after a successful response.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import dialog.ComponentBaseDialog
import billing.model.ProductLevelUpExplainData as LevelUpExplainResponse
import billing.model.ErrorData2 as RequestError
import bindings.LevelUpExplainBinding
import com.renvozo.library.mtsub.MTSub
import views.ViewFinder

class ProductLevelUpExplainDialog(
    private val activity: FragmentActivity, @StyleRes
    private val style: Int, private val productId: String,
    private val traceId: String
) :
    ComponentBaseDialog(activity, style) {

    private lateinit var binding: LevelUpExplainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        val window = window
        if (window != null) {
            // Runs before super.show(), so the window is styled when it first appears: the
            // activity's system UI flags are copied and LAYOUT_STABLE is added.
            window.decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val fullBackgroundColor = TypedValue()
            // The resolved value's data is used directly as the navigation bar colour int, and the
            // attribute comes from the activity theme.
            activity.theme.resolveAttribute(2130969899, fullBackgroundColor, true)

            window.navigationBarColor = fullBackgroundColor.data
            val typedValue = TypedValue()
            // The background colour is resolved from the dialog's own context theme, unlike the
            // navigation bar colour above.
            context.theme.resolveAttribute(2130969760,typedValue,true)
            window.setBackgroundDrawable(ColorDrawable(typedValue.data))
        }
        super.show()
        // The request is sent only after the dialog is visible, and its callbacks either fill the
        // dialog or close it.
        MTSub.getProductLevelUpExplainRequest(productId, object : MTSub.ApiCallback<LevelUpExplainResponse> {

            override fun onCallback(requestBody: LevelUpExplainResponse) {
                buildAlertDialog(
                             requestBody
                )
            }

            //重写 onFailed2 方法，获得异常信息。
            override fun onFailed2(error: RequestError) {
                // Any request error closes the dialog, which has no content view of its own yet.
                dismiss()
            }

            override fun isHandled(): Boolean {
                return false
            }
        }, traceId
                               )
    }

    // 查找必需的子 View，缺失时抛出带资源名的异常
    private fun requireChild(root: View, id: Int): View {
        val found: View? = ViewFinder.findChildViewById(id, root)
        // Returning non-null lets callers cast straight to the expected widget; a view of another
        // type still fails with ClassCastException at that cast.
        return found ?: throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(id)
        )
    }

    private fun buildAlertDialog(
                                 lastData: LevelUpExplainResponse) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Cloning the inflater with a ContextThemeWrapper over style makes the layout's theme
        // attributes resolve against the dialog style.
        val themeInflater = inflater.cloneInContext(ContextThemeWrapper(context, style))
        val contentView = themeInflater.inflate(2131558581, null, false)
        contentView.run {

            @Suppress("UNUSED_VARIABLE")
            val layoutContainer = requireChild(this, 2131362130) as LinearLayout
            val countRuleDesc = requireChild(this, 2131362248) as TextView
            val explainList = requireChild(this, 2131362249) as TextView
            val explainTitle = requireChild(this, 2131362250) as TextView
            val highVipDurationEquals = requireChild(this, 2131362251) as TextView
            val highVipTitleEquals = requireChild(this, 2131362252) as TextView
            val highVipDuration = requireChild(this, 2131362253) as TextView
            val highVipTitle = requireChild(this, 2131362254) as TextView
            val periodEquals = requireChild(this, 2131362255) as TextView
            val lowVipDurationInParen = requireChild(this, 2131362256) as TextView
            val lowVipDescEquals = requireChild(this, 2131362257) as TextView
            val lowVipDuration = requireChild(this, 2131362258) as TextView
            val highVipDesc = requireChild(this, 2131362259) as TextView
            val lowVipDesc = requireChild(this, 2131362260) as TextView
            val period = requireChild(this, 2131362261) as TextView
            val upVipDesc = requireChild(this, 2131362266) as TextView
            val upVipDuration = requireChild(this, 2131362267) as TextView
            val upVipDurationEquals = requireChild(this, 2131362268) as TextView
            val upVipPeriod = requireChild(this, 2131362269) as TextView
            val upVipDescEquals = requireChild(this, 2131362270) as TextView
            val title = requireChild(this, 2131362271) as TextView
            val close = requireChild(this, 2131362391) as FontIconView
            // The root cast requires the layout's root to be a RelativeLayout, and the arguments
            // must follow the binding constructor's order.
            binding = LevelUpExplainBinding(
                this as RelativeLayout,
    countRuleDesc,explainList,explainTitle,highVipDurationEquals,highVipTitleEquals,highVipDuration,highVipTitle,periodEquals,lowVipDurationInParen,lowVipDescEquals,lowVipDuration,highVipDesc,lowVipDesc,period,upVipDesc,upVipDuration,upVipDurationEquals,upVipPeriod,upVipDescEquals,title,close
                    )

            setContentView(this)
        }
        binding.title.text = lastData.title
        binding.lowVipDesc.text = lastData.lowVipDesc
        // Duration and period are joined with no separator, e.g. lowVipDuration 30 and period
        // "days" give "30days".
        binding.lowVipDuration.text = "${lastData.lowVipDuration}${lastData.period}"
        binding.highVipDesc.text = lastData.highVipDesc
        binding.highVipTitle.text = lastData.highVipName
        binding.highVipDuration.text = "${lastData.highVipDuration}${lastData.period}"
        binding.countRuleDesc.text = lastData.countRuleDesc
        binding.explainTitle.text = lastData.explainTitle
        // Only an opening parenthesis and the duration, e.g. 30 gives "( 30".
        binding.lowVipDurationInParen.text = "( ${lastData.lowVipDuration}"
        binding.period.text = lastData.period

        binding.upVipDesc.text = lastData.upVipDesc
        binding.upVipDuration.text = "${lastData.upVipDuration}${lastData.upVipPeriod}"
        // A leading equals sign, e.g. upVipDuration 12 gives " = 12", while the next line shows
        // its period separately.
        binding.upVipDurationEquals.text = " = ${lastData.upVipDuration}"
        binding.upVipPeriod.text = lastData.upVipPeriod
        binding.highVipDurationEquals.text = " ${lastData.highVipDuration}"
        binding.periodEquals.text = lastData.period
        binding.lowVipDescEquals.text = lastData.lowVipDesc
        binding.highVipTitleEquals.text = lastData.highVipName
        binding.upVipDescEquals.text = lastData.upVipDesc
        // Items are appended by their string form with no separator, and a null list leaves the
        // text empty.
        var explainList=""
        lastData.explainList?.forEach {
            explainList+="$it"
        }
        // The close icon dismisses this dialog through DismissClickListener2.
        binding.close.setOnClickListener( DismissClickListener2(this))
        binding.explainList.text = explainList
    }
}
