/*
 * Base for typed arguments that copies every key of a SavedStateHandle into a Bundle and removes
 * each key from the handle as it goes.
 */
package com.nordadex.androidx.navigation.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle

abstract class SavedArgs(
    savedStateHandle: SavedStateHandle
) {

    val arguments: Bundle

    init {
        val states = ArrayList<Pair<String, Any?>>()
        savedStateHandle.keys().forEach { k ->
            states.add(k to savedStateHandle.get<Any>(k))
            savedStateHandle.remove<Any>(k)
        }

        arguments = bundleOf(*states.toTypedArray())
    }
}
