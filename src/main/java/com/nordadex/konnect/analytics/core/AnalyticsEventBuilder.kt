/*
 * Collects event parameters into per-type maps that keep insertion order; callers fill them
 * directly or through the add methods, and a repeated name overwrites the value but keeps its
 * first position.
 */
package com.nordadex.konnect.analytics.core

class AnalyticsEventBuilder(name: String) {
    val stringParams = linkedMapOf<String, String?>()
    val booleanParams = linkedMapOf<String, Boolean?>()
    val intParams = linkedMapOf<String, Int>()
    val longParams = linkedMapOf<String, Long>()
    val doubleParams = linkedMapOf<String, Double>()
    val floatParams = linkedMapOf<String, Float>()

    /**
     * The value comes first here and in addLongParam, while addStringParam takes the name first.
     */
    fun addIntParam(value: Int, name: String) {
        intParams[name] = value
    }

    fun addLongParam(value: Long, name: String) {
        longParams[name] = value
    }

    fun addStringParam(name: String, value: String) {
        stringParams[name] = value
    }
}
