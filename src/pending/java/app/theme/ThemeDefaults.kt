package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ── Theme provider ──

/**
 * Light and dark [AppColors] palettes and the composition locals that expose the theme.
 */
object ThemeDefaults {

    /**
     * Both palettes name every AppColors parameter, so adding or reordering one in AppColors cannot
     * shift the colors silently. Each of the three lists holds the same two colors: first as given,
     * then with alpha 0.7, then with alpha 0.3.
     */
    @JvmField
    val lightColors: AppColors = AppColors(
        isDarkTheme = false,
        bg_a = Color(4294309370L),
        bg_a_white = Color(4294967295L),
        bg_b = Color(4294967295L),
        bg_c = Color(4294309370L),
        bg_d = Color(4294967295L),
        bg_e = Color(4294967295L),
        bg_tabbar_90 = Color(3875207930L),
        bg_load = Color(4293914613L),
        bg_canva = Color(4293585904L),
        bg_toggle = Color(4291875035L),
        gray_a = Color(4278848013L),
        gray_b = Color(4285295744L),
        gray_c = Color(4289374909L),
        gray_d = Color(4291875035L),
        line_a = Color(4293322477L),
        line_b = Color(4294309370L),
        line_c = Color(4294967295L),
        outline_10 = Color(436207616),
        black_to_white = Color(4294967295L),
        white_to_black = Color(4278190080L),
        highlight_a = Color(4286214143L),
        highlight_b = Color(4286214143L).copy(alpha = 0.1f),
        button_c = Color(4278848013L),
        highlight_button = Color(4286214143L),
        press_a = Color(4294309370L),
        color_yellow = Color(4294949632L),
        color_orange = Color(4294936627L),
        color_green = Color(4280207218L),
        color_blue = Color(4282425343L),
        color_purple = Color(4285756415L),
        color_red = Color(4294920243L),
        abv_purple = Color(4287271164L),
        pro_a = listOf( Color(4287282933L), Color(4286214143L)),
        pro_a_alpha70 = listOf( Color(4287282933L).copy(alpha = 0.7f), Color(4286214143L).copy(alpha = 0.7f)),
        pro_a_alpha30 = listOf( Color(4287282933L).copy(alpha = 0.3f), Color(4286214143L).copy(alpha = 0.3f)),
        ai_clip_bg_primary = Color(4278190080L),
        ai_clip_bg_float = Color(3206225185L),
        ai_clip_bg_action = Color(4281348663L),
        ai_clip_bg_button_brand = Color(4294594369L),
        ai_clip_bg_button_primary = Color(4294178298L),
        ai_clip_bg_gradient_top = Color(4283175180L),
        ai_clip_content_secondary_overlay = Color(3221225471L),
        ai_clip_content_quaternary_overlay = Color(1308622847),
        ai_clip_float_stroke = Color(620756991),
        ai_clip_thumbnail_scrim = Color(2147483648L),
        ai_clip_shadow = Color(771751936),
    )

    // Same layout as lightColors. The value just before the lists and the eleven values after them
    // are identical in both palettes, so keep them in step when editing.
    @JvmField
    val darkColors: AppColors = AppColors(
        isDarkTheme = true,
        bg_a = Color(4278848013L),
        bg_a_white = Color(4278848013L),
        bg_b = Color(4280163878L),
        bg_c = Color(4281479741L),
        bg_d = Color(4283124572L),
        bg_e = Color(4281479741L),
        bg_tabbar_90 = Color(3860470298L),
        bg_load = Color(4279834909L),
        bg_canva = Color(4278848013L),
        bg_toggle = Color(4280163878L),
        gray_a = Color(4293322482L),
        gray_b = Color(4288453805L),
        gray_c = Color(4285295744L),
        gray_d = Color(4283124572L),
        line_a = Color(4283124572L),
        line_b = Color(4278190080L),
        line_c = Color(4280427042L),
        outline_10 = Color(872415231),
        black_to_white = Color(4278190080L),
        white_to_black = Color(4294967295L),
        highlight_a = Color(4287003903L),
        highlight_b = Color(4294967295L).copy(alpha = 0.2f),
        button_c = Color(4287003903L),
        highlight_button = Color(4293322482L),
        press_a = Color(4280163878L),
        color_yellow = Color(4294952704L),
        color_orange = Color(4294938431L),
        color_green = Color(4281191549L),
        color_blue = Color(4283279103L),
        color_purple = Color(4286611711L),
        color_red = Color(4294926157L),
        abv_purple = Color(4287271164L),
        pro_a = listOf( Color(4287748083L), Color(4287003903L)),
        pro_a_alpha70 = listOf( Color(4287748083L).copy(alpha = 0.7f), Color(4287003903L).copy(alpha = 0.7f)),
        pro_a_alpha30 = listOf( Color(4287748083L).copy(alpha = 0.3f), Color(4287003903L).copy(alpha = 0.3f)),
        ai_clip_bg_primary = Color(4278190080L),
        ai_clip_bg_float = Color(3206225185L),
        ai_clip_bg_action = Color(4281348663L),
        ai_clip_bg_button_brand = Color(4294594369L),
        ai_clip_bg_button_primary = Color(4294178298L),
        ai_clip_bg_gradient_top = Color(4283175180L),
        ai_clip_content_secondary_overlay = Color(3221225471L),
        ai_clip_content_quaternary_overlay = Color(1308622847),
        ai_clip_float_stroke = Color(620756991),
        ai_clip_thumbnail_scrim = Color(2147483648L),
        ai_clip_shadow = Color(771751936),
    )

    /** The palette of the enclosing AppTheme; the light one when none is provided. */
    @JvmField
    val localColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { lightColors }

    /** Whether the dark palette is in use; the screen host provides it, and reading it without one throws. */
    @JvmField
    val localExtraColors: ProvidableCompositionLocal<Boolean> =
        staticCompositionLocalOf { error("CompositionLocal LocalDarkTheme not present") }
}
