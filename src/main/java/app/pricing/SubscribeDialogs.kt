/*
 * Shows the subscription dialogs, each built with cancelable set to false, with button clicks
 * routed to listener classes that carry the caller's ButtonClickCallback. The BaseDialog builders
 * hold the activity through a WeakReference, while the error dialog builder takes the activity
 * itself. showProductDialog is showProductDialogWithCallbacks without a pay callback or pay result
 * listener.
 */
package app.pricing

import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import app.subscription2.OrderExtensions
import billing.model.PayResultListener
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.widget.BaseDialog
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog2
import java.lang.ref.WeakReference
import com.lormeren.video.R

object SubscribeDialogs {

    /**
     * Callback for the dialog buttons; onCancel defaults to doing nothing, so callers need
     * implement only onConfirm.
     */
    interface ButtonClickCallback {
        fun onConfirm()
        fun onCancel() {}
    }

    /**
     * Shows a titled image dialog with one positive button whose listener wraps buttonClick; type
     * becomes the image type.
     */
    fun showDialog(activity: FragmentActivity, layout : Int, type: Int, dialogImage: String, mdDialogImage: String, title: String, buttonClick: ButtonClickCallback) {
        // "-1" marks a missing MD image, so the regular image is used instead
        val im = if (mdDialogImage.isNotEmpty() && mdDialogImage != "-1") mdDialogImage else dialogImage
        val builder = BaseDialog.BaseDialogBuilder(
            WeakReference(activity)
        )
        builder.cancelable = false
        builder.title = title
        builder.titleSize = 14
        builder.imageType = type
        builder.showImage = true
        builder.imageUrl = im
        builder.setPositiveButton(
            R.string.vip_sub_button_is_known,
            ButtonClickListener(buttonClick)
        )
        builder.create(layout).show()
    }

    fun showProductDialog(activity: FragmentActivity, layout : Int, product: ProductListData.ListData, status: Int, dialogImage: String, buttonClick: ButtonClickCallback) {

        showProductDialogWithCallbacks(activity, layout, null, product, status, dialogImage, buttonClick, null)
    }

    fun showProductDialogWithCallbacks(
        activity: FragmentActivity, layout : Int, pcallback: MTSubPayWindowKt.PayCallback?
        , product: ProductListData.ListData, status: Int, dialogImage: String, buttonClick: ButtonClickCallback, plistener: PayResultListener?) {
        var msg: String
        var titles: String
        // The title and message depend on OrderExtensions.status of the product: status 4 selects
        // the expire pair of strings and any other value the one_more_see pair, while the status
        // parameter only sets the image type.
        when (OrderExtensions.status(product)) {
            4 -> {
                titles= ResourceHelper.getStringResource(R.string.vip_sub_yearly_expire_pop_title)
                msg = ResourceHelper.getStringResource(R.string.vip_sub_yearly_expire_pop_des)
            }
            else -> {
                titles = ResourceHelper.getStringResource(R.string.vip_sub_yearly_one_more_see_pop_title)
                msg = ResourceHelper.getStringResource(R.string.vip_sub_yearly_one_more_see_pop_des)
            }
        }
        val builder = BaseDialog.BaseDialogBuilder(
            WeakReference(activity)
        )
        builder.cancelable = false
        builder.title = titles
        builder.message = msg
        builder.titleSize = 14
        builder.imageType = status
        builder.imageUrl = dialogImage
        // The positive listener receives the pay callback, the product, buttonClick and the pay
        // result listener, and the nullable ones may be null.
        builder.setPositiveButton(
            R.string.vip_sub_button_is_known,
            DialogButtonListener(pcallback, product, buttonClick, plistener)
        )
        builder.create(layout).show()
    }

    fun showErrorDialog(activity: FragmentActivity, layout : Int, product: ProductListData.ListData, pcallback: MTSubPayWindowKt.PayCallback?, buttonClick: ButtonClickCallback, errorCode: String) {

        val builder = CommonAlertDialog2.CommonAlertDialogBuilder(
            activity
        )
        builder.cancelable = false
        builder.setTitle(R.string.vip_sub_network_error_title)
        // Assigns the title as the resource text followed by the error code in parentheses, so
        // code E1 gives the title text followed by (E1).
        builder.title = "${AppContextHolder.context?.resources?.getString(R.string.vip_sub_network_error_title)} ($errorCode)"
        // Both buttons share pcallback and buttonClick; the flag is false for the negative button
        // and true for the positive one.
        builder.setNegativeButton(ErrorDialogButtonListener(pcallback, buttonClick, false))
        builder.setPositiveButton(
            R.string.vip_sub_network_error_button,
            ErrorDialogButtonListener(pcallback, buttonClick, true)
        )
        builder.create(layout).show()
    }
}
