package ui

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp

/**
 * Text sizes in sp for the composables; from Java each one is the packed TextUnit as a long.
 * The (value, unitType) forms take the raw unit type of a packed TextUnit (0x1_0000_0000 is sp).
 */
object DpUnits {
    @JvmStatic fun sp(value: Int): TextUnit = value.sp
    @JvmStatic fun sp(value: Float): TextUnit = value.sp
    @JvmStatic fun sp(value: Double): TextUnit = value.sp
    @JvmStatic fun getSp(value: Int): TextUnit = value.sp
    @JvmStatic fun textSize(value: Int): TextUnit = value.sp
    @JvmStatic fun fontSize(value: Int): TextUnit = value.sp
    @JvmStatic fun of(value: Int): TextUnit = value.sp
    @JvmStatic fun unit(value: Int): TextUnit = value.sp
    @JvmStatic fun fromInt(value: Int): TextUnit = value.sp
    @JvmStatic fun dp(value: Int): TextUnit = value.sp
    @JvmStatic fun toDp(value: Int): TextUnit = value.sp
    @JvmStatic fun toPx(value: Int): TextUnit = value.sp

    @JvmStatic fun pack(value: Float, unitType: Long): TextUnit = TextUnit(value, TextUnitType(unitType))
    @JvmStatic fun textUnit(value: Float, unitType: Long): TextUnit = pack(value, unitType)
    @JvmStatic fun toSp(value: Float, unitType: Long): TextUnit = pack(value, unitType)
}
