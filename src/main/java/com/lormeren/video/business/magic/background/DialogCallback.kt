package com.lormeren.video.business.magic.background

import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigatorConfig

// kind 0 only takes a Boolean result; any other kind disables the dialog config
class DialogCallback(val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the type and throws ClassCastException for a non-Boolean or
                // null value.
                value as Boolean
            }

            else -> {
                // Throws when value is null or not a DialogNavigatorConfig.
                val dialogConfig = value as DialogNavigatorConfig
                dialogConfig.enabled = false
            }
        }
    }
}
