/*
 * Accepts a string, ignores it and returns Unit.
 */
package com.lormeren.video.business.magic.background

class UnusedStringCallback : Function1<String, Unit> {
    override fun invoke(str: String) {}
}
