/*
 * Two destinations for portfolio navigation: a result, or a missing source.
 */
package com.lormeren.video.business.ralmevel

enum class RalmeVelPortfolioNavigationTarget {
    Result,
    MissingSource,
}
