package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import dialog.ComponentBaseDialog
import java.lang.ref.WeakReference

/**
 * Base of the SDK's alert dialogs: a themed dialog. Its builder makes the simple notice dialog the
 * pay windows show (an optional image, a title, a message and one or two buttons, the positive one
 * optionally counting down and pressing itself at zero).
 */
open class BaseDialog(context: Context, themeResId: Int) : ComponentBaseDialog(context, themeResId) {

    class BaseDialogBuilder(val weakContext: WeakReference<out Context>) {
        @set:JvmName("updateCancelable")
        var cancelable: Boolean = true
        var title: String? = null
        /** Title text size in dp; 0 keeps the theme's. */
        var titleSize: Int = 0
        var message: String? = null
        /** Message text size in dp; 0 keeps the theme's. */
        var textSize: Int = 0
        /** Image url shown above the title when showImage is set or an image is given. */
        var imageUrl: String? = null
        var showImage: Boolean = false
        /** A tag of the image the caller shows (1 success, 2 failure...), kept for the image view. */
        var imageType: Int = 0
        /** Seconds the positive button counts down before pressing itself; 0 for none. */
        var countDown: Int = 0
        /** Positive button text. */
        @JvmField var text: String? = null
        var negativeText: String? = null
        @JvmField var positiveListener: DialogInterface.OnClickListener? = null
        var negativeListener: DialogInterface.OnClickListener? = null

        /** Other names callers use for the same fields. */
        var content: String?
            get() = message
            set(value) { message = value }
        var image: String?
            get() = imageUrl
            set(value) { imageUrl = value; showImage = !value.isNullOrEmpty() }
        var backgroundImage: String?
            get() = imageUrl
            set(value) { image = value }

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setTitle(titleId: Int) {
            title = weakContext.get()?.getString(titleId)
        }

        fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) {
            text = weakContext.get()?.getString(textId)
            positiveListener = listener
        }

        fun setButton(textId: Int, listener: DialogInterface.OnClickListener?) = setPositiveButton(textId, listener)

        fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) {
            negativeText = weakContext.get()?.getString(textId)
            negativeListener = listener
        }

        fun build(themeResId: Int): TranslucentWindowDialog = create(themeResId)

        /**
         * Builds the dialog in [themeResId]. Throws if the context is gone, as the real builder's
         * inflation would.
         */
        fun create(themeResId: Int): TranslucentWindowDialog {
            val context = weakContext.get() ?: throw IllegalStateException("context released")
            val dialog = TranslucentWindowDialog(this, context)
            val density = context.resources.displayMetrics.density
            val pad = (24 * density).toInt()
            val root = LinearLayout(dialog.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(pad, pad, pad, pad)
            }
            if (showImage || !imageUrl.isNullOrEmpty()) {
                val imageView = ImageView(dialog.context).apply { tag = imageType }
                root.addView(imageView, LinearLayout.LayoutParams((160 * density).toInt(), (120 * density).toInt()))
                if (!imageUrl.isNullOrEmpty()) Glide.with(context).load(imageUrl).into(imageView)
            }
            if (!title.isNullOrEmpty()) {
                root.addView(TextView(dialog.context).apply {
                    text = title
                    gravity = Gravity.CENTER
                    setTypeface(typeface, Typeface.BOLD)
                    if (titleSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize.toFloat())
                })
            }
            if (!message.isNullOrEmpty()) {
                root.addView(TextView(dialog.context).apply {
                    text = message
                    gravity = Gravity.CENTER
                    if (this@BaseDialogBuilder.textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_DIP, this@BaseDialogBuilder.textSize.toFloat())
                })
            }
            if (!negativeText.isNullOrEmpty()) {
                root.addView(TextView(dialog.context).apply {
                    text = negativeText
                    gravity = Gravity.CENTER
                    setPadding(0, pad / 2, 0, 0)
                    setOnClickListener {
                        negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                        dialog.dismiss()
                    }
                })
            }
            val positive = TextView(dialog.context).apply {
                text = this@BaseDialogBuilder.text
                gravity = Gravity.CENTER
                setPadding(0, pad / 2, 0, 0)
                visibility = if (this@BaseDialogBuilder.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            positive.setOnClickListener(BaseDialogPositiveClickListener(this, dialog))
            root.addView(positive)
            if (countDown > 0 && positiveListener != null) {
                val timer = ButtonCountdownTimer(this, countDown * 1000L, positive, dialog).start()
                dialog.setOnDismissListener { timer.cancel() }
            }
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(root)
            return dialog
        }

        companion object {
            @JvmStatic
            fun setButtonText(textView: TextView, text: String?) {
                textView.text = text
            }
        }
    }
}
