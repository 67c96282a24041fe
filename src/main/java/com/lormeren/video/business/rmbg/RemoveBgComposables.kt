/*
 * Groups composable content under one object.
 */
package com.lormeren.video.business.rmbg

internal object RemoveBgComposables {
    /**
     * This is the same ButtonTextContent singleton.
     */
    val buttonText = ButtonTextContent
}
