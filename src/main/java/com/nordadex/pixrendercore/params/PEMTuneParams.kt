/*
 * Holds a set of face-tuning values, two model paths and one flag inside a native object that is
 * reached only through a Long handle. Each Kotlin property passes its get and set straight to a
 * private external function, together with the handle. No value is kept on the JVM side, so every
 * read returns the native object's current state. Both constructors get the handle from native
 * code and store it in the inherited nativeInstance, which every accessor depends on. deepCopy
 * asks native code for a copy, wraps it through the Long constructor, then releases the temporary
 * copy handle.
 */
package com.nordadex.pixrendercore.params

/**
 * Subclass of PEBaseParams that overrides deepCopy to return this concrete type. No accessor uses
 * field, so Kotlin gives none of these properties a backing field, and the inherited handle is the
 * only state the class touches.
 */
class PEMTuneParams : PEBaseParams {

    /**
     * The setter passes the path on unchanged. Nothing in this class checks that it is non-empty
     * or names an existing file. Reading it back calls into native code each time rather than
     * returning a cached string.
     */
    var face3dModelPath: String
        set(value) {
            // Uses the handle current at call time, so this only reaches a valid object after a
            // constructor has assigned nativeInstance.
            nSetFace3dModelPath(nativeInstance, value)
        }
        get() {
            return nGetFace3dModelPath(nativeInstance)
        }

    /**
     * Follows the same write-through pattern as face3dModelPath, with its own pair of external
     * functions.
     */
    var express3dModelPath: String
        set(value) {
            nSetExpress3dModelPath(nativeInstance, value)
        }
        get() {
            return nGetExpress3dModelPath(nativeInstance)
        }

    /**
     * The three posture values are plain Floats with no clamping on the Kotlin side, so any value,
     * including NaN or infinities, reaches the native setter as given.
     */
    var facePostureHorizontal: Float
        get() = nGetFacePostureHorizontal(nativeInstance)
        set(value) {
            nSetFacePostureHorizontal(nativeInstance, value)
        }

    var facePostureVertical: Float
        get() = nGetFacePostureVertical(nativeInstance)
        set(value) {
            nSetFacePostureVertical(nativeInstance, value)
        }

    var facePostureRotate: Float
        get() = nGetFacePostureRotate(nativeInstance)
        set(value) {
            nSetFacePostureRotate(nativeInstance, value)
        }

    /**
     * Left-eyebrow block of six values; the right-eyebrow block below uses the same six suffixes,
     * so a change to one side's set usually needs the matching change on the other.
     */
    var eyeBrowLeftAngle: Float
        get() = nGetEyeBrowLeftAngle(nativeInstance)
        set(value) {
            nSetEyeBrowLeftAngle(nativeInstance, value)
        }

    var eyeBrowLeftHeight: Float
        get() = nGetEyeBrowLeftHeight(nativeInstance)
        set(value) {
            nSetEyeBrowLeftHeight(nativeInstance, value)
        }

    var eyeBrowLeftDistance: Float
        get() = nGetEyeBrowLeftDistance(nativeInstance)
        set(value) {
            nSetEyeBrowLeftDistance(nativeInstance, value)
        }

    var eyeBrowLeftThickness: Float
        get() = nGetEyeBrowLeftThickness(nativeInstance)
        set(value) {
            nSetEyeBrowLeftThickness(nativeInstance, value)
        }

    var eyeBrowLeftCorner: Float
        get() = nGetEyeBrowLeftCorner(nativeInstance)
        set(value) {
            nSetEyeBrowLeftCorner(nativeInstance, value)
        }

    var eyeBrowLeftSpace: Float
        get() = nGetEyeBrowLeftSpace(nativeInstance)
        set(value) {
            nSetEyeBrowLeftSpace(nativeInstance, value)
        }

    /**
     * Mirrors the left-eyebrow block suffix for suffix: Angle, Height, Distance, Thickness,
     * Corner, Space.
     */
    var eyeBrowRightAngle: Float
        get() = nGetEyeBrowRightAngle(nativeInstance)
        set(value) {
            nSetEyeBrowRightAngle(nativeInstance, value)
        }

