/*
 * Shows the bottom-aligned cashier dialog: it reads its arguments and JSON config in onCreate,
 * then binds the subject, amount, symbol and pay-method list in onCreateView, tracking the chosen
 * method in selectedMethod. The payment callback is registered in PendingRequests under a random
 * callbackId, so a recreated fragment can find it again through its arguments. A result goes out
 * at most once, guarded by resultSent, which finishWithFailure and AvailabilityCheck both check
 * and set.
 */
package app.cashier

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.iab.googlepay.PayCallback as PaymentCallback
import com.renvozo.iab.googlepay.internal.R
import com.renvozo.iab.googlepay.internal.dukpay.DukpayConditionallyScrollableScrollView
import com.renvozo.iab.googlepay.internal.dukpay.DukpayFontIconView
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import com.renvozo.mtgplaysub.flow.PayEventListener
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import kotlin.math.min

internal class CashierDialogFragment : DialogFragment() {
    var callback: PaymentCallback? = null
    private var theme: Int = R.style.Theme_MTGPaySub_Dukpay_Cashier
    var content: String = ""
    var traceId: String = ""
    private var config: DukpayCashierConfigData? = null
    /**
     * Key of this request's callback in PendingRequests, also kept in the arguments as
     * callback_id.
     */
    var callbackId: String = ""
    /**
     * 1 and 2 show the pay-method list; any other value hides the details panel and leaves
     * selectedMethod empty.
     */
    var mode: Int = 1
    var selectedMethod: String = ""
    private var detailsPanel: FrameLayout? = null
    var confirmButton: android.widget.TextView? = null
    private val methodRows = arrayListOf<MethodRow>()
    /**
     * Set just before the first result is delivered; later failure or success calls then return
     * early.
     */
    var resultSent = false

