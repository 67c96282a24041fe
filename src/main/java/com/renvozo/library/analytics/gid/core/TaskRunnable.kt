/*
 * Runs one of two actions chosen by kind: 0 passes target and argument to
 * UpdateGidRunnable.notifyGidChanged, and any other value resizes a view holder's layout.
 */
package com.renvozo.library.analytics.gid.core

import com.renvozo.iab.googlepay.internal.util.DensityUtils
import gid.GidInfo2
import kotlin.jvm.internal.Ref
import layoutbinding.VipSubLayoutHolder

class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {

            0 -> {
                UpdateGidRunnable.notifyGidChanged(
                    target as UpdateGidRunnable,
                    argument as GidInfo2
                )
            }
            else -> {
                // resize to the measured view's height plus a margin of 10 and the extra offset
                val ref = target as VipSubLayoutHolder
                val scrollHeight = argument as Ref.IntRef
                // Example: a 200 px measured view, dpToPx(10) returning 30 and an element of 5
                // give a height of 235.
                val height: Int = ref.measuredView.getHeight() + DensityUtils.dpToPx(10) + scrollHeight.element
                ref.resizedView.layoutParams.height = height
                ref.resizedView.requestLayout()
            }
        }
    }

}
