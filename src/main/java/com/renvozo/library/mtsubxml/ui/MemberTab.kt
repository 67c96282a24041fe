/*
 * Pairs a biz code with a level. As a data class, two tabs are equal when both fields match.
 */
package com.renvozo.library.mtsubxml.ui

internal data class MemberTab(
    val bizCode: String,
    val level: Long,
)
