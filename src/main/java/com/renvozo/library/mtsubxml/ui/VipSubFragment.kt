package com.renvozo.library.mtsubxml.ui

/** The subscription half window, under the name its agreement and balance callbacks use. */
typealias VipSubFragment = VipSubDialogFragment
