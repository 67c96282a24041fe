package com.lormeren.video.composable

import com.nordadex.androidx.core.extension.getFloatOrNull
import com.nordadex.androidx.navigation.fragment.dialog.DimBackgroundFragment

// Mode 0 runs the given callback; any other mode reads the dim amount of the given dialog fragment
class RunOrDimAmountSupplier(val target: Any, val mode: Int) : () -> Any {
    override operator fun invoke(): Any {
        return when (mode) {
            // Returns Unit after running the callback, so callers must check the mode before using
            // the result as a float.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
                Unit
            }
            else -> {
                // This throws if the fragment has no arguments. A missing amount falls back to
                // 0.6f.
                val bundle = (target as DimBackgroundFragment).requireArguments()
                bundle.getFloatOrNull("backgroundDimAmount") ?: 0.6f
            }
        }
    }
}
