/*
 * Wraps a fragment as a function that returns that same fragment on each call.
 */
package com.lormeren.video.business.ralmevel

import androidx.fragment.app.Fragment

internal class RalmeVelEditViewModelOwner(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
