package app.vector.xml

import android.content.res.TypedArray
import androidx.annotation.StyleableRes
import org.xmlpull.v1.XmlPullParser
import androidx.core.content.res.TypedArrayUtils as TypedArrayHelper

/**
 * Accumulates changing-configuration flags in config across every read made through this parser.
 */
internal data class AndroidVectorParser(val xmlParser: XmlPullParser, var config: Int = 0) {

    /**
     * Reads the [attr] attribute and returns the value is found or the [default] value
     * if the attribute is not present or cannot be read.
     */
    fun TypedArray.readFloat(attr: String, @StyleableRes index: Int, default: Float): Float {
        // An attribute missing from the parser yields default, even if the typed array holds a
        // value at index.
        val value = if (TypedArrayHelper.hasAttribute(xmlParser, attr)) {
            getFloat(index, default)
        } else {
            default
        }
        // Flags are merged even when the default is returned.
        addConfigChanges(changingConfigurations)
        return value
    }

    /**
     * The [ActivityInfo] config flags that can change while parsing and should
     * invalidate any caches that depend on the parsed value.
     *
     * @see TypedArray.getChangingConfigurations
     */
    fun addConfigChanges(config: Int) {
        // A bitwise OR only adds flags; nothing here ever clears them.
        this.config = this.config or config
    }
}
