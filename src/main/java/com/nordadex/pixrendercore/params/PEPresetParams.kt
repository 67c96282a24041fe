/*
 * Loads a JSON preset that describes a chain of render parameter objects, builds each object by
 * reflection, and then lets callers drive those objects through named controls. parse() reads the
 * config text from a file, or from app assets when no such file exists, checks its version, and
 * instantiates each enabled entry by class name. It then fills the entry's properties through
 * Kotlin reflection and applies its function entries through string-matched dispatch tables;
 * results land in the inherited paramsArray and in paramsMap keyed by paramsId. Later,
 * setSliderValue, setString, setSwitchValue, setPosition and setImage look up control entries by
 * key in the stored JSON model and replay their property and function lists on the matching
 * objects, putting the control value into {{type/expression}} templates. Relative paths resolve
 * against the directory of configPath, so configPath and the device and AR flags must be set
 * before parse() is called.
 */
package com.nordadex.pixrendercore.params

import android.util.Log
import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCDRTypeEnum
import appcontext.AppContextHolder
import com.nordadex.core.pixbasiceffectstool.PixEffectCoreLibrary
import com.nordadex.pixrendercore.tools.GsonUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.LinkedList
import kotlin.reflect.KMutableProperty

/**
 * Holds the parsed preset as a group of params; parse() rebuilds paramsMap, paramsFaceIDEnableMap
 * and presetJsonModel, and the control setters read presetJsonModel for their key tables and
 * paramsMap to find the target objects.
 */
class PEPresetParams : PEGroupParams() {
    /**
     * The constants below are matched against strings in the preset JSON, so changing a value
     * changes which JSON entries are recognized.
     */
    companion object {
        const val TAG = "PEPresetParams"

        // 路径标识
        const val AbsolutePathPrefix = "file://"

        // 表达式识别符
        const val ReplaceValueVarName = "value"
        /**
         * A template value has the form prefix{{t/expression}}postfix, where t is b, f, i or s;
         * only the first {{ and the first }} in a string are used.
         */
        const val SliderValuePreFix = "{{"
        const val SliderValuePostFix = "}}"
        /**
         * In template mode this placeholder is replaced with the current selectFaceId before the
         * {{ }} search, so it is never taken as an expression block; with selectFaceId 2,
         * 'id{{faceId}}:{{f/value}}' becomes 'id2:{{f/value}}'.
         */
        const val SliderValueFaceIdPlaceHolder = "{{faceId}}"

        // 协议版本
        private val PresetVersion: Array<Int> = arrayOf(1, 0, 0)
        /**
         * Highest preset version that checkVersion accepts, compared component by component; a
         * preset that declares a higher version is rejected.
         */
        val presetVersion
            get() = PresetVersion

        // 包名前缀
        const val PackagePrefix = "com.nordadex.pixrendercore.params."

        // 函数名
        const val FunctionNameSetUniformFloat = "setUniformFloat"
        /**
         * The function names below are the values of a function entry's name field; each
         * dispatcher acts only on the names it lists and logs any other name.
         */
        const val FunctionNameSetUniformFloatArray = "setUniformFloatArray"
        const val FunctionNameSetString = "setString"
        const val FunctionNameAppendMakeup = "appendMakeup"
        const val FunctionNameSetMakeupAlpha = "setMakeupAlpha"
        const val FunctionNameSetLayerNumber = "setLayerNumber"
        const val FunctionNameSetConfigPath = "setConfigPath"
        const val FunctionNameSetAlpha = "setAlpha"
        const val FunctionNamePostMessage = "postMessage"
        const val FunctionNameSetInputMaskImage = "setInputMaskImage"
        const val FunctionNameSetMaxEffectParams = "setMaxEffectImage"
        const val FunctionNameTouchesBegan = "touchesBegan"
        const val FunctionNameTouchesMoved = "touchesMoved"
        const val FunctionNameTouchesEnded = "touchesEnded"
        const val FunctionNameSetLuaStringValue = "setLuaStringValue"
        const val FunctionNameSetLuaSwitchValue = "setLuaSwitchValue"
        const val FunctionNameSetLuaSliderValue = "setLuaSliderValue"
        const val FunctionNameSetLuaPosition = "setLuaPosition"
        const val FunctionNameSetLuaColorInfo = "setLuaColorInfo"
        const val FunctionNameSetLuaColorHsvInfo = "setLuaColorHsvInfo"
        const val FunctionNameSetMaskParams = "setMaskParams"
        const val FunctionNameSetLuaColorAlpha = "setLuaColorAlpha"
        const val FunctionNameSetLuaColorOpacity = "setLuaColorOpacity"
        const val FunctionNameAddParams = "addParams"
        const val FunctionNameSetImagePathOfRatio = "setImagePathOfRatio"
        const val FunctionNameSetSingleResourcePath = "setSingleResourcePath"
        const val FunctionNameSetMaskOutputIsReverse = "setMaskOutputIsReverse"
        const val FunctionNameSetMaskOutputBlurRadius = "setMaskOutputBlurRadius"
        const val FunctionNameNeedDetect = "setNeedDetectResult"

        // 函数参数
        const val FunctionParamsNameId = "id"
        /**
         * Keys looked up in a function entry's params map; when a required key is missing, the
         * cast throws, and the caller's per-entry try block logs the error and skips only that
         * entry.
         */
        const val FunctionParamsNameName = "name"
        const val FunctionParamsNameUniformType = "uniformType"
        const val FunctionParamsNameType = "type"
        const val FunctionParamsNameCValue = "v"
        const val FunctionParamsNameValue = "value"
        const val FunctionParamsNamePath = "path"
        const val FunctionParamsNameLayerNumber = "layerNumber"
        const val FunctionParamsNamePartType = "partType"
        const val FunctionParamsNameMakeupType = "makeupType"
        const val FunctionParamsNameAlpha = "alpha"
        const val FunctionParamsNameKey = "key"
        const val FunctionParamsNameX = "x"
        const val FunctionParamsNameY = "y"
        const val FunctionParamsNameImage = "image"
        const val FunctionParamsNameRed = "red"
        const val FunctionParamsNameGreen = "green"
        const val FunctionParamsNameBlue = "blue"
        const val FunctionParamsNameP = "p"
        const val FunctionParamsNameChannelMode = "channelMode"
        const val FunctionParamsNameSliderKey = "sliderKey"
        const val FunctionParamsNameParamFlag = "paramFlag"
        /**
         * The h, s and v keys feed setLuaColorHsvInfo in that order.
         */
        const val FunctionParamsNameHue = "h"
        const val FunctionParamsNameStauration = "s"
        const val FunctionParamsNameIndex = "index"
        const val FunctionParamsNameIsNeed = "isNeed"
        const val FunctionParamsNameFaceIDEnable = "faceIDEnable"

        // 属性名
        const val PropertyNameConfigPath = "configPath"
        /**
         * Property names in paramsSetProperty's path branch have their String value resolved by
         * generateFullPath; PropertyNameConfigPath and PropertyNameImagePath also serve as keys
         * inside function entry params.
         */
        const val PropertyNameImagePath = "imagePath"
        const val PropertyNameTemplateConfigPath = "templateConfigPath"
        const val PropertyNameTextFontCustomText = "textFontCustomText"
        const val PropertyNameFontPath = "fontPath"
        const val PropertyNameAnattaParameterConfigPath = "anattaParameterConfigPath"
        const val PropertyNameBundleRelativePath = "bundleRelativePath"
        const val PropertyNamePublicConfigPath = "publicConfigPath"
        const val PropertyNameDehazeConfigPath = "dehazeConfigPath"
        const val PropertyNameColorDodgeImagePath = "colorDodgeImagePath"
        const val PropertyNameLaughLinePath = "laughLinePath"
        const val PropertyNameTexturePath = "texturePath"
        const val PropertyNameMaterialPath = "materialPath"
        const val PropertyNameResFolderPath = "resFolderPath"
        const val PropertyNameConfigurationDir = "configurationDir"
        const val PropertyNameTextureConfigPath = "textureConfigPath"
        const val PropertyNameGradientConfigPath = "gradientConfigPath"
        const val PropertyNameModelPath = "modelPath"
        const val PropertyNameKernelPath = "kernelPath"
        const val PropertyNameDefaultMaskPath = "defaultMaskPath"
        const val PropertyNameLutPath = "lutPath"
        const val PropertyNameLuaPath = "luaPath"
        const val PropertyNameMaskPath = "maskPath"
        const val PropertyNameDetectModelPath = "detectModelPath"
        const val PropertyNamePostModelPath = "postModelPath"
        const val PropertyNameSingleModelPath = "singleModelPath"
        const val PropertyNameOriginImagePath = "originImagePath"
        const val PropertyNameFacialMaskPath = "facialMaskPath"
        const val PropertyNameColorConfigPath = "colorConfigPath"
        const val PropertyNameBlendResDir = "blendResDir"
        const val PropertyNameReshapePath = "reshapePath"
        const val PropertyNameSkinBlanceModelPath = "skinBlanceModelPath"
        const val PropertyNameDefaultFontLibraryPath = "defaultFontLibraryPath"
        const val PropertyNameArPublicConfigPath = "arPublicConfigPath"

    }

