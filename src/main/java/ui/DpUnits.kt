package ui

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp

/**
 * Text sizes in sp for the composables; from Java each one is the packed TextUnit as a long.
 * The (value, unitType) forms take the raw unit type of a packed TextUnit (0x1_0000_0000 is sp).
 */
object DpUnits {
    @JvmStatic @JvmName("sp") fun sp(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("sp") fun sp(value: Float): TextUnit = value.sp
    @JvmStatic @JvmName("sp") fun sp(value: Double): TextUnit = value.sp
    @JvmStatic @JvmName("getSp") fun getSp(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("textSize") fun textSize(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("fontSize") fun fontSize(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("of") fun of(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("unit") fun unit(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("fromInt") fun fromInt(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("dp") fun dp(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("toDp") fun toDp(value: Int): TextUnit = value.sp
    @JvmStatic @JvmName("toPx") fun toPx(value: Int): TextUnit = value.sp

    @JvmStatic @JvmName("pack") fun pack(value: Float, unitType: Long): TextUnit = TextUnit(value, TextUnitType(unitType))
    @JvmStatic @JvmName("textSize") fun textSize(value: Float, unitType: Long): TextUnit = pack(value, unitType)
    @JvmStatic @JvmName("textUnit") fun textUnit(value: Float, unitType: Long): TextUnit = pack(value, unitType)
    @JvmStatic @JvmName("toSp") fun toSp(value: Float, unitType: Long): TextUnit = pack(value, unitType)
}
