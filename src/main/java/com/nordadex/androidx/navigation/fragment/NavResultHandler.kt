/*
 * Base for result readers bound to a controller and back stack entry; subclasses build a typed
 * SavedArgs result from a SavedStateHandle.
 */
package com.nordadex.androidx.navigation.fragment

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

abstract class NavResultHandler<Result : SavedArgs>(
    val navController: NavController,
    val backStackEntry: NavBackStackEntry
) {

    var result: Result? = null

    abstract fun createResult(handle: SavedStateHandle): Result
}
