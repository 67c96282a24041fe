/*
 * Navigation destination that carries the class name of the fragment it shows. That name must be
 * set before getClassName or toString is called, or both throw.
 */
package com.nordadex.androidx.navigation.fragment

import androidx.navigation.NavDestination

abstract class FragmentNode(
    navigator: FragmentNavigator2<*>
) : NavDestination(navigator) {

    private var className: String? = null

    fun setClassName(value: String) {
        className = value
    }

    fun getClassName(): String {
        return className ?: throw IllegalStateException("Nav node class name was not set")
    }

    final override fun toString(): String {
        return "${super.toString()} class=${getClassName()}"
    }
}
