package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.base.BaseCompatActivity

/**
 * Contract management on the Google channel (opened by VipSubMangerActivity's terminate button):
 * the Play Store owns these subscriptions, so this screen, in the theme passed as "themeId", hands
 * over to the Play subscriptions page and closes.
 */
class VipSubIABMangerActivity : BaseCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val themeId = intent.getIntExtra("themeId", 0)
        if (themeId != 0) {
            setTheme(themeId)
        }
        super.onCreate(savedInstanceState)
        MTSub.openPlayStoreSubscriptions(this, "")
        finish()
    }
}