    var eyeBrowRightHeight: Float
        get() = nGetEyeBrowRightHeight(nativeInstance)
        set(value) {
            nSetEyeBrowRightHeight(nativeInstance, value)
        }

    var eyeBrowRightDistance: Float
        get() = nGetEyeBrowRightDistance(nativeInstance)
        set(value) {
            nSetEyeBrowRightDistance(nativeInstance, value)
        }

    var eyeBrowRightThickness: Float
        get() = nGetEyeBrowRightThickness(nativeInstance)
        set(value) {
            nSetEyeBrowRightThickness(nativeInstance, value)
        }

    var eyeBrowRightCorner: Float
        get() = nGetEyeBrowRightCorner(nativeInstance)
        set(value) {
            nSetEyeBrowRightCorner(nativeInstance, value)
        }

    var eyeBrowRightSpace: Float
        get() = nGetEyeBrowRightSpace(nativeInstance)
        set(value) {
            nSetEyeBrowRightSpace(nativeInstance, value)
        }

    /**
     * Mouth values have no left or right variants; this block of nine runs through
     * mouthLateralMove.
     */
    var mouthRotate: Float
        get() = nGetMouthRotate(nativeInstance)
        set(value) {
            nSetMouthRotate(nativeInstance, value)
        }

    /**
     * Each assignment crosses JNI once; setting many properties in a row means one native call per
     * property, with no batching here.
     */
    var mouthSize: Float
        get() = nGetMouthSize(nativeInstance)
        set(value) {
            nSetMouthSize(nativeInstance, value)
        }

    var mouthThickness: Float
        get() = nGetMouthThickness(nativeInstance)
        set(value) {
            nSetMouthThickness(nativeInstance, value)
        }

    var mouthMShape: Float
        get() = nGetMouthMShape(nativeInstance)
        set(value) {
            nSetMouthMShape(nativeInstance, value)
        }

    var mouthHeight: Float
        get() = nGetMouthHeight(nativeInstance)
        set(value) {
            nSetMouthHeight(nativeInstance, value)
        }

    var mouthSmile: Float
        get() = nGetMouthSmile(nativeInstance)
        set(value) {
            nSetMouthSmile(nativeInstance, value)
        }

    var mouthUpFull: Float
        get() = nGetMouthUpFull(nativeInstance)
        set(value) {
            nSetMouthUpFull(nativeInstance, value)
        }

    var mouthDownFull: Float
        get() = nGetMouthDownFull(nativeInstance)
        set(value) {
            nSetMouthDownFull(nativeInstance, value)
        }

    var mouthLateralMove: Float
        get() = nGetMouthLateralMove(nativeInstance)
        set(value) {
            nSetMouthLateralMove(nativeInstance, value)
        }

    /**
     * Nose block of seven, where only the wings come as a left and right pair; nosePromote sits
     * between them in declaration order.
     */
    var noseSize: Float
        get() = nGetNoseSize(nativeInstance)
        set(value) {
            nSetNoseSize(nativeInstance, value)
        }

    var noseTips: Float
        get() = nGetNoseTips(nativeInstance)
        set(value) {
            nSetNoseTips(nativeInstance, value)
        }

    var noseRoot: Float
        get() = nGetNoseRoot(nativeInstance)
        set(value) {
            nSetNoseRoot(nativeInstance, value)
        }

    var noseBridge: Float
        get() = nGetNoseBridge(nativeInstance)
        set(value) {
            nSetNoseBridge(nativeInstance, value)
        }

    var noseLeftWings: Float
        get() = nGetNoseLeftWings(nativeInstance)
        set(value) {
            nSetNoseLeftWings(nativeInstance, value)
        }

    var nosePromote: Float
        get() = nGetNosePromote(nativeInstance)
        set(value) {
            nSetNosePromote(nativeInstance, value)
        }

    var noseRightWings: Float
        get() = nGetNoseRightWings(nativeInstance)
        set(value) {
            nSetNoseRightWings(nativeInstance, value)
        }

