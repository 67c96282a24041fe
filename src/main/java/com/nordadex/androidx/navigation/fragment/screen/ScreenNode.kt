package com.nordadex.androidx.navigation.fragment.screen

/** A screen destination's path, under the name the screen builders use. */
typealias ScreenNode<T> = ScreenDestination<T>
