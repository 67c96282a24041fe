/*
 * Declares an abstract subclass of BasicScreen that adds no members of its own.
 */
package screens

import com.lormeren.video.basic.BasicScreen

abstract class BaseScreen : BasicScreen()
