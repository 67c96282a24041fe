package com.renvozo.library.mtaigc.aigc

/**
 * A submitted creation task that the caller may cancel.
 */
abstract class AigcAsyncTask {

    abstract fun cancel()
}
