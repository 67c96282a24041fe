package com.renvozo.library.mtsub.core.exception

/** Thrown when the channel given at init has no payment platform behind it. */
class UndefinedChannelException(message: String) : RuntimeException(message)
