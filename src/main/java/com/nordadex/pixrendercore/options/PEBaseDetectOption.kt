/*
 * Exposes detection settings held by a native object as Kotlin properties: every getter and setter
 * passes nativeInstance to a matching external function, so the Kotlin object keeps no copy of any
 * value. Until nativeInstance is assigned, every call passes 0 as the handle.
 */
package com.nordadex.pixrendercore.options

import com.renvozo.visualfunctions.VFCDRTypeEnum

open class PEBaseDetectOption {

    /**
     * Handle passed to every native call of this class and of its subclasses; it is a plain public
     * var, so whoever assigns it decides which native object all properties read and write.
     */
    var nativeInstance: Long = 0

    var enable: Boolean
        get() = nGetEnable(nativeInstance)
        set(value) {
            nSetEnable(nativeInstance, value)
        }

    var frameType: Int
        get() = nGetFrameType(nativeInstance)
        set(value) {
            nSetFrameType(nativeInstance, value)
        }

    var modelPath: String
        get() = nGetModelPath(nativeInstance)
        set(value) {
            nSetModelPath(nativeInstance, value)
        }

    /**
     * Sent to native code as each enum's ordinal, e.g. the first and third declared constants
     * become [0, 2], so reordering VFCDRTypeEnum changes the values sent; reads decode each int
     * with fromValue into a new list, so editing a returned list changes nothing until it is
     * assigned back.
     */
    var requestAttachDataList: List<VFCDRTypeEnum>
        get() = nGetRequestAttachDataList(nativeInstance).map { VFCDRTypeEnum.fromValue(it) }
        set(value) = nSetRequestAttachDataList(nativeInstance, value.map { it.ordinal }.toIntArray())

    /**
     * Same encoding as requestAttachDataList, read and written through its own native functions.
     */
    var requestDRTypeList: List<VFCDRTypeEnum>
        get() = nGetRequestDRTypeList(nativeInstance).map { VFCDRTypeEnum.fromValue(it) }
        set(value) = nSetRequestDRTypeList(nativeInstance, value.map { it.ordinal }.toIntArray())

    /**
     * External functions are matched to native symbols by package, class and method name, so
     * renaming any of them or this class needs the native side renamed too.
     */
    private external fun nGetEnable(nativeInstance: Long): Boolean

    private external fun nSetEnable(nativeInstance: Long, value: Boolean)

    private external fun nGetFrameType(nativeInstance: Long): Int

    private external fun nSetFrameType(nativeInstance: Long, value: Int)

    private external fun nGetModelPath(nativeInstance: Long): String

    private external fun nSetModelPath(nativeInstance: Long, value: String)

    private external fun nGetRequestAttachDataList(nativeInstance: Long): IntArray

    private external fun nGetRequestDRTypeList(nativeInstance: Long): IntArray

    private external fun nSetRequestAttachDataList(nativeInstance: Long, list: IntArray)

    private external fun nSetRequestDRTypeList(nativeInstance: Long, list: IntArray)
}
