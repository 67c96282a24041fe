/*
 * Builds a 24dp black filled drop-down arrow vector on first access and caches it for later reads.
 */
package icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

public object ArrowDropDownIcon {
    private var ArrowDropDown: ImageVector? = null

    public val arrowDropDown: ImageVector
        get() {
            val current = ArrowDropDown
            if (current != null) {
                // After the first build the cached vector is returned, and the path is not
                // rebuilt.
                return current
            }
            val builder = ImageVector.Builder("Filled.ArrowDropDown", 24.0.dp, 24.0.dp, 24.0f, 24.0f)
            val fill = SolidColor(Color.Black)
            val pathData = ArrayList<PathNode>(32)
            // The path runs from (7,10) down to (12,15), up to (17,10), then closes. This forms a
            // downward triangle in the 24-unit viewport.
            pathData.add(PathNode.MoveTo(7.0f, 10.0f))
            pathData.add(PathNode.RelativeLineTo(5.0f, 5.0f))
            pathData.add(PathNode.RelativeLineTo(5.0f, -5.0f))
            pathData.add(PathNode.Close)
            builder.addPath(pathData, fill = fill)
            val _arrowDropDown = builder.build()
            ArrowDropDown = _arrowDropDown
            return _arrowDropDown
        }
}