    object Factory {
        fun newInstance(
            content: String,
            traceId: String,
            configJson: String,
            mode: Int,
            theme: Int,
            callback: PayEventListener,
        ): CashierDialogFragment {
            // The callback is set on the field and registered under a fresh UUID, but only the ID
            // goes into the arguments, because the field is lost when the fragment is recreated
            // while the arguments are restored.
            val fragment = CashierDialogFragment()
            fragment.callback = callback
            val callbackId = UUID.randomUUID().toString()
            PendingRequests.callbacks[callbackId] = callback
            fragment.callbackId = callbackId
            fragment.arguments = Bundle().apply {
                putString("content", content)
                putString("trace_id", traceId)
                putString("config", configJson)
                putString("callback_id", fragment.callbackId)
                putInt("cashier_mode", mode)
                putInt("cashier_theme", theme)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            theme = it.getInt("cashier_theme", R.style.Theme_MTGPaySub_Dukpay_Cashier)
            content = it.getString("content") ?: ""
            traceId = it.getString("trace_id") ?: ""
            callbackId = it.getString("callback_id") ?: ""
            mode = it.getInt("cashier_mode", 1)
            // Reloads the callback from PendingRequests so a recreated fragment regains it; an
            // empty ID or a missing entry leaves it null.
            callback = callbackId.takeIf(String::isNotEmpty)?.let { id -> PendingRequests.callbacks[id] }
            // If this yields null, onCreateView binds only the close and confirm buttons and skips
            // all content.
            config = GsonUtils.fromJson(DukpayCashierConfigData::class.java, it.getString("config") ?: "")
        }
        setStyle(STYLE_NO_TITLE, R.style.Theme_MTGPaySub_Dukpay_Cashier)
        // Not cancelable, so the back key does not close it; together with the outside-touch
        // setting, only the close button or a result ends it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Wraps the context in the theme from the arguments so the inflated layouts resolve their
        // attributes against it.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), theme))
        return themedInflater
            .inflate(R.layout.mtg_paysub_dukpay_cashier_dialog, container, false).also { view ->
                view.findViewById<TextView>(R.id.mtg_paysub_dukpay_close).setOnClickListener {
                    // Closing counts as a failure with an empty message.
                    finishWithFailure(PayCallbackCodes.FAILED, "")
                }
                confirmButton = view.findViewById<TextView>(R.id.mtg_paysub_dukpay_confirm)
                confirmButton?.setOnClickListener(PayButtonClickListener(this))
                val cashierConfig = config ?: return@also
                detailsPanel = view.findViewById(R.id.mtg_paysub_dukpay_details_panel)
                val amountView = view.findViewById<TextView>(R.id.mtg_paysub_dukpay_amount)
                val symbolView = view.findViewById<TextView>(R.id.mtg_paysub_dukpay_symbol)

                view.findViewById<TextView>(R.id.mtg_paysub_dukpay_subject).text = cashierConfig.subject ?: ""
                view.findViewById<TextView>(R.id.mtg_paysub_dukpay_free_trial_description).apply {
                    visibility = if ((cashierConfig.freeTrialDescription ?: "").trim().isEmpty()) View.GONE else View.VISIBLE
                    if (visibility == View.VISIBLE) {
                        text = (cashierConfig.freeTrialDescription ?: "").trim()
                    }
                }
                // A non-empty price wins over amount; formatAmount only reformats it when the
                // symbol is the ruble sign.
                amountView.text = formatAmount(
                    cashierConfig.price?.takeIf(String::isNotEmpty) ?: cashierConfig.amount ?: "",
                    cashierConfig.symbol,
                )
                symbolView.text = cashierConfig.symbol ?: ""
                // For the ruble sign, the symbol gets a leading no-break space and is re-added as
                // the last child of the amount's row with no start margin, so it reads after the
                // number.
                if (symbolView.text?.toString()?.trim() == "\u20BD") {
                    val parent = amountView.parent as? LinearLayout
                    if (parent != null) {
                        symbolView.text = symbolView.text?.toString().orEmpty().let {
                            if (it.trim() == "\u20BD") "\u00A0${it.trim()}" else it
                        }
                        parent.removeView(symbolView)
                        parent.addView(symbolView)
                        (symbolView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            it.marginStart = 0
                            symbolView.layoutParams = it
                        }
                    }
                }
                // With no symbol shown, the amount text is set to 24sp.
                if (symbolView.text.isNullOrBlank()) {
                    amountView.textSize = 24f
                }
                if (mode != 1 && mode != 2) {
                    detailsPanel?.visibility = View.GONE
                    selectedMethod = ""
                    return@also
                }
                val listContainer = view.findViewById<LinearLayout>(R.id.mtg_paysub_dukpay_method_container)
                val paymentMethods = cashierConfig.orderedPayChannels()
                // If the default channel is null or matches no listed method, no row starts
                // checked.
                selectedMethod = cashierConfig.resolveDefaultPayChannel().orEmpty()
                // Clearing both keeps methodRows in step with the container when the view is built
                // again.
                listContainer.removeAllViews()
                methodRows.clear()
                // Title and icon come from the registry by normalized key; a method it does not
                // know shows its raw name and no icon.
                paymentMethods.forEachIndexed { index, method ->
                    val titleResId = PaymentMethodRegistry.methodResources[PaymentMethodRegistry.normalizeKey(method)]?.titleResId
                    val iconResId = PaymentMethodRegistry.methodResources[PaymentMethodRegistry.normalizeKey(method)]?.iconResId
                    val row = themedInflater
                        .inflate(R.layout.mtg_paysub_dukpay_cashier_payment_method, listContainer, false)
                    val icon = row.findViewById<ImageView>(R.id.mtg_paysub_dukpay_method_icon)
                    val name = row.findViewById<TextView>(R.id.mtg_paysub_dukpay_method_name)
                    val recommendation = row.findViewById<TextView>(R.id.mtg_paysub_dukpay_method_recommended_payment)
                    val check = row.findViewById<DukpayFontIconView>(R.id.mtg_paysub_dukpay_method_check)
                    val divider = row.findViewById<android.view.View>(R.id.mtg_paysub_dukpay_method_divider)
                    icon.apply {
                        iconResId?.let(::setImageResource) ?: setImageDrawable(null)
                    }
                    name.apply {
                        titleResId?.let(::setText) ?: setText(method)
                    }
                    val tip = cashierConfig.getMarketingTip(method)
                    if (tip.isNullOrBlank()) {
                        recommendation.visibility = View.GONE
                    } else {
                        recommendation.visibility = View.VISIBLE
                        recommendation.text = tip
                    }
                    // The last row has no divider.
                    divider.visibility = if (index == paymentMethods.lastIndex) View.GONE else View.VISIBLE
                    // A tap only changes selectedMethod and redraws the checks.
                    row.setOnClickListener {
                        selectedMethod = method
                        updateSelection()
                    }
                    methodRows += MethodRow(method, row, check)
                    listContainer.addView(row)
                }
                updateSelection()
                // 按支付方式的 show.historyStatus 控制订单详情面板高度
                val historyStatusList = cashierConfig.normalizedPaymentShow()
                val panel = detailsPanel
                if (panel == null) {
                    return@also
                }
                val scrollView = view.findViewById<DukpayConditionallyScrollableScrollView>(
                    R.id.mtg_paysub_dukpay_method_scroll
                )
                val arrow = view.findViewById<LinearLayout>(R.id.mtg_paysub_dukpay_arrow)
                // 收起时面板只容纳 show 列表中出现的支付方式
                val occupiedCount = if (historyStatusList == null || historyStatusList.isEmpty()) {
                    0
                } else {
                    historyStatusList.count { paymentMethods.contains(it) }
                }
                // The panel collapses only when some, but not all, methods are listed; otherwise
                // the arrow is hidden and the panel keeps its layout height with scrolling on.
                if (occupiedCount == 0 || paymentMethods.size <= occupiedCount || historyStatusList.isNullOrEmpty()) {
                    arrow.visibility = View.GONE
                    scrollView.setScrollingEnabled(true)
                } else {
                    // itemHeight：52dp 转 px
                    val density = view.context.resources.displayMetrics.density
                    // dp to px rounded to nearest: at density 2, itemHeight is 104.
                    val itemHeight = (52f * density + 0.5f).toInt()
                    val allRowsHeight = paymentMethods.size * itemHeight
                    val halfScreenHeight = (resources.displayMetrics.heightPixels * 0.5f).toInt()
                    val halfRoundedRows = if (itemHeight > 0) {
                        halfScreenHeight / itemHeight * itemHeight
                    } else {
                        halfScreenHeight
                    }
                    // Caps the expanded height at whole rows filling half the screen plus half a
                    // row: on a 2000 px screen with 104 px rows, 1000 / 104 = 9 rows give 936,
                    // plus 52 is 988, so 5 methods use 520 and 12 methods use 988.
                    val expandedHeight = min(allRowsHeight, itemHeight / 2 + halfRoundedRows)
                    // 40dp plus one row per listed method, e.g. 80 + 2 × 104 = 288 at density 2.
                    val collapsedHeight = (40f * density + 0.5f).toInt() + occupiedCount * itemHeight
                    panel.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        collapsedHeight,
                    )
                    // Scrolling stays off while collapsed; one arrow tap expands the panel, turns
                    // scrolling on and hides the arrow for good.
                    scrollView.setScrollingEnabled(false)
                    arrow.apply {
                        visibility = View.VISIBLE
                        alpha = 1f
                        setOnClickListener {
                            panel.layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                expandedHeight
                            )
                            scrollView.setScrollingEnabled(true)
                            visibility = View.GONE
                        }
                    }
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Makes the window fill the screen with a transparent background and no decor padding,
        // with its content placed at the bottom.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    // 卢布价格格式化为「1 234,50」，小数为 00 时省略
    private fun formatAmount(value: String, symbol: String?): String {
        if (symbol?.trim() != "\u20BD") {
            return value
        }
        // Input that cannot be parsed is shown unchanged.
        val amount = parseAmount(value) ?: return value
        // Rounds half-up to two places, then groups the integer digits in threes from the right
        // without the sign: 1234.5 becomes 1234.50 and then 1 234,50, while 1500 becomes 1 500; a
        // minus sign is put back in front.
        val scaled = amount.setScale(2, RoundingMode.HALF_UP)
        val plain = scaled.abs().toPlainString()
        val integerPart = plain.substringBefore('.')
        val fraction = plain.substringAfter('.')
        val grouped = integerPart.reversed().chunked(3).joinToString(" ").reversed()
        val sign = if (scaled.signum() < 0) "-" else ""
        return if (fraction == "00") sign + grouped else "$sign$grouped,$fraction"
    }

    // 兼容「1 234,56」与「1,234.56」两种写法
    private fun parseAmount(value: String): BigDecimal? {
        val trimmed = value.trim()
        if (trimmed.isEmpty()) {
            return null
        }
        // Spaces, no-break spaces and narrow no-break spaces used as group separators are removed
        // first.
        var normalized = trimmed.replace(" ", "").replace("\u00A0", "").replace("\u202F", "")
        val comma = normalized.lastIndexOf(',')
        val dot = normalized.lastIndexOf('.')
        // With both separators, the later one is the decimal mark: 1.234,56 and 1,234.56 both give
        // 1234.56.
        if (comma >= 0 && dot >= 0 && comma > dot) {
            normalized = normalized.replace(".", "").replace(',', '.')
        } else if (comma >= 0 && dot >= 0) {
            normalized = normalized.replace(",", "")
        } else if (comma >= 0) {
            // A lone comma before exactly three digits is read as a thousands separator (1,234
            // gives 1234), otherwise as the decimal mark (12,5 gives 12.5).
            normalized = if (normalized.length - comma - 1 == 3) {
                normalized.replace(",", "")
            } else {
                normalized.replace(',', '.')
            }
        } else if (dot >= 0 && normalized.length - dot - 1 == 3) {
            normalized = normalized.replace(".", "")
        }
        // Null when the cleaned text is still not a number.
        return normalized.toBigDecimalOrNull()
    }

    /**
     * Marks each row and its check as selected only when its method equals selectedMethod, and
     * shows the check glyph only on that row.
     */
    private fun updateSelection() {
        methodRows.forEach { row ->
            val selected = row.method == selectedMethod
            row.view.isSelected = selected
            row.check.isSelected = selected
            row.check.text = if (selected) {
                getString(R.string.mtg_paysub_dukpay_icon_check)
            } else {
                ""
            }
        }
    }

    fun finishWithFailure(code: Int, message: String) {
        if (resultSent) {
            return
        }
        resultSent = true
        // Takes the callback registered under callbackId, falling back to the field; dismissing
        // with state loss allowed lets this run even after the activity has saved its state.
        val registered = PendingRequests.take(callbackId) ?: callback
        dismissAllowingStateLoss()
        registered?.onFailed(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // With no result sent, the pending entry is taken out unless the activity is changing
        // configuration, in which case the recreated fragment still needs it in onCreate.
        if (!resultSent && activity?.isChangingConfigurations != true) {
            PendingRequests.take(callbackId)
        }
    }

    /**
     * Links a method name to its row and check icon for updateSelection.
     */
    private data class MethodRow(
        val method: String,
        val view: android.view.View,
        val check: DukpayFontIconView,
    )

    companion object {
        fun runOnMainThread(dialog: CashierDialogFragment, action: () -> Unit) {
            // With no attached activity the action is dropped, so nothing is reported from it.
            val activity = dialog.activity ?: return
            activity.runOnUiThread(action)
        }
    }
}
