package com.renvozo.library.mtsubxml

/** The app's pay window callback, as Kotlin code of this package names it. */
typealias PayCallback = MTSubPayWindowKt.PayCallback
