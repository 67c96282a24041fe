/*
 * Base navigator type whose destinations are FragmentNode subclasses; it can only be subclassed
 * within this module.
 */
package com.nordadex.androidx.navigation.fragment

import androidx.navigation.Navigator

abstract class FragmentNavigator2<D: FragmentNode> internal constructor(): Navigator<D>()
