package com.nordadex.androidx.navigation.fragment.screen

import android.view.View
import androidx.navigation.PopUpToBuilder
import androidx.navigation.AnimBuilder
import app.navigation.args.UrlArgsBuilder
import com.nordadex.androidx.navigation.fragment.NavFragment
import com.nordadex.androidx.navigation.fragment.NavPath

class ScreenConfig {
    var stateBuilder = UrlArgsBuilder()
    val animBuilder = AnimBuilder()
    var navOptions: PopUpToBuilder = PopUpToBuilder()
    var targetNode: NavPath<out NavFragment>? = null
    /**
     * LinkedHashMap keeps shared elements in insertion order.
     */
    val sharedElements = LinkedHashMap<View, String>()
    /**
     * Replaces stateBuilder with a fresh one, so a second call discards the values from the first.
     */
    fun state(builder: UrlArgsBuilder.() -> Unit) {
        stateBuilder = UrlArgsBuilder().also(builder)
    }
    /** The name most screens' start actions call; the same as state. */
    fun configureState(builder: UrlArgsBuilder.() -> Unit) = state(builder)
    /**
     * Sets the target and its pop options together. NavOptionsAction reads only targetNode.
     */
    fun setNode(node: NavPath<out NavFragment>, builder: PopUpToBuilder.() -> Unit) {
        targetNode = node
        navOptions = PopUpToBuilder().also(builder)
    }
}

/** The screen configuration block, under the names the navigation callers use. */
typealias ScreenConfigBuilder = ScreenConfig

typealias ScreenOptionsBuilder = ScreenConfig
