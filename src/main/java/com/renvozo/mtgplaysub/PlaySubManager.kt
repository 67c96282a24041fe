package com.renvozo.mtgplaysub

import com.renvozo.library.mtsub.MTSub

/** Holds the caller that is told how the Play purchases of this device are bound. */
class PlaySubManager(val payCallback: MTSub.PayCallback)
