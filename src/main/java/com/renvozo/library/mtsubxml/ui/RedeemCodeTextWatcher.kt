/*
 * Switches the redeem code input's placeholder and clear icon as the text changes; only
 * onTextChanged acts, and the other callbacks do nothing.
 */
package com.renvozo.library.mtsubxml.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * 监听输入兑换码事件
 */
class RedeemCodeTextWatcher(val activity: VipSubRedeemCodeActivity): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        with(activity) {
            //根据输入长度切换提示文字和清除按钮的显示
            val binding = binding!!
            // Reads the field's current text, not s. With three or more characters the placeholder
            // hides and the clear icon shows, so two characters still show the placeholder.
            val length = binding.codeInput.text.toString().length
            if (length > 2) {
                binding.placeholderText.visibility = View.GONE
                binding.clearIcon.visibility = View.VISIBLE
            } else {
                binding.placeholderText.visibility = View.VISIBLE
                binding.clearIcon.visibility = View.GONE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
