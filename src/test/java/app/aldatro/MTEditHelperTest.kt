package app.aldatro

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType
import java.lang.ref.WeakReference
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Effect lookups through the editor helper once its editor is gone. */
@RunWith(RobolectricTestRunner::class)
class MTEditHelperTest {

    @Test
    fun findingAnEffectAfterTheEditorIsGoneGivesNone() {
        val helper = MTEditHelper(WeakReference<AldaTroImpl>(null))
        assertNull(helper.findEffect("sticker", MTMediaEffectType.PIP))
    }
}
