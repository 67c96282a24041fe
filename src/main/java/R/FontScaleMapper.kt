package R

/** Converts text sizes between sp and dp for one font scale, in both directions. */
internal interface FontScaleMapper {
    fun dpToSp(dp: Float): Float

    fun spToDp(sp: Float): Float
}
