package com.renvozo.lib.videocache3.qingcdn

/**
 * A play URL could not be moved onto the PCDN; the text names the reason.
 */
class QingCdnTransformException(message: String) : Exception(message)
