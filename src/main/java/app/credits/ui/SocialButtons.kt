/*
 * Compose building blocks for settings-style rows: a title row with Instagram and Facebook image
 * buttons, a full-width Material button with an optional subtitle, badge dot and trailing slot,
 * and a clickable row ending in an arrow icon. DefaultSocialIcons and LabeledButtonStyled resolve
 * string resources and forward to SocialIcons and ClickableRow. The SocialButtons object's
 * functions forward to SettingsItemButton and leave its badge, colors and trailing slot at their
 * defaults. Nothing here holds state, and every click goes to a lambda supplied by the caller.
 */
package app.credits.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.themeColors
import androidx.compose.ui.draw.alpha
import text.AdaptiveText
import app.theme.ThemeProvider
import com.lormeren.video.R
import com.lormeren.video.business.settings.SettingsColors
import androidx.compose.ui.unit.sp

/**
 * Fills in the title from the social_title string resource, so callers only supply the two click
 * handlers.
 */
@Composable
fun DefaultSocialIcons(
    onFacebookClick: () -> Unit,
    onInstagramClick: () -> Unit
) {
    SocialIcons(
        title = stringResource(R.string.social_title),
        onFacebookClick = onFacebookClick,
        onInstagramClick = onInstagramClick
    )
}

@Composable
fun SocialIcons(
    title: String,
    onFacebookClick: () -> Unit,
    onInstagramClick: () -> Unit
) {
    // The row is 52dp tall with 16dp side padding, and its children are centered vertically.
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all the width the icons leave over, which pushes the icon
        // group to the right edge. The settings color is converted with toULong so it can be
        // passed to the Color value-class constructor.
        AdaptiveText(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(SettingsColors.NeutralNormal2.toULong()),
            fontSize = 15.sp
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Instagram is drawn before Facebook, with 16dp between them. The clip comes before
            // clickable, so the press indication stays inside the rounded corners. A null
            // contentDescription leaves both icons without an accessibility label.
            Image(
                painter = painterResource(R.drawable.ic_instagram),
                contentDescription = null,
                modifier = Modifier.size(28.dp).clip(RoundedCornerShape(7.28.dp)).clickable(onClick = onInstagramClick)
            )
            Image(
                painter = painterResource(R.drawable.ic_facebook),
                contentDescription = null,
                modifier = Modifier.size(28.dp).clip(RoundedCornerShape(7.28.dp)).clickable(onClick = onFacebookClick)
            )
        }
    }
}

@Composable
fun SettingsItemButton(
    title: String,
    subtitle: String? = null,
    showBadge: Boolean = false,
    containerColor: Color = themeColors.buttonBackground,
    contentColor: Color = themeColors.buttonContent,
    onClick: () -> Unit = {},
    trailing: (@Composable () -> Unit)? = null
) {
    // The disabled colors are set to the enabled ones, so a button turned off by trailing content
    // looks the same as an active one.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(54.dp),
        // The button only reacts to clicks when no custom trailing content is given
        enabled = trailing == null,
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor,
            disabledContentColor = contentColor
        ),
        contentPadding = PaddingValues(horizontal = 18.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Centers the title, and the optional subtitle under it, within the full button
            // height. The subtitle is drawn at half opacity.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                AdaptiveText(
                    text = title,
                    fontSize = 17.sp
                )
                if (subtitle != null) {
                    AdaptiveText(
                        text = subtitle,
                        modifier = Modifier.alpha(0.5f),
                        fontSize = 12.sp
                    )
                }
            }
            // The gap after the text is 8dp. With a badge, the gap becomes 8dp, then the 8dp dot,
            // then another 8dp before the flexible spacer.
            Spacer(modifier = Modifier.width(8.dp))
            if (showBadge) {
                Box(
                    modifier = Modifier.size(8.dp).clip(CircleShape).background(themeColors.badge)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The weighted spacer takes up all remaining width, so the trailing content or hint
            // sits at the right end.
            Spacer(modifier = Modifier.weight(1f))
            if (trailing != null) {
                trailing()
            } else {
                // Without trailing content, a dimmed hint taken from a string resource id fills
                // the trailing position.
                AdaptiveText(
                    text = R.string.settings_button_hint,
                    color = themeColors.secondaryText,
                    modifier = Modifier.alpha(0.5f),
                    fontSize = 18.sp
                )
            }
        }
    }
}

/**
 * Resolves the title resource id to a string and forwards it unchanged with the subtitle and click
 * handler.
 */
@Composable
fun LabeledButtonStyled(
    titleRes: Int,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    ClickableRow(
        title = stringResource(titleRes),
        subtitle = subtitle,
        onClick = onClick
    )
}

@Composable
fun ClickableRow(
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    // Clickable is applied before padding, so taps on the 16dp side padding also trigger onClick
    // across the whole 52dp row.
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).clickable(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AdaptiveText(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(SettingsColors.NeutralNormal2.toULong()),
            fontSize = 15.sp
        )
        if (subtitle != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The subtitle uses a fixed color literal rather than a theme color.
                AdaptiveText(
                    text = subtitle,
                    color = Color(0xFFFF9500),
                    fontSize = 15.sp
                )
                // Both branches draw the same arrow icon inside ThemeProvider.provideTheme. Only
                // the presence of the subtitle text differs.
                ThemeProvider.provideTheme {
                    Icon(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null)
                }
            }
        } else {
            ThemeProvider.provideTheme {
                Icon(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null)
            }
        }
    }
}

/**
 * The row buttons of the debug and checklist pages, each a full-width SettingsItemButton with an
 * optional second line.
 */
object SocialButtons {

    /** A demo entry: its title, what it calls on the second line, and the action. */
    @Composable
    fun EntryButton(title: String, subtitle: String?, onClick: () -> Unit) {
        // Badge, colors and trailing content stay at their defaults, so the button stays enabled
        // and shows the hint at its end.
        SettingsItemButton(title = title, subtitle = subtitle, onClick = onClick)
    }

    /** A list row; a null subtitle leaves the title alone. */
    @Composable
    fun ListButton(title: String, subtitle: String? = null, onButtonClick: () -> Unit) {
        SettingsItemButton(title = title, subtitle = subtitle, onClick = onButtonClick)
    }

    /**
     * Passes no subtitle, so the button is always a single-line title with the default hint.
     */
    @Composable
    fun SocialLoginButton(text: String, onClick: () -> Unit) {
        SettingsItemButton(title = text, onClick = onClick)
    }
}
