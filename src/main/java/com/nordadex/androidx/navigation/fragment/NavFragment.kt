/*
 * Base fragment whose navigator wraps the NavController found for it, created on first access.
 */
package com.nordadex.androidx.navigation.fragment

import androidx.navigation.fragment.findNavController
import app.ui.BaseImmersiveFragment

abstract class NavFragment : BaseImmersiveFragment() {

    open val navController: FragmentNavigator by lazy { NavControllerImpl(findNavController()) }
}
