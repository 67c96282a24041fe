/*
 * Lists selectable reasons, each mapped to a string resource id for display.
 */
package com.lormeren.video.business.subscription.detain

enum class Reason(val content: Int) {
    Option0(2131886924),
    Option1(2131886925),
    Option2(2131886926),
    Option3(2131886927),
    Option5(2131886929),
    OptionOther(2131886928),
}
