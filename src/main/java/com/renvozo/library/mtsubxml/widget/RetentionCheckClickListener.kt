package com.renvozo.library.mtsubxml.widget

import android.view.View
import layoutbinding.VipSubLayoutHolder

/**
 * Toggles the retention dialog's agreement check icon: checked shows the check glyph, unchecked
 * shows nothing.
 */
class RetentionCheckClickListener(val binding: VipSubLayoutHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checkbox = binding.checkBoxIcon
        checkbox.isSelected = !checkbox.isSelected
        if (checkbox.isSelected) {
            checkbox.setText(2131887754)
        } else {
            checkbox.text = ""
        }
    }
}
