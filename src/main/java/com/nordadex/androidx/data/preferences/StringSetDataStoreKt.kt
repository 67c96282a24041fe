/*
 * Adds or removes one string in a stored string set by reading the current set with optionValue,
 * changing a copy and writing it back with setValue.
 */
package com.nordadex.androidx.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

suspend fun DataStore<Preferences>.addStringSetElement(key: Preferences.Key<Set<String>>, value: String): Set<String> {
    val valueList = optionValue(key)

    val newSet = mutableSetOf<String>()
    // A null read starts from an empty set. A duplicate value leaves the set the same, but it is
    // still written.
    valueList?.let { it.forEach {  newSet.add(it) } }
    newSet.add(value)

    setValue(key, newSet)

    return newSet
}

suspend fun DataStore<Preferences>.removeStringSetElement(key: Preferences.Key<Set<String>>, value: String): Boolean {
    val valueList = optionValue(key)?.toMutableSet()

    var result = valueList?.remove(value) ?: false
    // Only writes when remove found the value, which also means valueList is non-null here.
    if(result) setValue(key, valueList!!)

    return result
}
