package app.navigation.args

import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavTypeBaseTest {
    @Test
    fun stringArrayKeepsElementsWithCommas() {
        val value = arrayOf("content://media/a,b.jpg", "c")
        val type = NavTypeBase.stringArrayType
        assertArrayEquals(value, type.parseValue(Uri.encode(type.serializeAsValue(value))))
    }
}
