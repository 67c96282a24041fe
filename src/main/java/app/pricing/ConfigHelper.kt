package app.pricing

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.internal.LinkedTreeMap
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * Credit (meidou) icons of the window configs and image loading with a placeholder.
 */
object ConfigHelper {
    /** Other icon sizes to fall back on, nearest size first, for each icon key. */
    @JvmField
    val iconSList = listOf("meidouIcon", "meidouIconM", "meidouIconL", "meidouIconXL")
    @JvmField
    val iconMList = listOf("meidouIcon", "meidouIconL", "meidouIconS", "meidouIconXL")
    @JvmField
    val iconLList = listOf("meidouIconXL", "meidouIconM", "meidouIcon", "meidouIconS")
    @JvmField
    val iconXLList = listOf("meidouIconL", "meidouIconM", "meidouIcon", "meidouIconS")

    /** Fills a blank icon entry of a server config with the first non-blank one of [fallbackKeys]. */
    @JvmStatic
    fun fillIconFallbacks(config: Any?, key: String, fallbackKeys: List<String>) {
        @Suppress("UNCHECKED_CAST")
        val map = config as? LinkedTreeMap<String, Any> ?: return
        if (map[key]?.toString().isNullOrBlank()) {
            fallbackKeys.firstNotNullOfOrNull { map[it]?.toString()?.takeIf(String::isNotBlank) }?.let { map[key] = it }
        }
    }

    /** The credit icon of a window: the plain icon, else the first other size that is set. */
    @JvmStatic
    fun getMeidouIcon(config: MTSubWindowConfigForServe?): String {
        if (config == null) return ""
        return listOf(config.meidouIcon, config.meidouIconM, config.meidouIconL, config.meidouIconXL, config.meidouIconS)
            .firstOrNull { it.isNotBlank() }.orEmpty()
    }

    @JvmStatic
    fun buildIconUrl(config: MTSubWindowConfigForServe?): String = getMeidouIcon(config)

    @JvmStatic
    fun toConfigString(config: MTSubWindowConfigForServe?): String = getMeidouIcon(config)

    /** Loads [url] into the view; a blank URL shows [placeholderRes] (when not 0) instead. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView?, url: String, placeholderRes: Int = 0) {
        if (view == null) return
        if (url.isBlank()) {
            if (placeholderRes != 0) view.setImageResource(placeholderRes)
            return
        }
        val request = Glide.with(view).load(url)
        if (placeholderRes != 0) request.placeholder(placeholderRes).error(placeholderRes).into(view)
        else request.into(view)
    }

    @JvmStatic
    fun loadIcon(view: ImageView?, url: String, placeholderRes: Int) = loadImage(view, url, placeholderRes)

    @JvmStatic
    fun loadImageWithPlaceholder(view: ImageView?, url: String, placeholderRes: Int) = loadImage(view, url, placeholderRes)

    @JvmStatic
    fun loadMeidouIcon(view: ImageView?, url: String, placeholderRes: Int) = loadImage(view, url, placeholderRes)
}
