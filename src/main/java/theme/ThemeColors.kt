package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import app.theme.AppColors as Palette
import app.theme.ThemeColorAccessors
import app.theme.ThemeDefaults
import com.lormeren.video.R

/**
 * The role names the screens use for colours, each read from the current app.theme.AppColors palette that
 * AppTheme provides. "content" roles follow black_to_white, so they stay readable on bg_a in both
 * themes.
 */
class ThemeColors(val palette: Palette) {
    // Colour getters that the compiled-Compose Java sources read carry plain JVM names.
    val isDarkTheme: Boolean get() = palette.isDarkTheme

    // Text and icons drawn on the page background.
    val content: Color get() = palette.black_to_white
    val contentColor: Color get() = palette.black_to_white
    val contentPrimary: Color get() = palette.black_to_white
    val textPrimary: Color get() = palette.black_to_white
    val primaryText: Color get() = palette.black_to_white
    val text: Color get() = palette.black_to_white
    @get:JvmName("getTextColor")
    val textColor: Color get() = palette.black_to_white
    val onBackground: Color get() = palette.black_to_white
    val onSurface: Color get() = palette.black_to_white
    val labelColor: Color get() = palette.black_to_white
    val selectedContent: Color get() = palette.black_to_white
    val iconTint: Color get() = palette.black_to_white
    val iconColor: Color get() = palette.black_to_white
    val buttonIcon: Color get() = palette.black_to_white
    val secondaryButtonText: Color get() = palette.black_to_white
    val MasterForegroundS: Color get() = palette.black_to_white

    // Secondary and hint text.
    val secondaryText: Color get() = palette.gray_a
    val textSecondary: Color get() = palette.gray_a
    val hintText: Color get() = palette.gray_a
    val hint: Color get() = palette.gray_a
    val tipText: Color get() = palette.gray_a
    val textLight: Color get() = palette.gray_a
    val unselectedContent: Color get() = palette.gray_a
    val textPlaceholder: Color get() = palette.gray_b
    val grayA: Color get() = palette.gray_a
    val MasterDisabledS: Color get() = palette.gray_b
    val tickColor: Color get() = palette.gray_c

    // Surfaces.
    val background: Color get() = palette.bg_a
    val bgA: Color get() = palette.bg_a
    val pageBackground: Color get() = palette.bg_a
    val surface: Color get() = palette.bg_a
    val MasterBackgroundS: Color get() = palette.bg_a
    @get:JvmName("getPanelBackground")
    val panelBackground: Color get() = palette.bg_b
    val dialogBackground: Color get() = palette.bg_b
    val cardBackground: Color get() = palette.bg_b
    val cardColor: Color get() = palette.bg_b
    val darkDangerBackground: Color get() = palette.ai_clip_bg_primary
    val bgB: Color get() = palette.bg_b
    val MasterGuideBackgroundS: Color get() = palette.bg_b
    val tipBackground: Color get() = palette.bg_c
    val tooltipBackground: Color get() = palette.bg_c
    val bannerBackground: Color get() = palette.bg_c
    val inputBackground: Color get() = palette.bg_d
    val chipBackground: Color get() = palette.bg_d
    val selectedBackground: Color get() = palette.bg_d
    val bgD: Color get() = palette.bg_d
    val scrim: Color get() = palette.ai_clip_thumbnail_scrim
    val divider: Color get() = palette.line_a
    val separator: Color get() = palette.line_a
    val border: Color get() = palette.line_a
    val outline: Color get() = palette.outline_10

    // Accent.
    val primary: Color get() = palette.highlight_a
    val accent: Color get() = palette.highlight_a
    val accentText: Color get() = palette.highlight_a
    val highlightA: Color get() = palette.highlight_a
    @get:JvmName("getThemeColor")
    val themeColor: Color get() = palette.highlight_a
    val highlightColor: Color get() = palette.highlight_a
    val highlight: Color get() = palette.highlight_a
    val linkText: Color get() = palette.highlight_a
    val progress: Color get() = palette.highlight_a
    val progressColor: Color get() = palette.highlight_a
    val seekBarPrimary: Color get() = palette.highlight_a
    val gradientColor: Color get() = palette.highlight_a
    val bannerText: Color get() = palette.highlight_a
    val MasterPrimaryS: Color get() = palette.highlight_a
    val accentVariant: Color get() = palette.highlight_b
    val seekBarSecondary: Color get() = palette.line_b
    val track: Color get() = palette.line_b
    val accentColors: List<Color> get() = palette.pro_a
    val MasterGoldTransparent: Color get() = palette.color_yellow.copy(alpha = 0.2f)
    val badge: Color get() = palette.color_red

    // Buttons.
    val buttonBackground: Color get() = palette.highlight_button
    val primaryButtonBackground: Color get() = palette.highlight_button
    val accentButtonBackground: Color get() = palette.highlight_button
    val secondaryButtonBackground: Color get() = palette.button_c
    val secondaryButtonColor: Color get() = palette.button_c
    val buttonSecondary: Color get() = palette.button_c
    val primaryButtonColor: Color get() = palette.highlight_button
    val buttonPrimary: Color get() = palette.highlight_button
    val buttonContent: Color get() = palette.white
    val buttonText: Color get() = palette.white
    val primaryButtonText: Color get() = palette.white
    val sliderThumb: Color get() = palette.white

    // Icons and badges.
    val iconSelected: Color get() = palette.highlight_a
    val iconDisabled: Color get() = palette.gray_b
    val switchOff: Color get() = palette.bg_toggle
    val closeIcon: Color get() = palette.gray_a
    val statusOn: Color get() = palette.color_green
    val proBadge: List<Color> get() = palette.pro_a
    val onProBadge: Color get() = palette.white

    val white: Color get() = palette.white
    val black: Color get() = palette.black
    val MasterBlack: Color get() = palette.black
}

/** The palette of the enclosing AppTheme, light when none is provided. */
val themeColors: ThemeColors
    @Composable @ReadOnlyComposable get() = ThemeColors(ThemeColorAccessors.getColors(currentComposer))

val appColors: ThemeColors
    @Composable @ReadOnlyComposable get() = themeColors

@Composable
@ReadOnlyComposable
fun themeColors(): ThemeColors = themeColors

@Composable
@ReadOnlyComposable
fun appColors(): ThemeColors = themeColors

@Composable
@ReadOnlyComposable
fun getColors(): ThemeColors = themeColors

/** The fixed palettes, for content that must not follow the current theme. */
val LightAppColors: ThemeColors = ThemeColors(ThemeDefaults.lightColors)
val DarkAppColors: ThemeColors = ThemeColors(ThemeDefaults.darkColors)

/**
 * Whether the dark palette is in use. It is ThemeDefaults.localExtraColors, which the screen host
 * provides; reading it with no provider throws.
 */
@Suppress("UNCHECKED_CAST")
val LocalDarkTheme: ProvidableCompositionLocal<Boolean>
    get() = ThemeDefaults.localExtraColors as ProvidableCompositionLocal<Boolean>

/** The glyph font that the icon_* strings are drawn with. */
val iconFontFamily: FontFamily = FontFamily(Font(R.font.iconfont))
@get:JvmName("getIconFontFamilyAlias")
val IconFontFamily: FontFamily get() = iconFontFamily

/** The app theme's values as the dialogs read them: LocalGWAppTheme.colors. */
object LocalGWAppTheme {
    val colors: ThemeColors
        @Composable @ReadOnlyComposable get() = themeColors
}
