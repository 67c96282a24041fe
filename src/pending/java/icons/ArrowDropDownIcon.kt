package icons

import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.graphics.r1_2
import androidx.compose.ui.graphics.vector.c_2
import androidx.compose.ui.graphics.vector.e

public object ArrowDropDownIcon {
    private var ArrowDropDown: c_2? = null

    /**
     * Built on first read and cached in ArrowDropDown, so later reads return the same instance.
     * The getter is not synchronized, so concurrent first reads may each build one.
     */
    public val arrowDropDown: c_2
        get() {
            val current = ArrowDropDown
            if (current != null) {
                return current
            }
            val builder = c_2.a_2("Filled.ArrowDropDown", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = r1_2(F0_2.b)
            val pathData = ArrayList<e>(32)
            pathData.add(e.f_2(7.0f, 10.0f))
            pathData.add(e.m_2(5.0f, 5.0f))
            pathData.add(e.m_2(5.0f, -5.0f))
            pathData.add(e.b_2.c)
            c_2.a_2.a(builder, pathData, fill)
            val _arrowDropDown = builder.b()
            ArrowDropDown = _arrowDropDown
            return _arrowDropDown
        }
}
