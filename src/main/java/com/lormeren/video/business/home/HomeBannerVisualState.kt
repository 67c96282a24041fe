/*
 * Defines the three visual states a home banner can take.
 */
package com.lormeren.video.business.home

enum class HomeBannerVisualState {
    Loading,
    Ready,
    Failed,
}
