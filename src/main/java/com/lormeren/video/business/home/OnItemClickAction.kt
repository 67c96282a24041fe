/*
 * Function object that hands a clicked home project item to the screen.
 */
package com.lormeren.video.business.home

internal class OnItemClickAction(
    private val screen: HomeScreen,
) : (HomeProjectItemData) -> Unit {

    override fun invoke(itemData: HomeProjectItemData) {
        screen.onItemClick(itemData)
    }
}
