package theme

import app.theme.AppColors
import app.theme.ThemeDefaults
import appmodule.AppModule
import com.lormeren.video.R

/** What the app fills in for its look: the activity theme and the colour palette. */
class ThemeConfigBuilder {
    var themeResId: Int = R.style.Theme_Bv
    var palette: AppColors = ThemeDefaults.lightColors
}

/** The app's theme settings, registered with the other app modules. */
class ThemeModule(val themeResId: Int, val palette: AppColors) : AppModule
