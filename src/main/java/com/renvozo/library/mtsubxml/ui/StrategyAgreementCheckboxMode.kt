/*
 * Lists three modes for the agreement checkbox: required, optional or hidden.
 */
package com.renvozo.library.mtsubxml.ui

enum class StrategyAgreementCheckboxMode {
    REQUIRED,
    OPTIONAL,
    HIDDEN
}
