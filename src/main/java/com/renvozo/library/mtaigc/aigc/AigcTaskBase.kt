/*
 * Base for asynchronous AIGC tasks that keep the request they were built with.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigcRequest

abstract class AigcTaskBase internal constructor(val request: MtAigcRequest) : AigcAsyncTask()