    /**
     * First of two eye blocks; distance, angle, corner, Hitomi and height for each eye are
     * declared further down, after the face group.
     */
    var eyeLeftSize: Float
        get() = nGetEyeLeftSize(nativeInstance)
        set(value) {
            nSetEyeLeftSize(nativeInstance, value)
        }

    var eyeLeftUpDown: Float
        get() = nGetEyeLeftUpDown(nativeInstance)
        set(value) {
            nSetEyeLeftUpDown(nativeInstance, value)
        }

    var eyeLeftLength: Float
        get() = nGetEyeLeftLength(nativeInstance)
        set(value) {
            nSetEyeLeftLength(nativeInstance, value)
        }

    /**
     * This property and both of its external functions use the spelling FaceDwon, while the
     * right-eye counterpart uses FaceDown. Renaming it means renaming the external pair too, or
     * the native lookup no longer matches.
     */
    var eyeLeftFaceDwon: Float
        get() = nGetEyeLeftFaceDwon(nativeInstance)
        set(value) {
            nSetEyeLeftFaceDwon(nativeInstance, value)
        }

    /**
     * Right-eye counterpart of the four left-eye values above, in the same order.
     */
    var eyeRightSize: Float
        get() = nGetEyeRightSize(nativeInstance)
        set(value) {
            nSetEyeRightSize(nativeInstance, value)
        }

    var eyeRightUpDown: Float
        get() = nGetEyeRightUpDown(nativeInstance)
        set(value) {
            nSetEyeRightUpDown(nativeInstance, value)
        }

    var eyeRightLength: Float
        get() = nGetEyeRightLength(nativeInstance)
        set(value) {
            nSetEyeRightLength(nativeInstance, value)
        }

    var eyeRightFaceDown: Float
        get() = nGetEyeRightFaceDown(nativeInstance)
        set(value) {
            nSetEyeRightFaceDown(nativeInstance, value)
        }

    /**
     * Face group mixing unsided values (FrontHead, LowerCourt, OldLowerJaw, Jaw) with left and
     * right ones. The sides are interleaved rather than grouped, so look a pair up by name, not by
     * position.
     */
    var faceFrontHead: Float
        get() = nGetFaceFrontHead(nativeInstance)
        set(value) {
            nSetFaceFrontHead(nativeInstance, value)
        }

    var faceLowerCourt: Float
        get() = nGetFaceLowerCourt(nativeInstance)
        set(value) {
            nSetFaceLowerCourt(nativeInstance, value)
        }

    var faceLeftWidth: Float
        get() = nGetFaceLeftWidth(nativeInstance)
        set(value) {
            nSetFaceLeftWidth(nativeInstance, value)
        }

    /**
     * Has no Left or Right variant, unlike faceLeftLowerJaw and faceRightLowerJaw declared nearby.
     */
    var faceOldLowerJaw: Float
        get() = nGetFaceOldLowerJaw(nativeInstance)
        set(value) {
            nSetFaceOldLowerJaw(nativeInstance, value)
        }

    var faceLeftVFace: Float
        get() = nGetFaceLeftVFace(nativeInstance)
        set(value) {
            nSetFaceLeftVFace(nativeInstance, value)
        }

    var faceLeftLowerJaw: Float
        get() = nGetFaceLeftLowerJaw(nativeInstance)
        set(value) {
            nSetFaceLeftLowerJaw(nativeInstance, value)
        }

    var faceJaw: Float
        get() = nGetFaceJaw(nativeInstance)
        set(value) {
            nSetFaceJaw(nativeInstance, value)
        }

    var faceLeftSmall: Float
        get() = nGetFaceLeftSmall(nativeInstance)
        set(value) {
            nSetFaceLeftSmall(nativeInstance, value)
        }

    var faceLeftCheekbones: Float
        get() = nGetFaceLeftCheekbones(nativeInstance)
        set(value) {
            nSetFaceLeftCheekbones(nativeInstance, value)
        }

    var faceRightWidth: Float
        get() = nGetFaceRightWidth(nativeInstance)
        set(value) {
            nSetFaceRightWidth(nativeInstance, value)
        }

