package com.renvozo.library.mtsubxml.widget

import android.widget.ImageView
import billing.model.AccountBalanceData
import com.lormeren.video.subscriptionHost
import com.renvozo.library.mtsubxml.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipSubRightsDialogTest {

    @Test
    fun theIconLoadsIntoTheIconView() {
        val balance = AccountBalanceData(15, 5, 0, 10, 0, "", emptyList(), emptyList())
        val dialog = VipSubRightsDialog(subscriptionHost(), com.lormeren.video.R.style.AppTheme, balance, null, "")
        dialog.show()
        assertNotNull(dialog.findViewById<ImageView>(R.id.meidou_icon).drawable)
        assertNull(dialog.findViewById<ImageView>(R.id.iv_dialog_close).drawable)
    }
}
