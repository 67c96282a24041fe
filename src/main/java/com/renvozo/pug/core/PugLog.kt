package com.renvozo.pug.core

internal val pugInstance = PugImplEnum.INSTANCE

/**
 * The SDK's log entry points; impl is the bridge that prints and records each line.
 */
internal object PugLog {
    val impl: PugImplEnum
        get() = pugInstance

    /**
     * The text is passed as obj with an empty format, so it is kept verbatim. No format arguments are
     * applied to it.
     */
    internal fun debug(tag: String, msg: String?){
        pugInstance.printAndRecord(1, tag, "", msg)
    }

    internal fun debugFormat(tag: String, msg: String, vararg value: Any?){
        pugInstance.printAndRecord(1, tag, msg,null, *value)
    }

    internal fun error(tag: String, msg: String?){
        pugInstance.printAndRecord(4, tag, "", msg)
    }

    internal fun errorThrowable(tag: String, throwable: Throwable){
        pugInstance.printAndRecord(4, tag, "", throwable)
    }

    internal fun info(tag: String, msg: String?){
        pugInstance.printAndRecord(2, tag, "", msg)
    }
    /**
     * Print only, never recorded, which keeps internal messages out of the pre-init list.
     */
    internal fun debugInternal(msg: String, vararg value: Any?){
        pugInstance.print(1, "Pug-Internal", msg, null, *value)
    }

    internal fun errorFormat(tag: String, msg: String, vararg value: Any?){
        pugInstance.print(4, tag, msg,null, *value)
    }
}