    /**
     * Pairs with faceLeftOldCheekbones declared further down; the two are set independently.
     */
    var faceRightOldCheekbones: Float
        get() = nGetFaceRightOldCheekbones(nativeInstance)
        set(value) {
            nSetFaceRightOldCheekbones(nativeInstance, value)
        }

    var faceRightVFace: Float
        get() = nGetFaceRightVFace(nativeInstance)
        set(value) {
            nSetFaceRightVFace(nativeInstance, value)
        }

    var faceRightSharpChin: Float
        get() = nGetFaceRightSharpChin(nativeInstance)
        set(value) {
            nSetFaceRightSharpChin(nativeInstance, value)
        }

    var faceLeftTemple: Float
        get() = nGetFaceLeftTemple(nativeInstance)
        set(value) {
            nSetFaceLeftTemple(nativeInstance, value)
        }

    var faceLeftOldCheekbones: Float
        get() = nGetFaceLeftOldCheekbones(nativeInstance)
        set(value) {
            nSetFaceLeftOldCheekbones(nativeInstance, value)
        }

    var faceRightLowerJaw: Float
        get() = nGetFaceRightLowerJaw(nativeInstance)
        set(value) {
            nSetFaceRightLowerJaw(nativeInstance, value)
        }

    var faceRightCheekbones: Float
        get() = nGetFaceRightCheekbones(nativeInstance)
        set(value) {
            nSetFaceRightCheekbones(nativeInstance, value)
        }

    var faceRightTemple: Float
        get() = nGetFaceRightTemple(nativeInstance)
        set(value) {
            nSetFaceRightTemple(nativeInstance, value)
        }

    var faceLeftSharpChin: Float
        get() = nGetFaceLeftSharpChin(nativeInstance)
        set(value) {
            nSetFaceLeftSharpChin(nativeInstance, value)
        }

    var faceRightSmall: Float
        get() = nGetFaceRightSmall(nativeInstance)
        set(value) {
            nSetFaceRightSmall(nativeInstance, value)
        }

    /**
     * Second eye block, declared in left and right pairs with the order swapped for angle and
     * distance.
     */
    var eyeLeftDistance: Float
        get() = nGetEyeLeftDistance(nativeInstance)
        set(value) {
            nSetEyeLeftDistance(nativeInstance, value)
        }

    var eyeLeftAngle: Float
        get() = nGetEyeLeftAngle(nativeInstance)
        set(value) {
            nSetEyeLeftAngle(nativeInstance, value)
        }

    var eyeRightAngle: Float
        get() = nGetEyeRightAngle(nativeInstance)
        set(value) {
            nSetEyeRightAngle(nativeInstance, value)
        }

    var eyeRightDistance: Float
        get() = nGetEyeRightDistance(nativeInstance)
        set(value) {
            nSetEyeRightDistance(nativeInstance, value)
        }

    var eyeLeftCorner: Float
        get() = nGetEyeLeftCorner(nativeInstance)
        set(value) {
            nSetEyeLeftCorner(nativeInstance, value)
        }

    var eyeRightCorner: Float
        get() = nGetEyeRightCorner(nativeInstance)
        set(value) {
            nSetEyeRightCorner(nativeInstance, value)
        }

    /**
     * Same pattern as the other eye pairs; the value is handed to native code unchanged.
     */
    var eyeLeftHitomi: Float
        get() = nGetEyeLeftHitomi(nativeInstance)
        set(value) {
            nSetEyeLeftHitomi(nativeInstance, value)
        }

    var eyeRightHitomi: Float
        get() = nGetEyeRightHitomi(nativeInstance)
        set(value) {
            nSetEyeRightHitomi(nativeInstance, value)
        }

    var eyeLeftHeight: Float
        get() = nGetEyeLeftHeight(nativeInstance)
        set(value) {
            nSetEyeLeftHeight(nativeInstance, value)
        }

    var eyeRightHeight: Float
        get() = nGetEyeRightHeight(nativeInstance)
        set(value) {
            nSetEyeRightHeight(nativeInstance, value)
        }

