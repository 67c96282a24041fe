package androidx.compose.ui.text

/**
 * A holder of one object, here the open cache file (a RandomAccessFile) that the cache links of a
 * video share; a is null until the file is opened and after it is closed. Lock on the holder while
 * using a.
 */
class t_2 {
    @JvmField
    var a: Any? = null
}
