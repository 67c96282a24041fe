package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/** Shapes shared by the app's controls. */
object AppShapes {
    /** Fully rounded ends, the pill shape of switches and chips. */
    val Default: Shape = RoundedCornerShape(percent = 50)
}
