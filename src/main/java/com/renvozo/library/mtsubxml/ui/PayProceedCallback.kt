package com.renvozo.library.mtsubxml.ui

/** The go-ahead handed to a pay-flow listener before a purchase: the same holder as CallbackHolder. */
typealias PayProceedCallback = CallbackHolder
