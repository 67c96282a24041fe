package app.edit

/**
 * @ClassName SlideItem
 */
data class SlideItem(var value: Float = 0f, val minValue: Float = 0f, val maxValue : Float = 1f, val enable: Boolean = true, val key : String = "")
