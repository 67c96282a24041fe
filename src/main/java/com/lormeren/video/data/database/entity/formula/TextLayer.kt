/*
 * Holds one text layer's styling, text, layout and animation settings as a Gson-mapped record in
 * which every field is nullable, so a key absent from the JSON stays null. The font id is stored
 * raw and passed through replaceVC2BV each time it is read.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.lormeren.video.utils.replaceVC2BV
import com.google.gson.annotations.SerializedName

@Keep
data class TextLayer(

    var alpha: Float? = null,

    val backgroundAlpha: Float? = null,

    val backgroundColor: String? = null,

    val backgroundColorEdge: Float? = null,

    var backgroundEnable: Boolean? = null,

    var backgroundHidden: Boolean? = null,

    val backgroundLayerCornerRadius: Float? = null,

    val brightness: Double? = null,

    var color: String? = null,

    val fontAssetId: String? = null,

    val fontConfigPath: String? = null,

    @SerializedName("fontId")
    private var _fontId: String? = null,

    var fontSize: Float? = null,

    val glowAlpha: Float? = null,

    val glowBlurIntensity: Float? = null,

    val glowColor: String? = null,

    var glowEnable: Boolean? = null,

    var glowHidden: Boolean? = null,

    val glowStrokeWidth: Float? = null,

    val hollowAlpha: Float? = null,

    val hollowColor: String? = null,

    val hollowEnable: Boolean? = null,

    val hollowHidden: Boolean? = null,

    val hollowWidth: Float? = null,

    var horizontalAlignment: Int? = null,

    val hue: Double? = null,

    var isBold: Boolean? = null,

    var isItalic: Boolean? = null,

    var isPreset: Boolean? = null,

    var isStrikeThrough: Boolean? = null,

    var isUnderline: Boolean? = null,

    var isVertical: Boolean? = null,

    var layerId: Int? = null,

    var lineSpacing: Float? = null,

    val openingAnimation: Animation? = null,

    val endingAnimation: Animation? = null,

    val loopingAnimation: Animation? = null,

    val groupAnimation: Animation? = null,

    val needPlaceholderText: Boolean? = null,

    val originText: String? = null,

    val saturation: Double? = null,

    val shadowAlpha: Float? = null,

    val shadowAngle: Float? = null,

    val shadowBlurRadius: Float? = null,

    val shadowColor: String? = null,

    var shadowEnable: Boolean? = null,

    var shadowHidden: Boolean? = null,

    val shadowOffset: Float? = null,

    val strokeAlpha: Float? = null,

    val strokeColor: String? = null,

    var strokeEnable: Boolean? = null,

    var strokeHidden: Boolean? = null,

    val strokeWidth: Float? = null,

    var text: String? = null,

    var textAlpha: Float? = null,

    val textColorHidden: Boolean? = null,

    var verticalAlignment: Int? = null,

    var wordSpacing: Float? = null,

    ) {
    // Declared in the body and marked transient, so Gson neither reads nor writes it, and the data
    // class's equals, hashCode and copy ignore it.
    @Transient
    var fontEntity: TextFontEntity? = null

    // Reads go through replaceVC2BV on every access, so the stored value is never rewritten.
    // Equality and serialization still see the unconverted _fontId under the JSON key "fontId".
    var fontId: String?
        get() = _fontId?.replaceVC2BV()
        set(value) {
            // Stores the value exactly as given. Any conversion is applied only when the getter
            // reads it back.
            this._fontId = value
        }
}
