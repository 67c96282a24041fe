package com.renvozo.iab.googlepay.internal.util

import com.renvozo.mtgplaysub.PlaySubManager

/** The manager that a device-change check reports to. */
class ChangeStateHolder(@JvmField val manager: PlaySubManager)
