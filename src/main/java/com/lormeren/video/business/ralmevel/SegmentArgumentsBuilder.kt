/*
 * Writes screen arguments into a UrlArgsBuilder. The segment list is stored in RalmeVelCache and
 * only its numeric key is passed, along with the initial index and source.
 */
package com.lormeren.video.business.ralmevel

import app.navigation.args.UrlArgsBuilder

class SegmentArgumentsBuilder(
    private val initialIndex: Int,
    private val from: String?,
    private val segments: ArrayList<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val builder = value as UrlArgsBuilder
        val segments = this.segments
        // Segments are kept in memory and passed to the screen by key
        val nextKey = ++RalmeVelCache.lastPosition
        val key: String = nextKey.toString()
        RalmeVelCache.entries[key] = segments
        builder.putEncodedString("segmentsKey", key)
        // Unlike the other two values, initialIndex goes straight into params without
        // putEncodedString.
        builder.params.put("initialIndex", this.initialIndex.toString())
        builder.putEncodedString("dayu_from", this.from)
    }
}
