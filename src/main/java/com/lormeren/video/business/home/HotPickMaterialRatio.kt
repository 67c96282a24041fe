/*
 * Lists the aspect ratios a hot pick material can have: 3:4 or 9:16.
 */
package com.lormeren.video.business.home

enum class HotPickMaterialRatio {
    Ratio3To4,
    Ratio9To16;

    companion object
}
