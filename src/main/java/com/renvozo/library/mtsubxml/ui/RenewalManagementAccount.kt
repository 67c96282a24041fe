/*
 * Value pair of an account type code and an id, exposed as JVM fields.
 */
package com.renvozo.library.mtsubxml.ui

internal data class RenewalManagementAccount(@JvmField val accountType: Int, @JvmField val accountId: String)