    /**
     * Path of the preset JSON, either a file path or an asset path; setting it also recomputes
     * materialDirPath, which every relative resource path is appended to.
     */
    var configPath = ""
        set(value) {
            field = value
            // Keeps the parent directory with a trailing slash, so '/data/preset/config.json'
            // gives '/data/preset/'.
            materialDirPath = File(field).parent + "/"
        }
    /**
     * Face index pushed into the built params, starting at -1; the setter fans the value out on
     * every assignment, so assigning the same value again re-applies it.
     */
    var selectFaceId = -1
        set(value) {
            field = value
            // PERtEffectParams always receive the id; PEARParams receive it only when their
            // faceIDEnable flag is true or absent from paramsFaceIDEnableMap.
            paramsMap.forEach {
                (it.value as? PERtEffectParams)?.faceId = value
                (it.value as? PEARParams)?.let { arParam ->
                    if (paramsFaceIDEnableMap[it.key] ?: true) {
                        arParam.faceId = value
                    }
                }
                (it.value as? PEMixProgressParams)?.let { mixProgressParam ->
                    (mixProgressParam.maxEffectParams as? PEGroupParams)?.paramsArray
                        ?.forEach { paramsItem ->
                            (paramsItem as? PERtEffectParams)?.faceId = value
                            (paramsItem as? PEARParams)?.let { arParam ->
                                if (paramsFaceIDEnableMap[it.key] ?: true) {
                                    // Children of a mix-progress param are checked against the mix
                                    // param's own paramsId, so one faceIDEnable flag governs all
                                    // its AR children.
                                    arParam.faceId = value
                                }
                            }
                        }
                    // Set for every PEMixProgressParams entry, even when maxEffectParams is not a
                    // PEGroupParams and no child was changed.
                    mixProgressParam.needUpdateMaxEffect = true
                }
            }
        }
    /**
     * Copied into each PEARParams as publicConfigPath when parseParams creates it, before the JSON
     * properties run, so a JSON publicConfigPath property overrides it; changing it after parse()
     * does not reach params that are already built.
     */
    var arPublicConfigPath = ""
    /**
     * Copied into each PEARParams as useHumanMattingForce at creation time only.
     */
    var arUseHumanMattingForce = false
    /**
     * Not copied into params; it is read each time a setNeedDetectResult entry runs, whether at
     * parse time or inside a control setter.
     */
    var aiUseHumanMattingForce = false
    /**
     * Copied into each PERtEffectParams as deviceType at creation time only.
     */
    var rteffectDeviceType = 0
    /**
     * Selects the AndroidLow variants: enableAndroidLow in isParamsEnable, plus the extra
     * propertyAndroidLow and functionAndroidLow lists applied after the common and Android lists,
     * both at parse time and in every control setter.
     */
    var isLowDevice = false

    // 解析出来的所有参数映射, key为params id
    private val paramsMap = HashMap<Int, PEBaseParams>(8)
    /**
     * faceIDEnable per paramsId, defaulting to true when the JSON omits it; only the selectFaceId
     * setter reads it.
     */
    private val paramsFaceIDEnableMap = HashMap<Int, Boolean>(8)
    /**
     * Cleared by parse() and filled while entries are parsed, including nested ones created by
     * function entries.
     */
    private val paramsIdArray = LinkedList<Int>()
    /**
     * Last deserialized preset, null before parse(); control setters return early while it is
     * null, and while paramsMap is empty every entry lookup is skipped.
     */
    private var presetJsonModel: PEPresetJsonModel? = null
    /**
     * Directory prefix ending in '/' for relative resource paths; it stays empty until configPath
     * is assigned.
     */
    private var materialDirPath = ""

    /**
     * Reports whether the parsed preset declares a preprocess section; it is false before parse()
     * or when parsing yields no model.
     */
    fun hasPreProcessEffect(): Boolean = (presetJsonModel?.paramsPreprocess != null)

