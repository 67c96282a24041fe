/*
 * Typed handle for a destination that holds the base path and, once setup runs, the full route
 * used for lookup, equality and hashing.
 */
package com.nordadex.androidx.navigation.fragment

import app.navigation.args.NavArgumentsBuilder

abstract class NavPath<Node: NavFragment> constructor(
    val path: String
){
    private var route: String? = null

    open fun NavArgumentsBuilder.configure() {

    }

    fun setup(route: String) {
        this.route = route
    }

    fun getRoute(): String {
        return route ?: throw IllegalStateException("Can not find $path in nav graph, dit you forget declare it in nav graph.")
    }

    /**
     * Two paths are equal when their routes match; comparing or hashing one without a route
     * throws.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NavPath<*>) {
            return false
        }

        if (getRoute() != other.getRoute()) {
            return false
        }

        return true
    }

    final override fun hashCode(): Int {
        return getRoute().hashCode()
    }
}
