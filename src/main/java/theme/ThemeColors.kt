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
 * AppTheme provides. "content" roles follow white_to_black (black in the light palette, white in the dark one),
 * so they stay readable on bg_a and bg_b in both themes; black_to_white is the one on button_c.
 */
class ThemeColors @JvmOverloads constructor(val palette: Palette, private val fixed: Boolean = false) {
    // Colour getters that the compiled-Compose Java sources read carry plain JVM names.
    val isDarkTheme: Boolean get() = palette.isDarkTheme

    // Text and icons drawn on the page background.
    @get:JvmName("getContent")
    val content: Color get() = palette.white_to_black
    @get:JvmName("getContentColor")
    val contentColor: Color get() = palette.white_to_black
    @get:JvmName("getContentPrimary")
    val contentPrimary: Color get() = palette.white_to_black
    @get:JvmName("getTextPrimary")
    val textPrimary: Color get() = palette.white_to_black
    @get:JvmName("getPrimaryText")
    val primaryText: Color get() = palette.white_to_black
    @get:JvmName("getText")
    val text: Color get() = palette.white_to_black
    @get:JvmName("getTextColor")
    val textColor: Color get() = palette.white_to_black
    @get:JvmName("getOnBackground")
    val onBackground: Color get() = palette.white_to_black
    @get:JvmName("getOnSurface")
    val onSurface: Color get() = palette.white_to_black
    @get:JvmName("getLabelColor")
    val labelColor: Color get() = palette.white_to_black
    @get:JvmName("getSelectedContent")
    val selectedContent: Color get() = palette.white_to_black
    @get:JvmName("getIconTint")
    val iconTint: Color get() = palette.white_to_black
    @get:JvmName("getIconColor")
    val iconColor: Color get() = palette.white_to_black
    @get:JvmName("getButtonIcon")
    val buttonIcon: Color get() = palette.white_to_black
    @get:JvmName("getSecondaryButtonText")
    val secondaryButtonText: Color get() = palette.black_to_white
    @get:JvmName("getMasterForegroundS")
    val MasterForegroundS: Color get() = palette.white_to_black

    // Secondary and hint text.
    @get:JvmName("getSecondaryText")
    val secondaryText: Color get() = palette.gray_a
    @get:JvmName("getTextSecondary")
    val textSecondary: Color get() = palette.gray_a
    @get:JvmName("getHintText")
    val hintText: Color get() = palette.gray_a
    @get:JvmName("getHint")
    val hint: Color get() = palette.gray_a
    @get:JvmName("getTipText")
    val tipText: Color get() = palette.gray_a
    @get:JvmName("getTextLight")
    val textLight: Color get() = palette.gray_a
    @get:JvmName("getUnselectedContent")
    val unselectedContent: Color get() = palette.gray_a
    @get:JvmName("getTextPlaceholder")
    val textPlaceholder: Color get() = palette.gray_b
    @get:JvmName("getGrayA")
    val grayA: Color get() = palette.gray_a
    @get:JvmName("getMasterDisabledS")
    val MasterDisabledS: Color get() = palette.gray_b
    @get:JvmName("getTickColor")
    val tickColor: Color get() = palette.gray_c

    // Surfaces.
    @get:JvmName("getBackground")
    val background: Color get() = palette.bg_a
    @get:JvmName("getBgA")
    val bgA: Color get() = palette.bg_a
    @get:JvmName("getPageBackground")
    val pageBackground: Color get() = palette.bg_a
    // A themed page's surface is its background (its items draw onSurface and primary on it); the fixed light
    // palette's (the share sheet's Close button, the confirm card) is gray_b, which their white label and bold
    // black title read on.
    @get:JvmName("getSurface")
    val surface: Color get() = if (fixed) palette.gray_b else palette.bg_a
    @get:JvmName("getMasterBackgroundS")
    val MasterBackgroundS: Color get() = palette.bg_a
    @get:JvmName("getPanelBackground")
    val panelBackground: Color get() = palette.bg_b
    @get:JvmName("getDialogBackground")
    val dialogBackground: Color get() = palette.bg_b
    @get:JvmName("getCardBackground")
    val cardBackground: Color get() = palette.bg_b
    @get:JvmName("getCardColor")
    val cardColor: Color get() = palette.bg_b
    @get:JvmName("getDarkDangerBackground")
    val darkDangerBackground: Color get() = palette.ai_clip_bg_primary
    @get:JvmName("getBgB")
    val bgB: Color get() = palette.bg_b
    @get:JvmName("getMasterGuideBackgroundS")
    val MasterGuideBackgroundS: Color get() = palette.bg_b
    @get:JvmName("getTipBackground")
    val tipBackground: Color get() = palette.bg_c
    @get:JvmName("getTooltipBackground")
    val tooltipBackground: Color get() = palette.bg_c
    @get:JvmName("getBannerBackground")
    val bannerBackground: Color get() = palette.bg_c
    @get:JvmName("getInputBackground")
    val inputBackground: Color get() = palette.bg_d
    @get:JvmName("getChipBackground")
    val chipBackground: Color get() = palette.bg_d
    @get:JvmName("getSelectedBackground")
    val selectedBackground: Color get() = palette.bg_d
    @get:JvmName("getBgD")
    val bgD: Color get() = palette.bg_d
    @get:JvmName("getScrim")
    val scrim: Color get() = palette.ai_clip_thumbnail_scrim
    @get:JvmName("getDivider")
    val divider: Color get() = palette.line_a
    @get:JvmName("getSeparator")
    val separator: Color get() = palette.line_a
    @get:JvmName("getBorder")
    val border: Color get() = palette.line_a
    @get:JvmName("getOutline")
    val outline: Color get() = palette.outline_10

