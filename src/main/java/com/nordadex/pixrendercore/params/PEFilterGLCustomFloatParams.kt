/*
 * Extends the GL filter parameters with a native custom float value that is identified by an
 * integer id and a name. Its constructors replace the native instance created by the base
 * constructor with one of this subclass's own. The id, name and value properties then read and
 * write that instance directly. deepCopy wraps a native copy handle and releases it after the new
 * wrapper derives its own handle.
 */
package com.nordadex.pixrendercore.params

class PEFilterGLCustomFloatParams : PEFilterGLParams {
    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetId(instance: Long,id:Int)

    private external fun nGetId(instance: Long):Int

    private external fun nSetName(instance: Long,name:String)

    private external fun nGetName(instance: Long):String

    private external fun nGetValue(instance: Long):Float

    private external fun nSetValue(instance: Long,value:Float)
    /************************* native end *************************/


    override fun deepCopy(withKey: Boolean): PEFilterGLCustomFloatParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEFilterGLCustomFloatParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }

    constructor() {
        // The base no-arg constructor runs first; the nativeInstance it set is released and
        // replaced here.
        release()
        nativeInstance = nCreate()
    }

    var id : Int
        get() {
            return nGetId(nativeInstance)
        }
        set(value){
            nSetId(nativeInstance,value)
        }

    var name : String
        get() {
            return nGetName(nativeInstance)
        }
        set(value){
            nSetName(nativeInstance,value)
        }

    var value : Float
        get() {
            return nGetValue(nativeInstance)
        }
        set(value){
            nSetValue(nativeInstance,value)
        }

    constructor(instance: Long) {
        // This constructor has no explicit delegation, so it also calls the base no-argument
        // constructor first. The instance that call created is released here too.
        release()
        nativeInstance = nCreateWithInstance(instance)
    }
}
