/*
 * Builds two consent dialogs in Jetpack Compose, each anchored to the bottom of the window, plus a
 * fixed preview for each. ConfirmDialog shows a title, a description and two choice rows. Its
 * selection lives in two remembered boolean states, which are handed to the row, icon and button
 * handlers, and it reports back through onConfirm or onCancel, both of which take a Boolean.
 * TermsDialog shows terms text with embedded links and passes each tap to a handler that holds the
 * same annotated string along with toService and toPrivacy. It reports back through argument-less
 * onConfirm or onCancel. Both dialogs resolve dark mode the same way, turn off dismissal by back
 * press and outside tap, and share the colour and button-size constants below.
 */
@file:JvmName("AgreementDialogs")

package com.lormeren.video.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.R
import com.lormeren.video.business.bodytune.BodyTuneTextureSupplier
import com.lormeren.video.business.cutout.image.HintClickAction
import com.lormeren.video.business.cutout.image.MultiSourceSupplier
import com.lormeren.video.business.editor.tab.makeup.MakeupIdMapper
import com.lormeren.video.business.editor.tab.retouch.RetouchAutoRetouchFactory
import com.lormeren.video.business.editor.tab.retouch.RetouchAutoRetouchStrengthFactory
import com.lormeren.video.business.editor.tab.retouch.RetouchStackFactory
import com.lormeren.video.business.eraser.MultiStepAction
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.CardShape
import com.lormeren.video.composable.ColoredButton
import com.lormeren.video.composable.RunnableAction
import com.lormeren.video.composable.figmaCardSurface
import com.lormeren.video.utils.buildTermsString
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import widget.ActionButton
import layout.Gap
import resources.StringResources
import text.AdaptiveTextWithDefaults
import theme.LocalDarkTheme
import theme.appColors
import ui.DpUnits

/**
 * Card background used by both dialogs when isDark resolves to true; the value on the next line is
 * used otherwise.
 */
private val dialogBackgroundDark = Color(0xFF_14161A)
private val dialogBackgroundLight = Color(0xFF_14161A)
/**
 * Colour for description text and for the plain runs of the terms string; ClickableText also uses
 * it as its base style colour.
 */
private val primaryTextColor = Color(0xFF_767980)
/**
 * Colour that buildTermsString receives for the link runs of the terms text.
 */
private val linkTextColor = Color(0xFF_BDC0C6)
/**
 * Fixed height of the button row in both dialogs; each button fills it through fillMaxHeight.
 */
private val buttonHeight = 48.dp
/**
 * Half of buttonHeight, so 24dp corners on a 48dp-tall button turn each short end into a full
 * semicircle.
 */
private val buttonCornerRadius = 24.dp

/**
 * Preview with checked = null, so both choice rows start unselected; its callbacks are fixed
 * objects cast to (Boolean) -> Unit.
 */
@JvmName("ConfirmDialogPreview")
@Composable
internal fun AgreementConfirmDialogPreview() {
    ConfirmDialog(
        visible = true,
        checked = null,
        onConfirm = NoOpBooleanConsumer(),
        onCancel = (MakeupIdMapper(1) as (Boolean) -> Unit)
    )
}

/**
 * Two-choice confirmation dialog. The checked parameter has three states: true preselects the
 * first row, false preselects the second, and null preselects neither. Both callbacks receive a
 * Boolean that their wrapper handlers compute from the two row states.
 */
