package com.renvozo.library.mtsubxml.ui

/**
 * Pairs an account type code with its id. As a data class, equality compares both fields.
 */
internal data class RenewalManagementAccount(val type: Int, val id: String)
