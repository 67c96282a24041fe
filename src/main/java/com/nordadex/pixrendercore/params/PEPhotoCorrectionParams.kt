/*
 * Wraps a native photo-correction parameter set held behind a Long handle, and exposes each
 * correction value as a getter and setter pair that forwards straight to a JNI function. Both
 * constructors run the base constructor and then store a handle obtained from native code in the
 * inherited nativeInstance. Every accessor after that passes nativeInstance as its first argument,
 * so construction must finish before any accessor runs. Most values are Floats; there are also
 * three Int flags, a Boolean preview mode and a String filter path. deepCopy runs in a fixed
 * order: native copy, then a new wrapper built from it, then release of the temporary handle.
 */
package com.nordadex.pixrendercore.params

/**
 * Photo Edit base correction params
 */
@Suppress("all")
class PEPhotoCorrectionParams : PEBaseParams {

    /**
     * Create params from an existing native instance
     */
    constructor(instance: Long) : super() {
        // The wrapper keeps the handle returned by nCreateWithInstance, not the argument itself.
        // deepCopy relies on this because it releases the argument right after this constructor
        // returns, so code here must not keep or reuse instance.
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Create a base correction params with default values
     */
    constructor() : super() {
        // The starting values are whatever nCreate puts in the new handle. Kotlin holds no
        // defaults of its own, so there is nothing on this side to keep in sync with native
        // defaults.
        nativeInstance = nCreate()
    }

    /**
     * Get background detain
     */
    fun getBackgroundDetainAlpha(): Float {
        // Every getter here reads through nativeInstance each time. No value is cached in
        // Kotlin, so a read always reflects the last native write, including writes made through
        // another wrapper of the same handle.
        return nGetBackgroundDetainAlpha(nativeInstance)
    }

    /**
     * Set background detain
     */
    fun setBackgroundDetainAlpha(value: Float) {
        // Kotlin does no range check or clamping. The Float reaches native code exactly as given,
        // including NaN, infinities or negative values, and every other Float setter in this class
        // follows the same rule.
        nSetBackgroundDetainAlpha(nativeInstance, value)
    }

    // ----------------- illumination -----------------

    /**
     * Get illumination alpha
     *
     * @see [setIlluminationFlag]
     */
    fun getIlluminationCoef(): Float {
        // The coef and the illumination flag are read and written through separate calls. Changing
        // one here never writes the other, so a caller who needs both must set each one.
        return nGetIlluminationCoef(nativeInstance)
    }

    /**
     * Set illumination alpha
     *
     * @see [setIlluminationFlag]
     */
    fun setIlluminationCoef(value: Float) {
        nSetIlluminationCoef(nativeInstance, value)
    }

    /**
     * Get illumination effect flag
     */
    fun getIlluminationFlag(): Int {
        // The flag crosses JNI as a raw Int with no enum or range check on this side. Any value
        // the caller passes is forwarded as is.
        return nGetIlluminationFlag(nativeInstance)
    }

    /**
     * Set illumination effect flag
     */
    fun setIlluminationFlag(value: Int) {
        nSetIlluminationFlag(nativeInstance, value)
    }

    // ----------------- camera raw -----------------

    /**
     * Get exposure
     */
    fun getExposure(): Float {
        // Exposure, the exposure pure coef and the exposure norm coef are three separate values,
        // each with its own native call. Setting one of them does not touch the other two in
        // Kotlin.
        return nGetExposure(nativeInstance)
    }

    /**
     * Set exposure
     */
    fun setExposure(value: Float) {
        nSetExposure(nativeInstance, value)
    }

    /**
     * Get exposure pure coef
     */
    fun getExposurePureCoef(): Float {
        return nGetExposurePureCoef(nativeInstance)
    }

    /**
     * Set exposure pure coef
     */
    fun setExposurePureCoef(value: Float) {
        nSetExposurePureCoef(nativeInstance, value)
    }

    /**
     * Get exposure norm coef
     */
    fun getExposureNormCoef(): Float {
        return nGetExposureNormCoef(nativeInstance)
    }

    /**
     * Set exposure norm coef
     */
    fun setExposureNormCoef(value: Float) {
        nSetExposureNormCoef(nativeInstance, value)
    }

    /**
     * Get awb pure coef
     */
    fun getAWBPureCoef(): Float {
        // The AWB pure coef and AWB norm coef follow the same split as the exposure pair: two
        // independent values, each with its own getter and setter.
        return nGetAWBPureCoef(nativeInstance)
    }

    /**
     * Set awb pure coef
     */
    fun setAWBPureCoef(value: Float) {
        nSetAWBPureCoef(nativeInstance, value)
    }

    /**
     * Get awb norm coef
     */
    fun getAWBNormCoef(): Float {
        return nGetAWBNormCoef(nativeInstance)
    }

    /**
     * Set awb norm coef
     */
    fun setAWBNormCoef(value: Float) {
        nSetAWBNormCoef(nativeInstance, value)
    }

    // ----------------- standard correction -----------------

    /**
     * get temperature
     */
    fun getTemperature(): Float {
        return nGetTemperature(nativeInstance)
    }

    /**
     * Set temperature
     */
    fun setTemperature(value: Float) {
        nSetTemperature(nativeInstance, value)
    }

    /**
     * Get hue
     */
    fun getHue(): Float {
        return nGetHue(nativeInstance)
    }

    /**
     * Set hue
     */
    fun setHue(value: Float) {
        nSetHue(nativeInstance, value)
    }

    /**
     * Get contrast
     */
    fun getConstrast(): Float {
        // The Constrast spelling is shared by the public method and the external nGetConstrast.
        // The public name can change freely, but renaming the external alone breaks its JNI
        // binding, because the native symbol is built from that name.
        return nGetConstrast(nativeInstance)
    }

    /**
     * Set contrast
     */
    fun setConstrast(value: Float) {
        nSetConstrast(nativeInstance, value)
    }

    /**
     * Get saturability
     */
    fun getSaturability(): Float {
        // Saturability is kept as spelled. Its external, nGetSaturability, follows the same naming
        // rule, so both sides must change together.
        return nGetSaturability(nativeInstance)
    }

    /**
     * Set saturability
     */
    fun setSaturability(value: Float) {
        nSetSaturability(nativeInstance, value)
    }

    /**
     * Get vibrance
     */
    fun getVibrance(): Float {
        return nGetVibrance(nativeInstance)
    }

    /**
     * Set vibrance
     */
    fun setVibrance(value: Float) {
        nSetVibrance(nativeInstance, value)
    }

    /**
     * Get highlight
     */
    fun getHighlight(): Float {
        return nGetHighlight(nativeInstance)
    }

    /**
     * Set highlight
     */
    fun setHighlight(value: Float) {
        nSetHighlight(nativeInstance, value)
    }

    /**
     * Get shadow
     */
    fun getShadow(): Float {
        return nGetShadow(nativeInstance)
    }

    /**
     * Set shadow
     */
    fun setShadow(value: Float) {
        nSetShadow(nativeInstance, value)
    }

    /**
     * Get photo whiteness
     */
    fun getWhiteness(): Float {
        return nGetWhiteness(nativeInstance)
    }

    /**
     * Set photo whiteness
     */
    fun setWhiteness(value: Float) {
        nSetWhiteness(nativeInstance, value)
    }

    /**
     * Get dehaze coef
     */
    fun getDehazeCoef(): Float {
        return nGetDehazeCoef(nativeInstance)
    }

    /**
     * Set photo dehaze coef
     */
    fun setDehazeCoef(value: Float) {
        nSetDehazeCoef(nativeInstance, value)
    }

    /**
     * Get enhance coef
     */
    fun getEnhanceCoef(): Float {
        return nGetEnhanceCoef(nativeInstance)
    }

    /**
     * Set enhance coef
     */
    fun setEnhanceCoef(value: Float) {
        nSetEnhanceCoef(nativeInstance, value)
    }

    /**
     * Blackness has no KDoc, but it follows the same pass-through pattern as the other standard
     * corrections: one native read per call and nothing cached.
     */
    fun getBlackness(): Float {
        return nGetBlackness(nativeInstance)
    }

    fun setBlackness(value: Float) {
        nSetBlackness(nativeInstance, value)
    }

    // ----------------- highpass correction -----------------
    /**
     * Get high pass correct for background
     */
    fun getHighpassBackgroundCoef(): Float {
        // The highpass background and body coefs are stored separately, so background and body can
        // be set to different strengths independently.
        return nGetHighpassBackgroundCoef(nativeInstance)
    }

    /**
     * Set high pass correct for background
     */
    fun setHighpassBackgroundCoef(value: Float) {
        nSetHighpassBackgroundCoef(nativeInstance, value)
    }

    /**
     * Get high pass correct for body
     */
    fun getHighpassBodyCoef(): Float {
        return nGetHighpassBodyCoef(nativeInstance)
    }

    /**
     * Set high pass correct for body
     */
    fun setHighpassBodyCoef(value: Float) {
        nSetHighpassBodyCoef(nativeInstance, value)
    }

    // Setting for MTWB
    /**
     * Get mtwb flag.
     */
    fun getMTWBFlag(): Int {
        // The MTWB flag is an Int handed over as is, like the illumination and camera raw flags.
        // This wrapper gives no meaning to any particular value.
        return nGetMTWBFlag(nativeInstance)
    }

    /**
     * Set MTWB flag.
     */
    fun setMTWBFlag(value: Int) {
        nSetMTWBFlag(nativeInstance, value)
    }

    /**
     * Set Preview mode
     */
    fun setPreviewMode(value: Boolean) {
        // The Kotlin Boolean crosses JNI as a jboolean. The setter comes before the getter here,
        // but nothing in the class depends on that order.
        nSetPreviewMode(nativeInstance, value)
    }

    /**
     * Get Preview mode
     */
    fun getPreviewMode(): Boolean {
        return nGetPreviewMode(nativeInstance)
    }

    // --------------------------- HSL --------------------------- //

    fun getHSLHueRed(): Float {
        // The HSL section has eight colour bands (Red, Orange, Yellow, Green, Aqua, Blue, Violet,
        // Magenta) in each of three groups: Hue, Sat and Luma. That gives 24 getter and setter
        // pairs, each listed in the same band order.
        return nGetHSLHueRed(nativeInstance)
    }

    /**
     * Each HSL setter writes exactly one band of one group. Setting HueRed, for example, leaves
     * SatRed and LumaRed unchanged on this side.
     */
    fun setHSLHueRed(value: Float) {
        nSetHSLHueRed(nativeInstance, value)
    }

    fun getHSLHueOrange(): Float {
        return nGetHSLHueOrange(nativeInstance)
    }

    fun setHSLHueOrange(value: Float) {
        nSetHSLHueOrange(nativeInstance, value)
    }

    fun getHSLHueYellow(): Float {
        return nGetHSLHueYellow(nativeInstance)
    }

    fun setHSLHueYellow(value: Float) {
        nSetHSLHueYellow(nativeInstance, value)
    }

    fun getHSLHueGreen(): Float {
        return nGetHSLHueGreen(nativeInstance)
    }

    fun setHSLHueGreen(value: Float) {
        nSetHSLHueGreen(nativeInstance, value)
    }

    fun getHSLHueAqua(): Float {
        return nGetHSLHueAqua(nativeInstance)
    }

    fun setHSLHueAqua(value: Float) {
        nSetHSLHueAqua(nativeInstance, value)
    }

    fun getHSLHueBlue(): Float {
        return nGetHSLHueBlue(nativeInstance)
    }

    fun setHSLHueBlue(value: Float) {
        nSetHSLHueBlue(nativeInstance, value)
    }

    fun getHSLHueViolet(): Float {
        return nGetHSLHueViolet(nativeInstance)
    }

    fun setHSLHueViolet(value: Float) {
        nSetHSLHueViolet(nativeInstance, value)
    }

    fun getHSLHueMagenta(): Float {
        return nGetHSLHueMagenta(nativeInstance)
    }

    fun setHSLHueMagenta(value: Float) {
        nSetHSLHueMagenta(nativeInstance, value)
    }

    /**
     * The Sat group starts here with the same eight bands, in the same order, as the Hue group
     * above.
     */
    fun getHSLSatRed(): Float {
        return nGetHSLSatRed(nativeInstance)
    }

    fun setHSLSatRed(value: Float) {
        nSetHSLSatRed(nativeInstance, value)
    }

    fun getHSLSatOrange(): Float {
        return nGetHSLSatOrange(nativeInstance)
    }

    fun setHSLSatOrange(value: Float) {
        nSetHSLSatOrange(nativeInstance, value)
    }

    fun getHSLSatYellow(): Float {
        return nGetHSLSatYellow(nativeInstance)
    }

    fun setHSLSatYellow(value: Float) {
        nSetHSLSatYellow(nativeInstance, value)
    }

    fun getHSLSatGreen(): Float {
        return nGetHSLSatGreen(nativeInstance)
    }

    fun setHSLSatGreen(value: Float) {
        nSetHSLSatGreen(nativeInstance, value)
    }

    fun getHSLSatAqua(): Float {
        return nGetHSLSatAqua(nativeInstance)
    }

    fun setHSLSatAqua(value: Float) {
        nSetHSLSatAqua(nativeInstance, value)
    }

    fun getHSLSatBlue(): Float {
        return nGetHSLSatBlue(nativeInstance)
    }

    fun setHSLSatBlue(value: Float) {
        nSetHSLSatBlue(nativeInstance, value)
    }

    fun getHSLSatViolet(): Float {
        return nGetHSLSatViolet(nativeInstance)
    }

    fun setHSLSatViolet(value: Float) {
        nSetHSLSatViolet(nativeInstance, value)
    }

    fun getHSLSatMagenta(): Float {
        return nGetHSLSatMagenta(nativeInstance)
    }

    fun setHSLSatMagenta(value: Float) {
        nSetHSLSatMagenta(nativeInstance, value)
    }

    /**
     * The Luma group starts here and completes the third set of eight bands.
     */
    fun getHSLLumaRed(): Float {
        return nGetHSLLumaRed(nativeInstance)
    }

    fun setHSLLumaRed(value: Float) {
        nSetHSLLumaRed(nativeInstance, value)
    }

    fun getHSLLumaOrange(): Float {
        return nGetHSLLumaOrange(nativeInstance)
    }

    fun setHSLLumaOrange(value: Float) {
        nSetHSLLumaOrange(nativeInstance, value)
    }

    fun getHSLLumaYellow(): Float {
        return nGetHSLLumaYellow(nativeInstance)
    }

    fun setHSLLumaYellow(value: Float) {
        nSetHSLLumaYellow(nativeInstance, value)
    }

    fun getHSLLumaGreen(): Float {
        return nGetHSLLumaGreen(nativeInstance)
    }

    fun setHSLLumaGreen(value: Float) {
        nSetHSLLumaGreen(nativeInstance, value)
    }

    fun getHSLLumaAqua(): Float {
        return nGetHSLLumaAqua(nativeInstance)
    }

    fun setHSLLumaAqua(value: Float) {
        nSetHSLLumaAqua(nativeInstance, value)
    }

    fun getHSLLumaBlue(): Float {
        return nGetHSLLumaBlue(nativeInstance)
    }

    fun setHSLLumaBlue(value: Float) {
        nSetHSLLumaBlue(nativeInstance, value)
    }

    fun getHSLLumaViolet(): Float {
        return nGetHSLLumaViolet(nativeInstance)
    }

    fun setHSLLumaViolet(value: Float) {
        nSetHSLLumaViolet(nativeInstance, value)
    }

    fun getHSLLumaMagenta(): Float {
        return nGetHSLLumaMagenta(nativeInstance)
    }

    /**
     * This is the last HSL setter. Adding a band means adding a getter, a setter and two matching
     * external declarations with the same name stem.
     */
    fun setHSLLumaMagenta(value: Float) {
        nSetHSLLumaMagenta(nativeInstance, value)
    }

    /**
     * Get Filter path.
     */
    fun getFilterPath(): String {
        // The path crosses JNI as a Java string. This wrapper does not check that the file exists
        // and does not change the path in any way.
        return nGetFilterPath(nativeInstance)
    }

    /**
     * Set Filter path.
     */
    fun setFilterPath(value: String) {
        nSetFilterPath(nativeInstance, value)
    }

    /**
     * Get Filter coef.
     */
    fun getFilterCoef(): Float {
        return nGetFilterCoef(nativeInstance)
    }

    /**
     * Set Filter coef.
     */
    fun setFilterCoef(value: Float) {
        // This setter returns the result of nSetFilterCoef, which is Unit. Callers therefore see
        // the same result as from the other setters.
        return nSetFilterCoef(nativeInstance, value)
    }

    /**
     * Get Camera Raw Flag.
     */
    fun getCameraRawFlag(): Int {
        // The camera raw flag is another raw Int flag. Like the other flags, it is read fresh from
        // native code on every call.
        return nGetCameraRawFlag(nativeInstance)
    }

    /**
     * Set Camera Raw Flag.
     */
    fun setCameraRawFlag(value: Int) {
        nSetCameraRawFlag(nativeInstance, value)
    }

    /**
     * Deep copy the object, return the copy
     * with the same content, independent of the origin object.
     *
     * @param withKey true - with key contained, otherwise, that not.
     *
     * @return the copied params
     */
    override fun deepCopy(withKey: Boolean): PEPhotoCorrectionParams {
        // nDeepCopy returns a new temporary handle, and withKey is forwarded unchanged. This
        // method only wraps and then releases that handle; the copying itself happens in native
        // code.
        val objCopyInstance = nDeepCopy(nativeInstance, withKey)
        // the wrapper creates its own native instance, so the temporary copy is released
        val bpCopy = PEPhotoCorrectionParams(objCopyInstance)
        // The release must come after the constructor, because the constructor passes
        // objCopyInstance to nCreateWithInstance. Swapping these two lines would hand the
        // constructor a handle that has already been released.
        nRelease(objCopyInstance)
        // The returned wrapper holds only the handle its own constructor obtained. Because the
        // override's return type is narrowed to PEPhotoCorrectionParams, callers need no cast.
        return bpCopy
    }

    // ----------------- native -----------------
    private external fun nCreate(): Long

    /**
     * Each external binds to a JNI symbol built from the package, class and method name, for
     * example Java_com_nordadex_pixrendercore_params_PEPhotoCorrectionParams_nCreateWithInstance.
     * Moving the class or renaming a method fails with UnsatisfiedLinkError on the first call.
     */
    private external fun nCreateWithInstance(instance: Long): Long

    /**
     * In this class only deepCopy calls nRelease, and only on the temporary copy handle. The
     * wrapper's own nativeInstance is never released here.
     */
    private external fun nRelease(instance: Long)

    /**
     * Because these externals are member functions, each native function also receives the calling
     * wrapper object as well as the explicit handle argument.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nGetIlluminationFlag(instance: Long): Int

    private external fun nSetIlluminationFlag(instance: Long, value: Int)

    private external fun nGetIlluminationCoef(instance: Long): Float

    private external fun nSetIlluminationCoef(instance: Long, value: Float)

    private external fun nGetExposurePureCoef(instance: Long): Float

    private external fun nSetExposurePureCoef(instance: Long, value: Float)

    private external fun nGetExposure(instance: Long): Float

    private external fun nSetExposure(instance: Long, value: Float)

    private external fun nGetExposureNormCoef(instance: Long): Float

    private external fun nSetExposureNormCoef(instance: Long, value: Float)

    private external fun nGetAWBPureCoef(instance: Long): Float

    private external fun nSetAWBPureCoef(instance: Long, value: Float)

    private external fun nGetAWBNormCoef(instance: Long): Float

    private external fun nSetAWBNormCoef(instance: Long, value: Float)

    private external fun nGetTemperature(instance: Long): Float

    private external fun nSetTemperature(instance: Long, value: Float)

    private external fun nGetHue(instance: Long): Float

    private external fun nSetHue(instance: Long, value: Float)

    private external fun nGetConstrast(instance: Long): Float

    private external fun nSetConstrast(instance: Long, value: Float)

    private external fun nGetSaturability(instance: Long): Float

    private external fun nSetSaturability(instance: Long, value: Float)

    private external fun nGetVibrance(instance: Long): Float

    private external fun nSetVibrance(instance: Long, value: Float)

    private external fun nGetHighlight(instance: Long): Float

    private external fun nSetHighlight(instance: Long, value: Float)

    private external fun nGetShadow(instance: Long): Float

    private external fun nSetShadow(instance: Long, value: Float)

    private external fun nGetWhiteness(instance: Long): Float

    private external fun nSetWhiteness(instance: Long, value: Float)

    private external fun nGetDehazeCoef(instance: Long): Float

    private external fun nSetDehazeCoef(instance: Long, value: Float)

    private external fun nGetEnhanceCoef(instance: Long): Float

    private external fun nSetEnhanceCoef(instance: Long, value: Float)

    private external fun nGetBlackness(instance: Long): Float

    private external fun nSetBlackness(instance: Long, value: Float)

    private external fun nGetHighpassBackgroundCoef(instance: Long): Float

    private external fun nSetHighpassBackgroundCoef(instance: Long, value: Float)

    private external fun nGetHighpassBodyCoef(instance: Long): Float

    private external fun nSetHighpassBodyCoef(instance: Long, value: Float)

    private external fun nGetBackgroundDetainAlpha(instance: Long): Float

    private external fun nSetBackgroundDetainAlpha(instance: Long, value: Float)

    private external fun nGetMTWBFlag(instance: Long): Int

    private external fun nSetMTWBFlag(instance: Long, value: Int)

    /**
     * The externals are declared in a different order from the public methods. JNI binds by name,
     * not by position, so reordering them is harmless.
     */
    private external fun nSetPreviewMode(instance: Long, value: Boolean)

    private external fun nGetPreviewMode(instance: Long): Boolean

    private external fun nGetHSLHueRed(instance: Long): Float

    private external fun nSetHSLHueRed(instance: Long, value: Float)

    private external fun nGetHSLHueOrange(instance: Long): Float

    private external fun nSetHSLHueOrange(instance: Long, value: Float)

    private external fun nGetHSLHueYellow(instance: Long): Float

    private external fun nSetHSLHueYellow(instance: Long, value: Float)

    private external fun nGetHSLHueGreen(instance: Long): Float

    private external fun nSetHSLHueGreen(instance: Long, value: Float)

    private external fun nGetHSLHueAqua(instance: Long): Float

    private external fun nSetHSLHueAqua(instance: Long, value: Float)

    private external fun nGetHSLHueBlue(instance: Long): Float

    private external fun nSetHSLHueBlue(instance: Long, value: Float)

    private external fun nGetHSLHueViolet(instance: Long): Float

    private external fun nSetHSLHueViolet(instance: Long, value: Float)

    private external fun nGetHSLHueMagenta(instance: Long): Float

    private external fun nSetHSLHueMagenta(instance: Long, value: Float)

    private external fun nGetHSLSatRed(instance: Long): Float

    private external fun nSetHSLSatRed(instance: Long, value: Float)

    private external fun nGetHSLSatOrange(instance: Long): Float

    private external fun nSetHSLSatOrange(instance: Long, value: Float)

    private external fun nGetHSLSatYellow(instance: Long): Float

    private external fun nSetHSLSatYellow(instance: Long, value: Float)

    private external fun nGetHSLSatGreen(instance: Long): Float

    private external fun nSetHSLSatGreen(instance: Long, value: Float)

    private external fun nGetHSLSatAqua(instance: Long): Float

    private external fun nSetHSLSatAqua(instance: Long, value: Float)

    private external fun nGetHSLSatBlue(instance: Long): Float

    private external fun nSetHSLSatBlue(instance: Long, value: Float)

    private external fun nGetHSLSatViolet(instance: Long): Float

    private external fun nSetHSLSatViolet(instance: Long, value: Float)

    private external fun nGetHSLSatMagenta(instance: Long): Float

    private external fun nSetHSLSatMagenta(instance: Long, value: Float)

    private external fun nGetHSLLumaRed(instance: Long): Float

    private external fun nSetHSLLumaRed(instance: Long, value: Float)

    private external fun nGetHSLLumaOrange(instance: Long): Float

    private external fun nSetHSLLumaOrange(instance: Long, value: Float)

    private external fun nGetHSLLumaYellow(instance: Long): Float

    private external fun nSetHSLLumaYellow(instance: Long, value: Float)

    private external fun nGetHSLLumaGreen(instance: Long): Float

    private external fun nSetHSLLumaGreen(instance: Long, value: Float)

    private external fun nGetHSLLumaAqua(instance: Long): Float

    private external fun nSetHSLLumaAqua(instance: Long, value: Float)

    private external fun nGetHSLLumaBlue(instance: Long): Float

    private external fun nSetHSLLumaBlue(instance: Long, value: Float)

    private external fun nGetHSLLumaViolet(instance: Long): Float

    private external fun nSetHSLLumaViolet(instance: Long, value: Float)

    private external fun nGetHSLLumaMagenta(instance: Long): Float

    private external fun nSetHSLLumaMagenta(instance: Long, value: Float)

    /**
     * The return type is a non-null Kotlin String, and the result is passed straight through to
     * getFilterPath.
     */
    private external fun nGetFilterPath(instance: Long): String

    private external fun nSetFilterPath(instance: Long, value: String)

    private external fun nGetFilterCoef(instance: Long): Float

    private external fun nSetFilterCoef(instance: Long, value: Float)

    private external fun nGetCameraRawFlag(instance: Long): Int

    /**
     * This is the last binding. Any new parameter needs a matching native function before its
     * Kotlin accessor can run.
     */
    private external fun nSetCameraRawFlag(instance: Long, value: Int)
}