    /**
     * Accepts a dotted version string that is not newer than PresetVersion, with the first
     * differing component deciding. Against supported version 1.0.0, '1.0.0' and '0.9.0' pass (1 >
     * 0 breaks the loop and returns true), while '2.0.0' and '1.1.0' fail. A string with fewer
     * than three components, such as '1.1', fails outright, and extra trailing components are
     * ignored.
     */
    private fun checkVersion(
        version: String?
    ): Boolean {
        version ?: return false
        val version = version.split(".")
        if (version.size < PresetVersion.size) {
            return false
        }
        var i = 0
        for (v in PresetVersion) {
            // A component that is not an integer makes toInt throw NumberFormatException, which is
            // not caught inside checkVersion.
            if (v > version[i++].toInt()) {
                break
            } else if (v < version[i - 1].toInt()) {
                return false
            }
        }
        return true
    }

    // region: 字符转换相关方法
    private fun expressionStrToBoolean(
        expressionStr: String, replaceValue: Float, needTransform: Boolean
    ): Boolean {
        // Without transformation the text must be a plain boolean; String.toBoolean yields true
        // only for 'true', ignoring case, and false for anything else.
        if (!needTransform) {
            return expressionStr.toBoolean()
        }

        // Only the expression between the braces reaches the evaluator, with value bound to
        // replaceValue; any prefix and postfix text is ignored here.
        parseExpressValueString(expressionStr)?.let {
            return PixEffectCoreLibrary.calculateBoolExpression(
                it.expressionStr,
                ReplaceValueVarName,
                replaceValue
            )
        }
        // A missing or malformed {{...}} block gives false.
        return false
    }

    /**
     * Parses or evaluates a float. Plain mode calls toFloat, which throws on non-numeric text and
     * so relies on the caller's try block. Template mode evaluates the expression with value bound
     * to replaceValue and returns defaultValue when no block is found or the result is NaN; colour
     * channels pass -1 as that default, while other callers use 0.
     */
    private fun expressionStrToFloat(
        expressionStr: String, replaceValue: Float, needTransform: Boolean, defaultValue: Float = 0f
    ): Float {
        if (!needTransform) {
            return expressionStr.toFloat()
        }

        parseExpressValueString(expressionStr)?.let {
            val resultValue = PixEffectCoreLibrary.calculateFloatExpression(
                it.expressionStr,
                ReplaceValueVarName,
                replaceValue
            )
            if (!resultValue.isNaN()) {
                return resultValue
            }
        }
        return defaultValue
    }

    /**
     * Builds a string by replacing the {{...}} block with a computed value while keeping the
     * surrounding text. A Float replaceValue is evaluated as a float expression and printed with
     * Float.toString; a String replaceValue is inserted as it is and the expression text is
     * ignored; any other type inserts an empty string. For 'setMakeup: {{f/value / 2}} aa', the
     * result is 'setMakeup: ', then the evaluated number, then ' aa'.
     */
    private fun expressionStrToString(
        expressionStr: String, replaceValue: Any?, needTransform: Boolean
    ): String {
        // Plain mode returns the text untouched, so ordinary string properties pass through
        // unchanged at parse time.
        if (!needTransform) {
            return expressionStr
        }

        parseExpressValueString(expressionStr)?.let {
            val value = when (replaceValue) {
                is Float -> {
                    PixEffectCoreLibrary.calculateFloatExpression(
                        it.expressionStr,
                        ReplaceValueVarName,
                        replaceValue
                    ).toString()
                }
                is String -> replaceValue
                else -> ""
            }
            return "${it.prefixStr}${value}${it.postfixStr}"
        }
        // When transformation is requested but no valid block is found, the result is empty rather
        // than the input text, so a control entry's string must contain a template.
        return ""
    }

    private fun generateFullPath(path: String): String {
        return if (path.startsWith(AbsolutePathPrefix)) {
            path.replace(AbsolutePathPrefix, "")
        } else {
            materialDirPath + path
        }
    }
    // endregion

    // region: parse process
    private fun isParamsEnable(paramsJsonModel: PEParamsJsonModel): Boolean {
        // The most specific flag wins: on a low device enableAndroidLow, otherwise enableAndroid,
        // otherwise enable, with true when all three are absent. For example, isLowDevice true
        // with enableAndroidLow false and enableAndroid true disables the entry.
        if (isLowDevice && paramsJsonModel.enableAndroidLow != null) {
            return paramsJsonModel.enableAndroidLow ?: true
        } else if (paramsJsonModel.enableAndroid != null) {
            return paramsJsonModel.enableAndroid ?: true
        }
        return paramsJsonModel.enable ?: true
    }

