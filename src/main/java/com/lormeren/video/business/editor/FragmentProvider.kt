/*
 * Exposes a held Fragment as a zero-argument function returning that same instance.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