@JvmName("ConfirmDialog")
@Composable
internal fun ConfirmDialog(
    visible: Boolean = false,
    checked: Boolean?,
    onConfirm: (Boolean) -> Unit,
    onCancel: (Boolean) -> Unit
) {
    // Previews fall back to the system theme
    val isDark = if (LocalInspectionMode.current) {
        isSystemInDarkTheme()
    } else {
        LocalDarkTheme.current
    }
    // Only this background depends on the resolved theme; AppDialog always receives darkTheme =
    // true.
    val dialogBackground = if (isDark) dialogBackgroundDark else dialogBackgroundLight

    // Back press and outside taps are set not to dismiss, so the buttons are the intended exit.
    // Any dismiss request that still arrives goes to a MultiSourceSupplier built from onCancel.
    // usePlatformDefaultWidth = false lets the content span the full window width, which the
    // fillMaxSize Box below relies on.
    AppDialog(
        darkTheme = true,
        isFullScreen = visible,
        onDismissRequest = (MultiSourceSupplier(onCancel, 3) as () -> Unit),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        val colors = appColors()
        val textColor = colors.white
        val accentColor = primaryTextColor
        // remember has no key, so checked is read only on first composition and a later change to
        // it does not reset the rows. For example, checked = true gives state1 true and state2
        // false, false gives the reverse, and null leaves both false.
        val state1 = remember { mutableStateOf(checked == true) }
        val state2 = remember { mutableStateOf(checked == false) }
        val checkedTint = colors.grayA

        // A full-size Box with BottomCenter alignment pins the card to the bottom edge, and
        // wrapContentHeight keeps the card only as tall as its content.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .figmaCardSurface(dialogBackground, CardShape)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    AdaptiveTextWithDefaults(
                        text = R.string.uc_confirm,
                        modifier = Modifier.fillMaxWidth(),
                        color = textColor,
                        fontSize = DpUnits.sp(15),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Gap(16.dp)
                    AdaptiveTextWithDefaults(
                        text = R.string.uc_confirm_desc,
                        color = accentColor,
                        fontSize = DpUnits.sp(14),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                    Gap(16.dp)
                }
                // A 6dp band in colors.separator divides the heading and description from the
                // choice section.
                Gap(6.dp, colors.separator)

                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp)
                ) {
                    AdaptiveTextWithDefaults(
                        text = R.string.dialog_checkbox,
                        modifier = Modifier.fillMaxWidth(),
                        color = textColor,
                        fontSize = DpUnits.sp(15),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                Gap(16.dp)

                // The whole row is clickable, so a tap on the label counts as well as a tap on the
                // icon. The row and its icon each get their own handler built over both states.
                // Each icon reads its state's value during composition, so any write these
                // handlers make to state1 or state2 redraws the matching icon.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp)
                        .clickable(onClick = ClosedOpenStateSetter(state1, state2)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is chosen as a string resource, ic_checked when state1 is true and
                    // ic_unchecked otherwise, and ActionButton draws it at fontSize 20sp inside a
                    // 24dp box.
                    val resId1 = if (state1.value) R.string.ic_checked else R.string.ic_unchecked
                    ActionButton(
                        iconRes = resId1,
                        modifier = Modifier.size(24.dp),
                        color = checkedTint,
                        fontSize = DpUnits.sp(20),
                        onClick = OpenClosedStateSetter(state1, state2)
                    )
                    Spacer(modifier = Modifier.width(10.dp).height(1.dp))
                    AdaptiveTextWithDefaults(
                        text = R.string.dialog_checkbox_first,
                        color = checkedTint,
                        fontSize = DpUnits.sp(14),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }
                Gap(16.dp)

                // Mirrors the first row but reads state2. Its row tap uses MultiStepAction(1,
                // state1, state2), cast to () -> Unit.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp)
                        .clickable(onClick = (MultiStepAction(1, state1, state2) as () -> Unit)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Same icon choice as the first row, driven by state2.value.
                    val resId2 = if (state2.value) R.string.ic_checked else R.string.ic_unchecked
                    ActionButton(
                        iconRes = resId2,
                        modifier = Modifier.size(24.dp),
                        color = checkedTint,
                        fontSize = DpUnits.sp(20),
                        onClick = OpenClosedStateSetterTwo(state1, state2)
                    )
                    Spacer(modifier = Modifier.width(10.dp).height(1.dp))
                    AdaptiveTextWithDefaults(
                        text = R.string.dialog_checkbox_second,
                        color = checkedTint,
                        fontSize = DpUnits.sp(14),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }
                Gap(20.dp)

                // The two weight(1f) buttons split the remaining width equally. On a 360dp-wide
                // window, 360 minus 32dp of horizontal padding minus 12dp of spacing leaves 316dp,
                // so each button is 158dp wide.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The cancel handler holds the state objects themselves rather than copies of
                    // their values, so it can see the choice made in the dialog when it calls
                    // onCancel. Its label comes from BoldButtonLambdas.boldButtonContent.
                    Button(
                        onClick = ChangeDispatchingAction(onCancel, state1, state2),
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        shape = RoundedCornerShape(buttonCornerRadius),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.buttonSecondary,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = BoldButtonLambdas.boldButtonContent
                    )
                    // The agree button mirrors cancel: its handler holds onConfirm together with
                    // both state objects.
                    ColoredButton(
                        textId = R.string.dialog_agree,
                        color = Color.Black,
                        backgroundColor = colors.buttonPrimary,
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        fontSize = DpUnits.sp(16),
                        fontWeight = FontWeight.Bold,
                        cornerRadius = buttonCornerRadius,
                        onClick = ChangeDispatchingActionTwo(onConfirm, state1, state2)
                    )
                }
                Gap(16.dp)
            }
        }
    }
}

