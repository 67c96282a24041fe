package page

import androidx.annotation.DrawableRes
import com.lormeren.video.R
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

/**
 * An entry of the AI-background recommendation row, and what a tap on it asks for: the album entry
 * opens [Album.destination], a preset [Prompt] fills in its background description, [Generate]
 * starts a generation from an image, and [JumpToAlbum] opens the album for a new photo.
 */
sealed class PageArgument {
    /** The album entry at the head of the row, shown by its glyph. */
    data class Album(val destination: ScreenDestination<*>) : Item() {
        override val resId: Int get() = R.string.icon_magic_album
    }

    /** An entry of the row, shown by its picture (the album entry by its glyph). */
    sealed class Item : PageArgument() {
        abstract val resId: Int
    }

    /** A preset background: its preview picture and the description it stands for. */
    data class Prompt(@DrawableRes override val resId: Int, val prompt: String) : Item()

    /** Generate a background for the image at [imagePath]. */
    data class Generate(val imagePath: String) : PageArgument()

    /** Open the album to pick another photo. */
    data object JumpToAlbum : PageArgument()
}