    /**
     * Applies image-type function entries to one param. Each entry runs in its own try block, so a
     * failing entry is logged and the remaining entries still run.
     */
    private fun paramsFunctionSetImage(
        param: PEBaseParams,
        functionModels: List<PEParamsFunctionJsonModel>?,
        image: VFCBaseImage,
        needRelease: Boolean
    ) {
        functionModels?.forEach {
            try {
                when (it.name) {
                    // Only PEMixProgressParams react: they are re-enabled and given the image,
                    // while other param types ignore this entry without a log.
                    FunctionNameSetMaxEffectParams -> {
                        (param as? PEMixProgressParams)?.let { mixProgressParams ->
                            mixProgressParams.disable = false
                            mixProgressParams.setMaxEffectImage(image, false)
                        }
                    }
                    // Applies to any param type through its maskInput.
                    FunctionNameSetInputMaskImage -> {
                        it.params!![FunctionParamsNameChannelMode]
                        param.maskInput.setInputMaskImage(image, false)
                    }
                    else -> {
                        Log.e(TAG, "${param::class.java.simpleName}中找不到对应方法：${it.name}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "${param::class.java.simpleName}方法参数设置错误：${it.name}")
                Log.w(TAG, e)
            }
        }
        // When true, the image is released after this one list; setImage passes false because it
        // calls this up to three times with the same image and releases the image itself
        // afterwards.
        if (needRelease) {
            image.release()
        }
    }

    /**
     * Applies position-type function entries using the caller's x and y. Touch entries forward to
     * the AR gesture deliverer, setLuaPosition needs a key in params, and setUniformFloatArray
     * sends [x, y] as a two-element uniform. An entry whose param type does not match is ignored
     * without a log.
     */
    private fun paramsFunctionSetPosition(
        param: PEBaseParams,
        functionModels: List<PEParamsFunctionJsonModel>?,
        x: Float,
        y: Float
    ) {
        functionModels?.forEach {
            try {
                when (it.name) {
                    FunctionNameTouchesBegan -> {
                        (param as? PEARParams)?.getGestureDeliver()?.touchStart(x, y)
                    }
                    FunctionNameTouchesMoved -> {
                        (param as? PEARParams)?.getGestureDeliver()?.touchMove(x, y)
                    }
                    FunctionNameTouchesEnded -> {
                        (param as? PEARParams)?.getGestureDeliver()?.touchEnd(x, y)
                    }
                    FunctionNameSetLuaPosition -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            arParams.setLuaPosition(key, x, y)
                        }
                    }
                    // Missing keys fall back to type 0, name '', uniformType 1 and id -1; numeric
                    // values are read as Number and narrowed with toInt.
                    FunctionNameSetUniformFloatArray -> {
                        (param as? PEFilterGLParams)?.let { filterGl ->
                            val type = it.params!![FunctionParamsNameType] as? Int ?: 0
                            val name = it.params!![FunctionParamsNameName] as? String ?: ""
                            val uniformType =
                                it.params!![FunctionParamsNameUniformType] as? Number ?: 1
                            val id = it.params!![FunctionParamsNameId] as? Number ?: -1
                            filterGl.setUniformFloatArray(
                                type,
                                floatArrayOf(x, y),
                                id.toInt(),
                                name,
                                uniformType.toInt()
                            )
                        }
                    }
                    else -> {
                        Log.e(TAG, "${param::class.java.simpleName}中找不到对应方法：${it.name}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "${param::class.java.simpleName}方法参数设置错误：${it.name}")
                Log.w(TAG, e)
            }
        }
    }

    /**
     * Main dispatcher for function entries, used both during parsing and by the control setters.
     * During parsing, needReplaceSlideValue is false and values are taken literally; in the
     * control setters it is true and the control value is passed as replaceValue. Float targets
     * read replaceValue as Float and use 0 when it is a String, so a string control drives numeric
     * targets with 0.
     */
    private fun paramsFunctionSetValue(
        param: PEBaseParams,
        functionModels: List<PEParamsFunctionJsonModel>?,
        needReplaceSlideValue: Boolean = false,
        replaceValue: Any? = 0f
    ) {
        functionModels?.forEach {
            try {
                when (it.name) {
                    // Only PEFilterGLParams accept this entry; the value goes through
                    // expressionStrToFloat, for example a literal '0.5' at parse time or
                    // '{{f/value}}' under a slider.
                    FunctionNameSetUniformFloat -> {
                        (param as? PEFilterGLParams)?.let { filterGl ->
                            val type = it.params!![FunctionParamsNameType] as? Int ?: 0
                            val name = it.params!![FunctionParamsNameName] as? String ?: ""
                            val uniformType =
                                it.params!![FunctionParamsNameUniformType] as? Number ?: 1
                            val id = it.params!![FunctionParamsNameId] as? Number ?: -1
                            val value = it.params!![FunctionParamsNameValue].toString()
                            filterGl.setUniformFloat(
                                type,
                                expressionStrToFloat(
                                    value,
                                    replaceValue as? Float ?: 0f,
                                    needReplaceSlideValue
                                ),
                                id.toInt(),
                                name,
                                uniformType.toInt()
                            )
                        }
                    }
                    FunctionNameSetString -> {
                        (param as? PEARParams)?.let { arParams ->
                            val type = it.params!![FunctionParamsNameType] as Number
                            val value = it.params!![FunctionParamsNameValue].toString()
                            arParams.setString(
                                type.toInt(),
                                expressionStrToString(
                                    value,
                                    replaceValue,
                                    needReplaceSlideValue
                                )
                            )
                        }
                    }
                    FunctionNameAppendMakeup -> {
                        (param as? PEMakeupParams)?.let { makeupParams ->
                            val makeupType = it.params!![FunctionParamsNameMakeupType] as Number
                            val configPath = "" + it.params!![PropertyNameConfigPath]
                            makeupParams.appendMakeup(
                                makeupType.toInt(),
                                generateFullPath(configPath)
                            )
                        }
                    }
                    FunctionNameSetMakeupAlpha -> {
                        (param as? PEMakeupParams)?.let { makeupParams ->
                            val makeupType = it.params!![FunctionParamsNameMakeupType] as Number
                            val value = it.params!![FunctionParamsNameAlpha]!!.toString()
                            val alpha = expressionStrToFloat(
                                value,
                                replaceValue as? Float ?: 0f,
                                needReplaceSlideValue
                            )
                            makeupParams.setMakeupAlpha(makeupType.toInt(), alpha)
                        }
                    }
                    FunctionNameSetConfigPath -> {
                        (param as? PEARParams)?.let { arParams ->
                            val type = it.params!![FunctionParamsNameType] as Number
                            val configPath = materialDirPath + it.params!![PropertyNameConfigPath]
                            arParams.setConfigPath(type.toInt(), configPath)
                        }
                    }
                    // partType and paramFlag default to -1 and sliderKey to '' when absent; alpha
                    // follows the usual template rules.
                    FunctionNameSetAlpha -> {
                        (param as? PEARParams)?.let { arParams ->
                            val type = it.params!![FunctionParamsNameType] as Number
                            val alpha = it.params!![FunctionParamsNameAlpha].toString()
                            val partType =
                                it.params!![FunctionParamsNamePartType] as? Number ?: -1
                            val paramFlag =
                                it.params!![FunctionParamsNameParamFlag] as? Number ?: -1
                            val sliderKey = it.params!![FunctionParamsNameSliderKey] as? String ?: ""
                            arParams.setAlpha(
                                type.toInt(), expressionStrToFloat(
                                    alpha, replaceValue as? Float ?: 0f, needReplaceSlideValue
                                ),
                                partType.toInt(),
                                paramFlag.toInt(),
                                sliderKey
                            )
                        }
                    }
                    // The message value may be a template; under a string control, the control's
                    // text replaces the {{...}} block.
                    FunctionNamePostMessage -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val value = it.params!![FunctionParamsNameValue].toString()
                            arParams.postMessage(
                                key, expressionStrToString(
                                    value, replaceValue, needReplaceSlideValue
                                )
                            )
                        }
                    }
                    FunctionNameSetLayerNumber -> {
                        (param as? PEARParams)?.let { arParams ->
                            val type = it.params!![FunctionParamsNameType] as Number
                            val layerNum =
                                it.params!![FunctionParamsNameLayerNumber] as? Number ?: -1
                            val partType =
                                it.params!![FunctionParamsNamePartType] as? Number ?: -1
                            arParams.setLayerNumber(
                                type.toInt(),
                                layerNum.toInt(),
                                partType.toInt()
                            )
                        }
                    }
                    // Touch entries here take fixed coordinates from params, defaulting to 0,
                    // unlike paramsFunctionSetPosition, which uses the caller's x and y.
                    FunctionNameTouchesBegan -> {
                        (param as? PEARParams)?.let { arParams ->
                            val x = it.params!![FunctionParamsNameX] as? Number ?: 0f
                            val y = it.params!![FunctionParamsNameY] as? Number ?: 0f
                            arParams.getGestureDeliver().touchStart(x.toFloat(), y.toFloat())
                        }
                    }
                    FunctionNameTouchesMoved -> {
                        (param as? PEARParams)?.let { arParams ->
                            val x = it.params!![FunctionParamsNameX] as? Number ?: 0f
                            val y = it.params!![FunctionParamsNameY] as? Number ?: 0f
                            arParams.getGestureDeliver().touchMove(x.toFloat(), y.toFloat())
                        }
                    }
                    FunctionNameTouchesEnded -> {
                        (param as? PEARParams)?.let { arParams ->
                            val x = it.params!![FunctionParamsNameX] as? Number ?: 0f
                            val y = it.params!![FunctionParamsNameY] as? Number ?: 0f
                            arParams.getGestureDeliver().touchEnd(x.toFloat(), y.toFloat())
                        }
                    }
                    FunctionNameSetLuaPosition -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val x = it.params!![FunctionParamsNameX] as? Number ?: 0f
                            val y = it.params!![FunctionParamsNameY] as? Number ?: 0f
                            arParams.setLuaPosition(key, x.toFloat(), y.toFloat())
                        }
                    }
                    // A non-string value becomes '', and setLuaSwitchValue below likewise treats a
                    // non-boolean as false; neither value goes through the template evaluator.
                    FunctionNameSetLuaStringValue -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val value = it.params!![FunctionParamsNameValue] as? String
                            arParams.setLuaStringValue(key, value ?: "")
                        }
                    }
                    FunctionNameSetLuaSwitchValue -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val value = it.params!![FunctionParamsNameValue] as? Boolean ?: false
                            arParams.setLuaSwitchValue(key, value)
                        }
                    }
                    FunctionNameSetLuaSliderValue -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val value = it.params!![FunctionParamsNameValue].toString()
                            arParams.setLuaSliderValue(
                                key,
                                expressionStrToFloat(
                                    value,
                                    replaceValue as? Float ?: 0f,
                                    needReplaceSlideValue
                                )
                            )
                        }
                    }
                    // Each channel is its own template or literal, and a template that cannot be
                    // evaluated gives -1 for that channel rather than 0.
                    FunctionNameSetLuaColorInfo -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val red = expressionStrToFloat(
                                it.params!![FunctionParamsNameRed].toString(),
                                replaceValue as? Float ?: 0f,
                                needReplaceSlideValue,
                                -1f
                            )
                            val green = expressionStrToFloat(
                                it.params!![FunctionParamsNameGreen].toString(),
                                replaceValue as? Float ?: 0f,
                                needReplaceSlideValue,
                                -1f
                            )
                            val blue = expressionStrToFloat(
                                it.params!![FunctionParamsNameBlue].toString(),
                                replaceValue as? Float ?: 0f,
                                needReplaceSlideValue,
                                -1f
                            )
                            arParams.setLuaColorInfo(key, red, green, blue)
                        }
                    }
                    // Reads h, s and v into the red, green and blue locals and passes them on in
                    // that order.
                    FunctionNameSetLuaColorHsvInfo -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val red = expressionStrToFloat(
                                it.params!![FunctionParamsNameHue].toString(),
                                replaceValue as? Float ?: 0f,
                                needReplaceSlideValue,
                                -1f
                            )
                            val green = expressionStrToFloat(
                                it.params!![FunctionParamsNameStauration].toString(),
                                replaceValue as? Float ?: 0f,
                                needReplaceSlideValue,
                                -1f
                            )
                            val blue = expressionStrToFloat(
                                it.params!![FunctionParamsNameCValue].toString(),
                                replaceValue as? Float ?: 0f,
                                needReplaceSlideValue,
                                -1f
                            )
                            arParams.setLuaColorHsvInfo(key, red, green, blue)
                        }
                    }
                    // Opacity and alpha are literal numbers rather than templates, defaulting to 1
                    // when missing or non-numeric.
                    FunctionNameSetLuaColorOpacity -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val alpha = it.params!![FunctionParamsNameValue] as? Number ?: 1f
                            arParams.setLuaColorOpacity(key, alpha.toFloat())
                        }
                    }
                    FunctionNameSetLuaColorAlpha -> {
                        (param as? PEARParams)?.let { arParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val alpha = it.params!![FunctionParamsNameAlpha] as? Number ?: 1f
                            arParams.setLuaColorAlpha(key, alpha.toFloat())
                        }
                    }
                    // The nested p map is serialized back to JSON and parsed as a full params
                    // entry, so it passes through isParamsEnable and parseParams and is also
                    // registered in paramsMap under its own paramsId, where controls can reach it.
                    // If parsing yields null, maskParams keeps its previous value.
                    FunctionNameSetMaskParams -> {
                        (param as? PECutoutParams)?.let { cutoutParams ->
                            it.params!![FunctionParamsNameP].let { maskParams ->
                                if (maskParams is Map<*, *>) {
                                    val maskParamsJsonModel = GsonUtils.fromJsonNoException<PEParamsJsonModel>(
                                        GsonUtils.getInstance().toJson(maskParams),
                                        PEParamsJsonModel::class.java
                                    )
                                    (parseParams(maskParamsJsonModel)?.let { newParams ->
                                        cutoutParams.maskParams = newParams
                                    })
                                }
                            }
                        }
                    }
                    // Builds a child param from the nested p map in the same way as setMaskParams.
                    // Mix-progress and mix-mask params keep their children in a PEGroupParams
                    // under maxEffectParams and refresh that group with updateEffect, while frame
                    // params receive a new list.
                    FunctionNameAddParams -> {
                        (param as? PEMixProgressParams)?.let { mixParams ->
                            (it.params!![FunctionParamsNameP]).let { params ->
                                if (params is Map<*, *>) {
                                    parseParams(
                                        GsonUtils.fromJsonNoException(
                                            GsonUtils.getInstance().toJson(params),
                                            PEParamsJsonModel::class.java
                                        )
                                    )?.let { newParams ->
                                        if (mixParams.maxEffectParams !is PEGroupParams) {
                                            // Any maxEffectParams that is not a group is discarded
                                            // and replaced by an empty group before the child is
                                            // added.
                                            mixParams.maxEffectParams = PEGroupParams()
                                        }
                                        (mixParams.maxEffectParams as? PEGroupParams)?.let { unityParams ->
                                            unityParams.paramsArray.add(newParams)
                                            unityParams.updateEffect()
                                        }
                                    }
                                }
                            }
                        }
                        (param as? PEFrameParams)?.let { frameParam ->
                            (it.params!![FunctionParamsNameP]).let { params ->
                                if (params is Map<*, *>) {
                                    parseParams(
                                        GsonUtils.fromJsonNoException(
                                            GsonUtils.getInstance().toJson(params),
                                            PEParamsJsonModel::class.java
                                        )
                                    )?.let { newParams ->
                                        val paramsArray = frameParam.paramsArray.toMutableList()
                                        paramsArray.add(newParams)
                                        frameParam.paramsArray = paramsArray
                                    }
                                }
                            }
                        }
                        (param as? PEMixMaskParams)?.let { mixParams ->
                            (it.params!![FunctionParamsNameP]).let { params ->
                                if (params is Map<*, *>) {
                                    parseParams(
                                        GsonUtils.fromJsonNoException(
                                            GsonUtils.getInstance().toJson(params),
                                            PEParamsJsonModel::class.java
                                        )
                                    )?.let { newParams ->
                                        if (mixParams.maxEffectParams !is PEGroupParams) {
                                            mixParams.maxEffectParams = PEGroupParams()
                                        }
                                        (mixParams.maxEffectParams as? PEGroupParams)?.let { unityParams ->
                                            unityParams.paramsArray.add(newParams)
                                            unityParams.updateEffect()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    FunctionNameSetImagePathOfRatio -> {
                        (param as? PERatioFrameParams)?.let { ratioFrameParams ->
                            val key = it.params!![FunctionParamsNameKey] as String
                            val imagePath =
                                materialDirPath + it.params!![PropertyNameImagePath]
                            ratioFrameParams.setImagePathOfRatio(key, imagePath)
                        }
                    }
                    FunctionNameSetSingleResourcePath -> {
                        (param as? PEOilPaintParams)?.let { oilPaintParams ->
                            val index = it.params!![FunctionParamsNameIndex] as Number
                            val path = materialDirPath + it.params!![FunctionParamsNamePath]
                            oilPaintParams.setSingleResourcePath(index.toInt(), path)
                        }
                    }
                    // The two mask-output entries apply to any param type; a missing value gives
                    // false and 0 respectively.
                    FunctionNameSetMaskOutputIsReverse -> {
                        val isReverse = it.params!![FunctionParamsNameValue] as? Boolean ?: false
                        param.maskOutput.isReverse = isReverse
                    }
                    FunctionNameSetMaskOutputBlurRadius -> {
                        val value = it.params!![FunctionParamsNameValue] as? Number ?: 0
                        param.maskOutput.maskBlurRadius = value.toFloat()
                    }
                    // type is used as an index into VFCDRTypeEnum.values(), that is, as an
                    // ordinal; an index outside the enum throws and is logged like any other bad
                    // entry.
                    FunctionNameNeedDetect -> {
                        val value = it.params!![FunctionParamsNameType] as Number
                        val isNeed = it.params!![FunctionParamsNameIsNeed] as Boolean
                        // 强制使用人像抠图时，将检测类型 12 替换为 59
                        if (value.toInt() == 12 && aiUseHumanMattingForce) {
                            val newAiHumanValue = 59
                            param.setNeedDetectResult(VFCDRTypeEnum.values()[newAiHumanValue], isNeed)
                        } else {
                            param.setNeedDetectResult(VFCDRTypeEnum.values()[value.toInt()], isNeed)
                        }
                    }
                    else -> {
                        Log.e(TAG, "${param::class.java.simpleName}中找不到对应方法：${it.name}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "${param::class.java.simpleName}方法参数设置错误：${it.name}")
                Log.w(TAG, e)
            }
        }
    }

    /**
     * Sets Kotlin properties named in the JSON map through reflection. Each key is looked up among
     * all members of the runtime class, and only mutable properties of type Float, Int, Long,
     * String or Boolean are set; other types, and non-property members with that name, are skipped
     * without a log. An unknown name is logged. Values arrive as strings and are converted per
     * type, optionally through the template evaluator.
     */
    private fun paramsSetProperty(
        param: PEBaseParams,
        propertyMap: Map<String, String>?,
        needReplaceValue: Boolean = false,
        replaceValue: Any? = 0f
    ) {
        propertyMap?.forEach {
            val propertyName = it.key
            val property = param::class.members.find { m -> m.name == propertyName }
            if (property != null) {
                try {
                    (property as? KMutableProperty<*>)?.let { kProperty ->
                        when (kProperty.returnType.classifier) {
                            Float::class -> {
                                kProperty.setter.call(
                                    param,
                                    expressionStrToFloat(
                                        it.value,
                                        replaceValue as? Float ?: 0f,
                                        needReplaceValue
                                    )
                                )
                            }
                            // Int values go through float evaluation, and toInt truncates toward
                            // zero, so '3.7' sets 3 and '-1.5' sets -1.
                            Int::class -> {
                                kProperty.setter.call(
                                    param,
                                    expressionStrToFloat(
                                        it.value,
                                        replaceValue as? Float ?: 0f,
                                        needReplaceValue
                                    ).toInt()
                                )
                            }
                            // Plain Long text is parsed with toLong directly, so '3.0' throws and
                            // is logged; templates are evaluated as floats first.
                            Long::class -> {
                                kProperty.setter.call(
                                    param,
                                    if (needReplaceValue) expressionStrToFloat(
                                        it.value,
                                        replaceValue as? Float ?: 0f,
                                        true
                                    ).toLong() else it.value.toLong()
                                )
                            }
                            // Strings are templated first, and then path-type names are resolved;
                            // for lutPath 'lut/a.png' with materialDirPath '/m/', the setter
                            // receives '/m/lut/a.png'.
                            String::class -> {
                                // 以下属性的值转换为完整路径
                                var value = expressionStrToString(
                                    it.value,
                                    replaceValue,
                                    needReplaceValue
                                )
                                when (property.name) {
                                    PropertyNameConfigPath,
                                    PropertyNameImagePath,
                                    PropertyNameTemplateConfigPath,
                                    PropertyNameFontPath,
                                    PropertyNameAnattaParameterConfigPath,
                                    PropertyNameBundleRelativePath,
                                    PropertyNamePublicConfigPath,
                                    PropertyNameDehazeConfigPath,
                                    PropertyNameColorDodgeImagePath,
                                    PropertyNameLaughLinePath,
                                    PropertyNameTexturePath,
                                    PropertyNameTextureConfigPath,
                                    PropertyNameGradientConfigPath,
                                    PropertyNameModelPath,
                                    PropertyNameKernelPath,
                                    PropertyNameLutPath,
                                    PropertyNameLuaPath,
                                    PropertyNameMaskPath,
                                    PropertyNameDetectModelPath,
                                    PropertyNamePostModelPath,
                                    PropertyNameSingleModelPath,
                                    PropertyNameOriginImagePath,
                                    PropertyNameFacialMaskPath,
                                    PropertyNameColorConfigPath,
                                    PropertyNameTextFontCustomText,
                                    PropertyNameBlendResDir,
                                    PropertyNameMaterialPath,
                                    PropertyNameResFolderPath,
                                    PropertyNameConfigurationDir,
                                    PropertyNameDefaultMaskPath,
                                    PropertyNameReshapePath,
                                    PropertyNameSkinBlanceModelPath,
                                    PropertyNameDefaultFontLibraryPath,
                                    PropertyNameArPublicConfigPath -> {
                                        value = generateFullPath(value)
                                    }
                                }
                                kProperty.setter.call(param, value)
                            }
                            // Under a switch control replaceValue is 1 or 0, so a template such as
                            // '{{b/value > 0}}' can follow the switch.
                            Boolean::class -> {
                                kProperty.setter.call(
                                    param,
                                    expressionStrToBoolean(
                                        it.value,
                                        replaceValue as? Float ?: 0f,
                                        needReplaceValue
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "${param::class.java.simpleName}参数设置错误：${it.key}")
                    Log.w(TAG, e)
                }
            } else {
                Log.e(TAG, "${param::class.java.simpleName}中找不到对应的属性：${it.key}")
            }
        }
    }

    /**
     * Splits a template into prefix, expression and postfix. For 'setMakeup: {{f/value / 2}} aa',
     * the prefix is 'setMakeup: ', the inner text is 'f/value / 2', the type letter is f, the
     * expression is 'value / 2' and the postfix is ' aa'; only the first '/' separates the type,
     * so later slashes stay in the expression.
     */
    private fun parseExpressValueString(str: String): ExpressionModel? {
        // replace faceId
        val string = str.replace(SliderValueFaceIdPlaceHolder, selectFaceId.toString())
        val startIndex = string.indexOf(SliderValuePreFix)
        val endIndex = string.indexOf(SliderValuePostFix)
        // The first '}}' is used even when it comes before the first '{{', and in that case the
        // string is rejected.
        if (startIndex < 0 || endIndex < 0 || startIndex >= endIndex) {// 找不到表达式
            Log.e(TAG, "$str 解析失败，未找到表达式。")
            return null
        }
        val prefixStr = string.substring(0, startIndex)
        val postfixStr = string.substring(endIndex + SliderValuePostFix.length)
        val exStrAndValueTypeChar =
            string.substring(startIndex + SliderValuePreFix.length, endIndex)
        val flagIndex = exStrAndValueTypeChar.indexOf('/')

        // flagIndex 0 means nothing comes before '/', as in '{{/value}}', and it yields null just
        // like a missing slash.
        if (flagIndex > 0) {
            val valueTypeStr = exStrAndValueTypeChar.substring(0, flagIndex).trim()
            var valueClassType: Class<*>? = null
            // An unknown letter leaves valueClassType null but still returns a model; the callers
            // in this class read only the expression, prefix and postfix fields.
            when (valueTypeStr) {
                "b" -> {
                    valueClassType = Boolean::class.java
                }
                "f" -> {
                    valueClassType = Float::class.java
                }
                "i" -> {
                    valueClassType = Int::class.java
                }
                "s" -> {
                    valueClassType = String::class.java
                }
            }
            // The first field holds the string after faceId substitution, not the original input.
            return ExpressionModel(
                string,
                exStrAndValueTypeChar.substring(flagIndex + 1),
                prefixStr,
                postfixStr,
                valueClassType
            )
        }
        return null
    }
    // endregion

    private fun parseParams(paramsJsonModel: PEParamsJsonModel?): PEBaseParams? {
        // Builds one param from its JSON entry; a disabled entry or any exception gives null, and
        // on failure nothing is stored in paramsMap.
        paramsJsonModel ?: return null
        if (!isParamsEnable(paramsJsonModel)) {
            return null
        }
        try {
            paramsIdArray.add(paramsJsonModel.paramsId)
            // The JSON name is a simple class name in this package, created through its
            // no-argument constructor; a missing class or constructor throws and is logged.
            val paramClass = Class.forName(PackagePrefix + paramsJsonModel.name).newInstance()
            val param = paramClass as PEBaseParams
            // Device-wide settings are applied before the JSON properties, so a JSON property with
            // the same name overrides them.
            if (param is PEARParams) {
                param.publicConfigPath = arPublicConfigPath
                param.useHumanMattingForce = arUseHumanMattingForce
            } else if (param is PERtEffectParams) {
                param.deviceType = rteffectDeviceType
            }
            // Lists apply in the order common, Android, then AndroidLow on low devices, so a later
            // list overrides an earlier value for the same property; all properties are set before
            // any function entry runs.
            paramsSetProperty(param, paramsJsonModel.property)
            paramsSetProperty(param, paramsJsonModel.propertyAndroid)
            if (isLowDevice) {
                paramsSetProperty(param, paramsJsonModel.propertyAndroidLow)
            }
            paramsFunctionSetValue(param, paramsJsonModel.function)
            paramsFunctionSetValue(param, paramsJsonModel.functionAndroid)
            if (isLowDevice) {
                paramsFunctionSetValue(param, paramsJsonModel.functionAndroidLow)
            }

            // The param is registered only after every list has been applied; an entry whose
            // paramsId is already present replaces the earlier one in the map.
            paramsMap[paramsJsonModel.paramsId] = param
            paramsFaceIDEnableMap[paramsJsonModel.paramsId] = paramsJsonModel.faceIDEnable ?: true
            return param
        } catch (e: Exception) {
            Log.w(TAG, e)
        }
        return null
    }

    /**
     * Reads the whole text from an asset or a file using the platform default charset. Line breaks
     * are dropped, so lines are joined end to end, which JSON tolerates as long as no string
     * literal spans lines. On an IOException, the stack trace is printed and whatever was read so
     * far is returned, possibly empty.
     */
    private fun readTextFile(filePath: String, isAssets: Boolean): String {
        val fileContent = StringBuffer()
        var reader: BufferedReader? = null
        var isReader: InputStreamReader? = null
        var inputStream: InputStream? = null
        try {
            inputStream = if (isAssets) AppContextHolder.context.assets.open(filePath)
            else FileInputStream(File(filePath))
            isReader = InputStreamReader(inputStream, Charset.defaultCharset())
            reader = BufferedReader(isReader)
            var line = reader.readLine()
            while (line != null) {
                fileContent.append(line)
                line = reader.readLine()
            }
            reader.close()
            isReader.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
                isReader?.close()
                inputStream?.close()
            } catch (e: IOException) {
                // 关闭失败时忽略
            }
        }
        return fileContent.toString()
    }

    /**
     * Rebuilds everything from configPath: clears the id list, both maps and the inherited
     * paramsArray, then reads the text, checks the version and parses each top-level entry in JSON
     * order. Nested entries created by addParams or setMaskParams land only in paramsMap and in
     * their owner, not in paramsArray.
     */
    fun parse() {
        paramsIdArray.clear()
        paramsMap.clear()
        paramsFaceIDEnableMap.clear()
        paramsArray.clear()
        // A path that does not exist on disk is tried as an asset path instead.
        if (File(configPath).exists()) {
            readTextFile(configPath, false)
        } else {
            readTextFile(configPath, true)
        }?.let {
            presetJsonModel =
                GsonUtils.fromJsonNoException(it, PEPresetJsonModel::class.java) as? PEPresetJsonModel
            // A missing or too-new version stops here with paramsArray empty and the model kept,
            // so controls find no params to act on and the face id is not reapplied.
            if (!checkVersion(presetJsonModel?.version)) {
                Log.e(TAG, "${presetJsonModel?.version} 版本检测错误，跳过解析！")
                return
            }
            // 解析每个param
            presetJsonModel?.params?.forEach {
                // Entries that are disabled or fail to build are left out of paramsArray.
                parseParams(it)?.let { param ->
                    paramsIdArray.add(it.paramsId)
                    paramsArray.add(param)
                }
            }
        }
        // The self-assignment runs the selectFaceId setter, so the freshly built params get the
        // current face id.
        selectFaceId = selectFaceId
    }

    /**
     * Feeds an image to every param listed under key in inputImageControl, skipping unknown ids.
     * When needRelease is true, the image is released once at the end, even when the key has no
     * entries.
     */
    fun setImage(key: String, image: VFCBaseImage, needRelease: Boolean) {
        presetJsonModel?.inputImageControl?.get(key)?.forEach {
            val param = paramsMap[it.paramsId] ?: return@forEach
            paramsFunctionSetImage(param, it.function, image, false)
            paramsFunctionSetImage(param, it.functionAndroid, image, false)
            if (isLowDevice) {
                paramsFunctionSetImage(param, it.functionAndroidLow, image, false)
            }
        }
        if (needRelease) {
            image.release()
        }
    }

    /**
     * Sends a position to every param listed under key; unlike the slider, string and switch
     * setters, no updateEffect call follows.
     */
    fun setPosition(key: String, x: Float, y: Float) {
        val array = presetJsonModel?.positionControl?.get(key) ?: return
        array.forEach {
            val param = paramsMap[it.paramsId] ?: return@forEach
            paramsFunctionSetPosition(param, it.function, x, y)
            paramsFunctionSetPosition(param, it.functionAndroid, x, y)
            if (isLowDevice) {
                paramsFunctionSetPosition(param, it.functionAndroidLow, x, y)
            }
        }
    }

    /**
     * Replays the control entries for key, with value as the template variable: properties first,
     * then function entries, then updateEffect on that param. A param listed twice under the same
     * key is updated twice.
     */
    fun setSliderValue(key: String, value: Float) {
        val array = presetJsonModel?.sliderControl?.get(key) ?: return
        array.forEach {
            val param = paramsMap[it.paramsId] ?: return@forEach
            paramsSetProperty(param, it.property, true, value)
            paramsSetProperty(param, it.propertyAndroid, true, value)
            if (isLowDevice) {
                paramsSetProperty(param, it.propertyAndroidLow, true, value)
            }
            paramsFunctionSetValue(param, it.function, true, value)
            paramsFunctionSetValue(param, it.functionAndroid, true, value)
            if (isLowDevice) {
                paramsFunctionSetValue(param, it.functionAndroidLow, true, value)
            }
            param.updateEffect()
        }
    }

    /**
     * Follows the same flow as setSliderValue, but value is a String: string templates get it
     * inserted verbatim, while Float, Int, Long and Boolean targets evaluate their templates with
     * value 0.
     */
    fun setString(key: String, value: String) {
        val array = presetJsonModel?.stringControl?.get(key) ?: return
        array.forEach {
            val param = paramsMap[it.paramsId] ?: return@forEach
            paramsSetProperty(param, it.property, true, value)
            paramsSetProperty(param, it.propertyAndroid, true, value)
            if (isLowDevice) {
                paramsSetProperty(param, it.propertyAndroidLow, true, value)
            }
            paramsFunctionSetValue(param, it.function, true, value)
            paramsFunctionSetValue(param, it.functionAndroid, true, value)
            if (isLowDevice) {
                paramsFunctionSetValue(param, it.functionAndroidLow, true, value)
            }
            param.updateEffect()
        }
    }

    fun setSwitchValue(key: String, value: Boolean) {
        // The switch becomes 1 or 0, and then the slider flow runs with that number.
        val floatVal = if (value) 1f else 0f
        val array = presetJsonModel?.switchControl?.get(key) ?: return
        array.forEach {
            val param = paramsMap[it.paramsId] ?: return@forEach
            paramsSetProperty(param, it.property, true, floatVal)
            paramsSetProperty(param, it.propertyAndroid, true, floatVal)
            if (isLowDevice) {
                paramsSetProperty(param, it.propertyAndroidLow, true, floatVal)
            }
            paramsFunctionSetValue(param, it.function, true, floatVal)
            paramsFunctionSetValue(param, it.functionAndroid, true, floatVal)
            if (isLowDevice) {
                paramsFunctionSetValue(param, it.functionAndroidLow, true, floatVal)
            }
            param.updateEffect()
        }
    }

    private external fun nCalculateBoolExpression(
        expression: String,
        varName: String,
        varValue: Float
    ): Boolean

    private external fun nCalculateFloatExpression(
        expression: String,
        varName: String,
        varValue: Float
    ): Float

    /**
     * Logs results for sample templates evaluated with value 80, including malformed ones and ones
     * naming a variable other than value, so the log shows how the evaluator and the fallbacks
     * handle them.
     */
    private fun testParse() {
        val floatExpressions = arrayOf(
            "{{f/value / 2}}",
            "{{f/1 + value * 2.0f}}",
            "{{f/value */ 2.0f}}",
            "{{f/val * 2}}"
        )
        for (ex in floatExpressions) {
            Log.v(TAG, "test:{$ex} = ${expressionStrToFloat(ex, 80f, true)}")
        }
        val boolExpressions = arrayOf(
            "{{b/value > 0f}}",
            "{{b/value == true}}",
            "{{b/value */ 2.0f}}",
            "{{b/val */ f}}"
        )
        for (ex in boolExpressions) {
            Log.v(TAG, "test:{$ex} = ${expressionStrToBoolean(ex, 80f, true)}")
        }
        val stringExpressions = arrayOf(
            "setMakeup: {{f/value / 2}} aa",
            "setMakeup: {{f/1 + value * 2.0f}}",
            "{{f/value */ 2.0f}}",
            "{{f/val * 2}}"
        )
        for (ex in stringExpressions) {
            Log.v(TAG, "test:{$ex} = ${expressionStrToString(ex, 80f, true)}")
        }
    }

    override fun updateEffect() {
        super.updateEffect()
        prepare()
    }
}
