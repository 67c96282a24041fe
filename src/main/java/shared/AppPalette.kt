package shared

import androidx.compose.ui.graphics.Color

/** Fixed colours drawn outside the themed content; DEFAULT is the dark editor panel's palette. */
enum class AppPalette(val navigationBarColor: Color) {
    /** The bar colour matches R.color.canvas_panel, which the editor screens give the system bar. */
    DEFAULT(Color(0xFF1C1C1E)),
}