/**
 * Preview with visible = true; all four callbacks are fixed objects cast to () -> Unit.
 */
@JvmName("TermsDialogPreview")
@Composable
internal fun TermsDialogPreview() {
    TermsDialog(
        visible = true,
        toService = (BodyTuneTextureSupplier(2) as () -> Unit),
        toPrivacy = (RetouchAutoRetouchFactory(2) as () -> Unit),
        onConfirm = (RetouchAutoRetouchStrengthFactory(2) as () -> Unit),
        onCancel = (RetouchStackFactory(2) as () -> Unit)
    )
}

/**
 * Terms dialog with two link targets plus Agree and Cancel. Unlike ConfirmDialog, it keeps no
 * selection state, its callbacks take no argument, and dismiss requests go straight to onCancel.
 */
@JvmName("TermsDialog")
@Composable
internal fun TermsDialog(
    visible: Boolean = false,
    toService: () -> Unit,
    toPrivacy: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // Previews fall back to the system theme
    val isDark = if (LocalInspectionMode.current) {
        isSystemInDarkTheme()
    } else {
        LocalDarkTheme.current
    }
    // Same theme rule as ConfirmDialog: previews use the system setting, otherwise LocalDarkTheme
    // decides.
    val dialogBackground = if (isDark) dialogBackgroundDark else dialogBackgroundLight

    // Back press and outside taps are set not to dismiss; any other dismiss request calls onCancel
    // directly, with no wrapper.
    AppDialog(
        darkTheme = true,
        isFullScreen = visible,
        onDismissRequest = onCancel,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        val colors = appColors()
        val textColor = colors.white
        val accentColor = primaryTextColor

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .figmaCardSurface(dialogBackground, CardShape)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AdaptiveTextWithDefaults(
                        text = R.string.uc_terms,
                        color = textColor,
                        fontSize = DpUnits.sp(15),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Gap(16.dp)
                    // The terms text is resolved through StringResources and passed to
                    // buildTermsString with the plain colour, the link colour, 14sp and true. The
                    // annotated result is used both for display and for looking up taps.
                    val linkStyle = buildTermsString(
                        StringResources.string(R.string.uc_terms_content),
                        primaryTextColor,
                        linkTextColor,
                        DpUnits.sp(14),
                        true
                    )
                    // ClickableText reports the character offset of each tap. The handler holds
                    // linkStyle, so that offset indexes the same string shown on screen, and it
                    // also receives toService and toPrivacy.
                    ClickableText(
                        text = linkStyle,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(color = accentColor, fontSize = DpUnits.sp(14)),
                        onClick = AnnotatedLinkClickHandler(linkStyle, toService, toPrivacy)
                    )
                }
                Gap(20.dp)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel goes through RunnableAction(onCancel, 1). Shape, colours and zero
                    // padding match ConfirmDialog's cancel button, but the label comes from
                    // BoldButtonLambdas.secondBoldButtonContent.
                    Button(
                        onClick = RunnableAction(onCancel, 1),
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        shape = RoundedCornerShape(buttonCornerRadius),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.buttonSecondary,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = BoldButtonLambdas.secondBoldButtonContent
                    )
                    // Agree goes through HintClickAction(onConfirm, 1), cast to () -> Unit. Text
                    // size, weight and corners match the agree button in ConfirmDialog.
                    ColoredButton(
                        textId = R.string.dialog_agree,
                        color = Color.Black,
                        backgroundColor = colors.buttonPrimary,
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        fontSize = DpUnits.sp(16),
                        fontWeight = FontWeight.Bold,
                        cornerRadius = buttonCornerRadius,
                        onClick = (HintClickAction(onConfirm, 1) as () -> Unit)
                    )
                }
                Gap(16.dp)
            }
        }
    }
}
