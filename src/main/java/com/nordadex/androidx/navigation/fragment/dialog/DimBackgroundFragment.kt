/*
 * Supplies the dim layer behind an inner dialog: a plain black view whose alpha is the dim amount.
 * The amount comes from the "backgroundDimAmount" argument and is saved with the instance state. A
 * saved value takes precedence on restore.
 */
package com.nordadex.androidx.navigation.fragment.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.nordadex.androidx.core.extension.getFloatOrNull

/**
 * 内部弹框的时候，会有一个背景
 */
internal class DimBackgroundFragment : Fragment() {

    /**
     * The first read calls requireArguments, which throws IllegalStateException when there are no
     * arguments.
     */
    private val dimAmount = lazy { requireArguments().getFloat("backgroundDimAmount") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return View(inflater.context)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("backgroundDimAmount", dimAmount.value.toFloat())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.BLACK)
        // For example, an amount of 0.6 makes the black view 60% opaque.
        val dimAmount = savedInstanceState?.getFloatOrNull("backgroundDimAmount")
            ?: this.dimAmount.value.toFloat()
        view.alpha = dimAmount
    }
}
