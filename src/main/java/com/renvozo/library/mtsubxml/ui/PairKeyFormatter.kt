/*
 * Formats a name-number pair as "name:number", truncating the number to a Long, e.g. ("a", 2.9)
 * gives "a:2".
 */
package com.renvozo.library.mtsubxml.ui

internal class PairKeyFormatter : (Pair<String, Number>) -> String {
    override fun invoke(it: Pair<String, Number>): String {
        return it.first + ":" + it.second.toLong()
    }
}