    // Accent.
    @get:JvmName("getPrimary")
    val primary: Color get() = palette.highlight_a
    @get:JvmName("getAccent")
    val accent: Color get() = palette.highlight_a
    @get:JvmName("getAccentText")
    val accentText: Color get() = palette.highlight_a
    @get:JvmName("getHighlightA")
    val highlightA: Color get() = palette.highlight_a
    @get:JvmName("getThemeColor")
    val themeColor: Color get() = palette.highlight_a
    @get:JvmName("getHighlightColor")
    val highlightColor: Color get() = palette.highlight_a
    @get:JvmName("getHighlight")
    val highlight: Color get() = palette.highlight_a
    @get:JvmName("getLinkText")
    val linkText: Color get() = palette.highlight_a
    @get:JvmName("getProgress")
    val progress: Color get() = palette.highlight_a
    @get:JvmName("getProgressColor")
    val progressColor: Color get() = palette.highlight_a
    @get:JvmName("getSeekBarPrimary")
    val seekBarPrimary: Color get() = palette.highlight_a
    @get:JvmName("getGradientColor")
    val gradientColor: Color get() = palette.highlight_a
    @get:JvmName("getBannerText")
    val bannerText: Color get() = palette.highlight_a
    @get:JvmName("getMasterPrimaryS")
    val MasterPrimaryS: Color get() = palette.highlight_a
    @get:JvmName("getAccentVariant")
    val accentVariant: Color get() = palette.highlight_b
    @get:JvmName("getSeekBarSecondary")
    val seekBarSecondary: Color get() = palette.line_b
    @get:JvmName("getTrack")
    val track: Color get() = palette.line_b
    val accentColors: List<Color> get() = palette.pro_a
    @get:JvmName("getMasterGoldTransparent")
    val MasterGoldTransparent: Color get() = palette.color_yellow.copy(alpha = 0.2f)
    @get:JvmName("getBadge")
    val badge: Color get() = palette.color_red

    // Buttons.
    @get:JvmName("getButtonBackground")
    val buttonBackground: Color get() = palette.highlight_button
    // The dialogs' pill under primaryText and their solid button under accentText (highlight_a): gray_c takes
    // white_to_black in both themes, black takes the accent in both.
    @get:JvmName("getPrimaryButtonBackground")
    val primaryButtonBackground: Color get() = palette.gray_c
    @get:JvmName("getAccentButtonBackground")
    val accentButtonBackground: Color get() = palette.black
    @get:JvmName("getSecondaryButtonBackground")
    val secondaryButtonBackground: Color get() = palette.button_c
    @get:JvmName("getSecondaryButtonColor")
    val secondaryButtonColor: Color get() = palette.button_c
    @get:JvmName("getButtonSecondary")
    val buttonSecondary: Color get() = palette.button_c
    @get:JvmName("getPrimaryButtonColor")
    val primaryButtonColor: Color get() = palette.highlight_button
    @get:JvmName("getButtonPrimary")
    val buttonPrimary: Color get() = palette.highlight_button
    @get:JvmName("getButtonContent")
    val buttonContent: Color get() = palette.white
    @get:JvmName("getButtonText")
    val buttonText: Color get() = palette.white
    @get:JvmName("getPrimaryButtonText")
    val primaryButtonText: Color get() = palette.white
    @get:JvmName("getSliderThumb")
    val sliderThumb: Color get() = palette.white

    // Icons and badges.
    @get:JvmName("getIconSelected")
    val iconSelected: Color get() = palette.highlight_a
    @get:JvmName("getIconDisabled")
    val iconDisabled: Color get() = palette.gray_b
    @get:JvmName("getSwitchOff")
    val switchOff: Color get() = palette.bg_toggle
    @get:JvmName("getCloseIcon")
    val closeIcon: Color get() = palette.gray_a
    @get:JvmName("getStatusOn")
    val statusOn: Color get() = palette.color_green
    val proBadge: List<Color> get() = palette.pro_a
    @get:JvmName("getOnProBadge")
    val onProBadge: Color get() = palette.white

    // Rating stars: lit and unlit.
    @get:JvmName("getRatingActive")
    val ratingActive: Color get() = palette.color_yellow
    @get:JvmName("getRatingInactive")
    val ratingInactive: Color get() = palette.gray_c
    // Feature tiles: the icon's container and the caption under it.
    @get:JvmName("getIconBackground")
    val iconBackground: Color get() = palette.bg_d
    @get:JvmName("getLabelText")
    val labelText: Color get() = palette.white_to_black

    @get:JvmName("getWhite")
    val white: Color get() = palette.white
    @get:JvmName("getBlack")
    val black: Color get() = palette.black
    @get:JvmName("getMasterBlack")
    val MasterBlack: Color get() = palette.black
    // The AI background's manual button (tinted) and its bottom panel.
    @get:JvmName("getPrimaryColor")
    val primaryColor: Color get() = palette.highlight_a
    @get:JvmName("getPanelColor")
    val panelColor: Color get() = palette.bg_b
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
val LightAppColors: ThemeColors = ThemeColors(ThemeDefaults.lightColors, fixed = true)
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