    /**
     * The only Boolean property. It is marshalled as a JNI boolean, and the getter reflects
     * whatever the native side currently holds.
     */
    var useFaceHeadScaleResult: Boolean
        get() = nGetUseFaceHeadScaleResult(nativeInstance)
        set(value) {
            nSetUseFaceHeadScaleResult(nativeInstance, value)
        }

    /**
     * These last three Floats follow the same write-through pattern, with no side variants.
     */
    var faceRenZhong: Float
        get() = nGetFaceRenZhong(nativeInstance)
        set(value) {
            nSetFaceRenZhong(nativeInstance, value)
        }

    var faceHairLine: Float
        get() = nGetFaceHairLine(nativeInstance)
        set(value) {
            nSetFaceHairLine(nativeInstance, value)
        }

    var faceShort: Float
        get() = nGetFaceShort(nativeInstance)
        set(value) {
            nSetFaceShort(nativeInstance, value)
        }

    /**
     * super() runs first, then nCreate supplies a fresh native object's handle. Any accessor call
     * before this assignment would pass whatever value nativeInstance held beforehand.
     */
    constructor() : super() {
        // Stores the handle that every property accessor in this class passes to native code.
        nativeInstance = nCreate()
    }

    /**
     * Wraps an existing native object. The stored handle is the one nCreateWithInstance returns,
     * not the argument, and deepCopy relies on this when it releases the argument afterwards.
     */
    constructor(instance: Long) : super() {
        // Whether the returned handle refers to the same object as instance is decided in native
        // code; this class only keeps the result.
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Produces an independent wrapper. Trace: nDeepCopy gives a temporary handle T, the Long
     * constructor calls nCreateWithInstance(T) and keeps the handle it returns, then T is
     * released. withKey is forwarded unchanged to nDeepCopy.
     */
    override fun deepCopy(withKey: Boolean): PEMTuneParams {
        // Temporary handle owned by this method until the release below.
        val deepCopy = nDeepCopy(nativeInstance, withKey)
        // Must run before the release, because nCreateWithInstance reads from the temporary
        // handle.
        val params = PEMTuneParams(deepCopy)
        // Frees only the temporary copy; params keeps the handle produced by nCreateWithInstance.
        nRelease(deepCopy)
        // Returned as PEMTuneParams, so callers get the concrete type without a cast.
        return params
    }

    // private native method

    private external fun nCreate(): Long

    /**
     * Takes an existing handle and returns the handle the Long constructor stores.
     */
    private external fun nCreateWithInstance(instance: Long): Long

    /**
     * Returns a new handle that the caller must pass to nRelease once it is done with it, as
     * deepCopy does.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * Called here only on the temporary copy handle inside deepCopy.
     */
    private external fun nRelease(instance: Long)

    /**
     * Each external declaration binds by class, name and signature to native code. Renaming one,
     * changing its parameter types or moving the class requires the matching change on the native
     * side.
     */
    private external fun nGetFace3dModelPath(inst: Long): String

    /**
     * Receives the Kotlin String as a JNI string; no conversion or validation happens before the
     * call.
     */
    private external fun nSetFace3dModelPath(inst: Long, face3dModelPath: String)

    /**
     * Second path getter, declared with the same handle-first parameter order as every other
     * accessor.
     */
    private external fun nGetExpress3dModelPath(inst:Long): String

    private external fun nSetExpress3dModelPath(inst:Long,express3dModelPath: String)

    /**
     * From here on, each property has one getter returning its type and one setter taking the
     * handle and the new value.
     */
    private external fun nGetFacePostureHorizontal(inst:Long): Float

    private external fun nSetFacePostureHorizontal(inst:Long,facePostureHorizontal: Float)

    private external fun nGetFacePostureVertical(inst:Long): Float

    private external fun nSetFacePostureVertical(inst:Long,facePostureVertical: Float)

    private external fun nGetFacePostureRotate(inst:Long): Float

    private external fun nSetFacePostureRotate(inst:Long,facePostureRotate: Float)

    private external fun nGetEyeBrowLeftAngle(inst:Long): Float

    private external fun nSetEyeBrowLeftAngle(inst:Long,eyeBrowLeftAngle: Float)

    private external fun nGetEyeBrowLeftHeight(inst:Long): Float

    private external fun nSetEyeBrowLeftHeight(inst:Long,eyeBrowLeftHeight: Float)

    private external fun nGetEyeBrowLeftDistance(inst:Long): Float

    private external fun nSetEyeBrowLeftDistance(inst:Long,eyeBrowLeftDistance: Float)

    private external fun nGetEyeBrowLeftThickness(inst:Long): Float

    private external fun nSetEyeBrowLeftThickness(inst:Long,eyeBrowLeftThickness: Float)

    /**
     * The parameter name here uses a different case than the property, but JNI binding ignores
     * parameter names, so only the function name and types matter.
     */
    private external fun nGetEyeBrowLeftCorner(inst:Long): Float

    private external fun nSetEyeBrowLeftCorner(inst:Long,eyebrowLeftCorner: Float)

    private external fun nGetEyeBrowLeftSpace(inst:Long): Float

    private external fun nSetEyeBrowLeftSpace(inst:Long,eyeBrowLeftSpace: Float)

    private external fun nGetEyeBrowRightAngle(inst:Long): Float

    private external fun nSetEyeBrowRightAngle(inst:Long,eyeBrowRightAngle: Float)

    private external fun nGetEyeBrowRightHeight(inst:Long): Float

    private external fun nSetEyeBrowRightHeight(inst:Long,eyeBrowRightHeight: Float)

    private external fun nGetEyeBrowRightDistance(inst:Long): Float

    private external fun nSetEyeBrowRightDistance(inst:Long,eyeBrowRightDistance: Float)

    private external fun nGetEyeBrowRightThickness(inst:Long): Float

    private external fun nSetEyeBrowRightThickness(inst:Long,eyeBrowRightThickness: Float)

    private external fun nGetEyeBrowRightCorner(inst:Long): Float

    private external fun nSetEyeBrowRightCorner(inst:Long,eyeBrowRightCorner: Float)

    private external fun nGetEyeBrowRightSpace(inst:Long): Float

    private external fun nSetEyeBrowRightSpace(inst:Long,eyeBrowRightSpace: Float)

    /**
     * Mouth accessors, one getter and setter per property, in the same order as the property
     * declarations.
     */
    private external fun nGetMouthRotate(inst:Long): Float

    private external fun nSetMouthRotate(inst:Long,mouthRotate: Float)

    private external fun nGetMouthSize(inst:Long): Float

    private external fun nSetMouthSize(inst:Long,mouthSize: Float)

    private external fun nGetMouthThickness(inst:Long): Float

    private external fun nSetMouthThickness(inst:Long,mouthThickness: Float)

    private external fun nGetMouthMShape(inst:Long): Float

    private external fun nSetMouthMShape(inst:Long,mouthMShape: Float)

    private external fun nGetMouthHeight(inst:Long): Float

    private external fun nSetMouthHeight(inst:Long,mouthHeight: Float)

    private external fun nGetMouthSmile(inst:Long): Float

    private external fun nSetMouthSmile(inst:Long,mouthSmile: Float)

    private external fun nGetMouthUpFull(inst:Long): Float

    private external fun nSetMouthUpFull(inst:Long,mouthUpFull: Float)

    private external fun nGetMouthDownFull(inst:Long): Float

    private external fun nSetMouthDownFull(inst:Long,mouthDownFull: Float)

    private external fun nGetMouthLateralMove(inst:Long): Float

    private external fun nSetMouthLateralMove(inst:Long,mouthLateralMove: Float)

    /**
     * Nose accessors; the wings have separate left and right functions.
     */
    private external fun nGetNoseSize(inst:Long): Float

    private external fun nSetNoseSize(inst:Long,noseSize: Float)

    private external fun nGetNoseTips(inst:Long): Float

    private external fun nSetNoseTips(inst:Long,noseTips: Float)

    private external fun nGetNoseRoot(inst:Long): Float

    private external fun nSetNoseRoot(inst:Long,noseRoot: Float)

    private external fun nGetNoseBridge(inst:Long): Float

    private external fun nSetNoseBridge(inst:Long,noseBridge: Float)

    private external fun nGetNoseLeftWings(inst:Long): Float

    private external fun nSetNoseLeftWings(inst:Long,noseLeftWings: Float)

    private external fun nGetNosePromote(inst:Long): Float

    private external fun nSetNosePromote(inst:Long,nosePromote: Float)

    private external fun nGetNoseRightWings(inst:Long): Float

    private external fun nSetNoseRightWings(inst:Long,noseRightWings: Float)

    private external fun nGetEyeLeftSize(inst:Long): Float

    private external fun nSetEyeLeftSize(inst:Long,eyeLeftSize: Float)

    private external fun nGetEyeLeftUpDown(inst:Long): Float

    private external fun nSetEyeLeftUpDown(inst:Long,eyeLeftUpDown: Float)

    private external fun nGetEyeLeftLength(inst:Long): Float

    private external fun nSetEyeLeftLength(inst:Long,eyeLeftLength: Float)

    /**
     * Function names carry the same FaceDwon spelling as the property that calls them.
     */
    private external fun nGetEyeLeftFaceDwon(inst:Long): Float

    private external fun nSetEyeLeftFaceDwon(inst:Long,eyeLeftFaceDwon: Float)

    private external fun nGetEyeRightSize(inst:Long): Float

    private external fun nSetEyeRightSize(inst:Long,eyeRightSize: Float)

    private external fun nGetEyeRightUpDown(inst:Long): Float

    private external fun nSetEyeRightUpDown(inst:Long,eyeRightUpDown: Float)

    private external fun nGetEyeRightLength(inst:Long): Float

    private external fun nSetEyeRightLength(inst:Long,eyeRightLength: Float)

    private external fun nGetEyeRightFaceDown(inst:Long): Float

    private external fun nSetEyeRightFaceDown(inst:Long,eyeRightFaceDown: Float)

    private external fun nGetFaceFrontHead(inst:Long): Float

    private external fun nSetFaceFrontHead(inst:Long,faceFrontHead: Float)

    private external fun nGetFaceLowerCourt(inst:Long): Float

    private external fun nSetFaceLowerCourt(inst:Long,faceLowerCourt: Float)

    /**
     * Face accessors follow the same interleaved left and right order as the properties.
     */
    private external fun nGetFaceLeftWidth(inst:Long): Float

    private external fun nSetFaceLeftWidth(inst:Long,faceLeftWidth: Float)

    private external fun nGetFaceOldLowerJaw(inst:Long): Float

    private external fun nSetFaceOldLowerJaw(inst:Long,faceOldLowerJaw: Float)

    private external fun nGetFaceLeftVFace(inst:Long): Float

    private external fun nSetFaceLeftVFace(inst:Long,faceLeftVFace: Float)

    private external fun nGetFaceLeftLowerJaw(inst:Long): Float

    private external fun nSetFaceLeftLowerJaw(inst:Long,faceLeftLowerJaw: Float)

    private external fun nGetFaceJaw(inst:Long): Float

    private external fun nSetFaceJaw(inst:Long,faceJaw: Float)

    private external fun nGetFaceLeftSmall(inst:Long): Float

    private external fun nSetFaceLeftSmall(inst:Long,faceLeftSmall: Float)

    private external fun nGetFaceLeftCheekbones(inst:Long): Float

    private external fun nSetFaceLeftCheekbones(inst:Long,faceLeftCheekbones: Float)

    private external fun nGetFaceRightWidth(inst:Long): Float

    private external fun nSetFaceRightWidth(inst:Long,faceRightWidth: Float)

    private external fun nGetFaceRightOldCheekbones(inst:Long): Float

    private external fun nSetFaceRightOldCheekbones(inst:Long,faceRightOldCheekbones: Float)

    private external fun nGetFaceRightVFace(inst:Long): Float

    private external fun nSetFaceRightVFace(inst:Long,faceRightVFace: Float)

    private external fun nGetFaceRightSharpChin(inst:Long): Float

    private external fun nSetFaceRightSharpChin(inst:Long,faceRightSharpChin: Float)

    private external fun nGetFaceLeftTemple(inst:Long): Float

    private external fun nSetFaceLeftTemple(inst:Long,faceLeftTemple: Float)

    private external fun nGetFaceLeftOldCheekbones(inst:Long): Float

    private external fun nSetFaceLeftOldCheekbones(inst:Long,faceLeftOldCheekbones: Float)

    private external fun nGetFaceRightLowerJaw(inst:Long): Float

    private external fun nSetFaceRightLowerJaw(inst:Long,faceRightLowerJaw: Float)

    private external fun nGetFaceRightCheekbones(inst:Long): Float

    private external fun nSetFaceRightCheekbones(inst:Long,faceRightCheekbones: Float)

    private external fun nGetFaceRightTemple(inst:Long): Float

    private external fun nSetFaceRightTemple(inst:Long,faceRightTemple: Float)

    private external fun nGetFaceLeftSharpChin(inst:Long): Float

    private external fun nSetFaceLeftSharpChin(inst:Long,faceLeftSharpChin: Float)

    private external fun nGetFaceRightSmall(inst:Long): Float

    private external fun nSetFaceRightSmall(inst:Long,faceRightSmall: Float)

    /**
     * Second eye block's accessors, in the same order as the properties above.
     */
    private external fun nGetEyeLeftDistance(inst:Long): Float

    private external fun nSetEyeLeftDistance(inst:Long,eyeLeftDistance: Float)

    private external fun nGetEyeLeftAngle(inst:Long): Float

    private external fun nSetEyeLeftAngle(inst:Long,eyeLeftAngle: Float)

    private external fun nGetEyeRightAngle(inst:Long): Float

    private external fun nSetEyeRightAngle(inst:Long,eyeRightAngle: Float)

    private external fun nGetEyeRightDistance(inst:Long): Float

    private external fun nSetEyeRightDistance(inst:Long,eyeRightDistance: Float)

    private external fun nGetEyeLeftCorner(inst:Long): Float

    private external fun nSetEyeLeftCorner(inst:Long,eyeLeftCorner: Float)

    private external fun nGetEyeRightCorner(inst:Long): Float

    private external fun nSetEyeRightCorner(inst:Long,eyeRightCorner: Float)

    private external fun nGetEyeLeftHitomi(inst:Long): Float

    private external fun nSetEyeLeftHitomi(inst:Long,eyeLeftHitomi: Float)

    private external fun nGetEyeRightHitomi(inst:Long): Float

    private external fun nSetEyeRightHitomi(inst:Long,eyeRightHitomi: Float)

    private external fun nGetEyeLeftHeight(inst:Long): Float

    private external fun nSetEyeLeftHeight(inst:Long,eyeLeftHeight: Float)

    private external fun nGetEyeRightHeight(inst:Long): Float

    private external fun nSetEyeRightHeight(inst:Long,eyeRightHeight: Float)

    /**
     * Returns a JNI boolean that Kotlin sees as a plain Boolean.
     */
    private external fun nGetUseFaceHeadScaleResult(inst:Long): Boolean

    private external fun nSetUseFaceHeadScaleResult(inst:Long,useFaceHeadScaleResult: Boolean)

    /**
     * Accessor pair for faceRenZhong, used only by that property.
     */
    private external fun nGetFaceRenZhong(inst:Long): Float

    private external fun nSetFaceRenZhong(inst:Long,faceRenZhong: Float)

    private external fun nGetFaceHairLine(inst:Long): Float

    private external fun nSetFaceHairLine(inst:Long,faceHairLine: Float)

    /**
     * Last accessor pair; every property in the class has exactly one getter and one setter here.
     */
    private external fun nGetFaceShort(inst:Long): Float

    /**
     * Like every setter above, it passes the value through with no range check on the Kotlin side.
     */
    private external fun nSetFaceShort(inst:Long,faceShort: Float)
}
