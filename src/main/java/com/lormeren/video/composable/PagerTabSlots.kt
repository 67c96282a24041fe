/*
 * Internal enum with two constants, Tabs and Indicator.
 */
package com.lormeren.video.composable

internal enum class PagerTabSlots(){Tabs,Indicator}
