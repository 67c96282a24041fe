package ui

/** The app's outline that packs a width and a height into one long, as IntSize does (width in the high 32 bits). */
object AlertDialogUpdate {
    @JvmStatic
    fun pack(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)
}
