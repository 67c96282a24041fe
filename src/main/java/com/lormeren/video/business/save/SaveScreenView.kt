/*
 * Builds the save screen in Compose: a top bar with back and home icons, a content area the caller
 * fills, a row of action pills, a share bottom sheet and a timed toast. SaveScreenView puts these
 * together and holds the only local state, showSharePanel. The share pill's handler and the
 * sheet's dismiss paths use that flag, and the sheet is composed only while it is true. The caller
 * drives the toast through toastState, and ToastDialog calls onToastHide after three seconds so
 * the caller can clear it.
 */
package com.lormeren.video.business.save

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.AppTheme
import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.extension.noRipperClick as noRippleClickable
import iconfont.IconFontText
import kotlinx.coroutines.delay
import text.AdaptiveTextWithDefaults
import text.AdaptiveText

/**
 * Shared fill for the pill buttons here and in the sheet; unlike the other colors it is not
 * private, so code outside this file can use it.
 */
val colorHighlight = Color(0xFF303237)
private val colorSheetBackground = Color(0xFF14161A)
private val colorAccent = Color(0xFFBDC0C6)
private val colorBlack = Color(0xFF000000)
/**
 * ARGB with alpha 0x80 (128 of 255, about 50%), so content behind the toast card shows through.
 */
private val colorToastBackground = Color(0x80000000)

/**
 * 保存页顶栏：返回按钮、标题、首页按钮。
 */
@Composable
@JvmName("SaveScreenTopBar")
fun SaveScreenTopBar(
    title: String,
    backgroundColor: Color,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit
) {
    // The whole bar is 63dp tall (a 19dp spacer strip plus the 44dp row), and both parts are
    // painted backgroundColor so they read as one block.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(19.dp)
                .background(backgroundColor)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(backgroundColor),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // indication = null removes the ripple, so a tap gives no visual feedback; the hit
            // area is only the 24dp box.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBackClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                IconFontText(
                    iconRes = R.string.mg_slice,
                    modifier = Modifier.size(24.dp),
                    color = colorAccent,
                    fontSize = 24.sp
                )
            }
            // weight(1f) gives the title all the width left after the two icon boxes. Each side
            // takes 16dp padding plus 24dp, so 40dp per side, and the centred text lines up with
            // the screen centre.
            AdaptiveTextWithDefaults(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Box(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onHomeClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                IconFontText(
                    iconRes = R.string.mgb_nextstep,
                    modifier = Modifier.size(24.dp),
                    color = colorAccent,
                    fontSize = 24.sp
                )
            }
        }
    }
}

/**
 * 保存页预览。
 */
@Preview(showBackground = true)
@Composable
fun SaveScreenPreview() {
    // With only the required callbacks, the defaults apply: toastState null hides the toast, title
    // null uses the default title, and only showEdit is true, so one pill shows.
    SaveScreenView(
        onBackButtonClick = {},
        onHomeButtonClick = {},
        onEditMoreClick = {}
    )
}

/**
 * 保存页：顶栏、内容区、分享面板与保存提示。
 * 顶栏返回/首页分别回调 [onBackButtonClick] / [onHomeButtonClick]。
 * 未传 [title] 时顶栏使用默认标题。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SaveScreenView(
    toastState: Boolean? = null,
    showBack: Boolean = false,
    backgroundColor: Color = colorBlack,
    platforms: List<SharePlatform> = SharePlatform.values().toList(),
    saveData: SaveData? = null,
    tags: List<String> = emptyList(),
    title: String? = null,
    showShare: Boolean = false,
    showHome: Boolean = true,
    showEdit: Boolean = true,
    showPlatforms: Boolean = false,
    widthPx: Long = 0L,
    heightPx: Long = 0L,
    onPrimary: (() -> Unit)? = null,
    onProgressChange: ((Long) -> Unit)? = null,
    onSecondary: (() -> Unit)? = null,
    onBackButtonClick: () -> Unit,
    onHomeButtonClick: () -> Unit,
    onEditMoreClick: () -> Unit,
    onPlatformSelect: ((SharePlatform) -> Unit)? = null,
    onReport: (() -> Unit)? = null,
    onGoHomeProject: () -> Unit = {},
    onToastHide: () -> Unit = {},
    content: (@Composable () -> Unit)? = null
) {
    // 分享面板是否显示
    val showSharePanel = remember { mutableStateOf(false) }
    // Created outside the if below, so the state survives each open and close of the sheet.
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // topBar is left empty because SaveScreenTopBar is placed inside the content column, under the
    // status-bar inset.
    AppScaffold(
        topBar = {},
        containerColor = backgroundColor
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Top))
        ) {
            // A null title falls back to the success title string; an empty string is passed
            // through and shown as is.
            SaveScreenTopBar(
                title = title ?: stringResource(R.string.save_screen_title_success),
                backgroundColor = backgroundColor,
                onBackClick = onBackButtonClick,
                onHomeClick = onHomeButtonClick
            )
            // weight(1f) stretches this area over all the height between the top bar and the
            // action row. A null content leaves it blank but still takes that space.
            ConstraintLayout(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                content?.invoke()
            }
            // The saved media's actions: saving to the album while that is pending, the platform
            // sheet once it is saved, and editing more.
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each pill has weight 1f, so the visible pills split the row evenly. On a
                // 392dp-wide row with all three flags true: 392 - 32 padding - 24 for two gaps =
                // 336, so each pill is 112dp. With the defaults only the edit pill shows and fills
                // the 360dp inside the padding. If all flags are false the row is empty but still
                // adds its 32dp of padding.
                if (showShare) SaveActionPill(R.string.action_save, NullableCallbackInvoker(onReport))
                // The handler receives the showSharePanel state itself, not its current value;
                // this pill is the only place in this file that hands that state to an opener.
                if (showPlatforms) SaveActionPill(R.string.share_action_share, SetVisibleTrueAction(showSharePanel))
                if (showEdit) SaveActionPill(R.string.main_continue_editing, UnitCallbackForwarder(onEditMoreClick))
            }
        }
    }

    // The sheet is composed only while the flag is true, and onDismissRequest sets it false. A
    // swipe down, a tap outside and the list's own close paths therefore all end in the same
    // state.
    if (showSharePanel.value) {
        // dragHandle = {} replaces the default handle with nothing, so the sheet's top edge shows
        // only its 28dp rounded corners.
        ModalBottomSheet(
            onDismissRequest = { showSharePanel.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            containerColor = colorSheetBackground,
            dragHandle = {}
        ) {
            // The sheet lies outside AppScaffold's theme and is drawn dark, so its platform names take the dark palette.
            AppTheme.applyTheme(darkTheme = true) {
                // The select handler is built from both the caller's onPlatformSelect, which may
                // be null, and showSharePanel.
                SharePlatformList(
                    platforms = platforms,
                    onDismiss = { showSharePanel.value = false },
                    onPlatformClick = SharePlatformSelectHandler(onPlatformSelect, showSharePanel)
                )
            }
        }
    }

    // Composed after the scaffold and the sheet, and outside both, so its full-size layer is not
    // bound by the scaffold's padding.
    ToastDialog(
        isShow = toastState,
        onGoHomeProject = onGoHomeProject,
        onHide = onToastHide
    )
}

/** One of the save screen's actions under the preview: a pill as wide as its share of the row. */
@Composable
private fun RowScope.SaveActionPill(textRes: Int, onClick: () -> Any?) {
    // clip comes before background and clickable, so both the fill and the press ripple follow the
    // rounded shape. A 999dp radius is clamped to half the height, which gives a stadium shape.
    // The 14dp padding comes after clickable, so the whole pill is the touch target.
    Box(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(999.dp))
            .background(colorHighlight)
            .clickable { onClick() }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        AdaptiveTextWithDefaults(text = textRes, color = Color.White, fontSize = 15.sp)
    }
}

/**
 * 分享平台面板：标题栏、平台列表与取消按钮。
 */
@Composable
fun SharePlatformList(
    platforms: List<SharePlatform>,
    onDismiss: () -> Unit,
    onPlatformClick: (SharePlatform) -> Unit
) {
    // navigationBarsPadding keeps the cancel pill above the system navigation bar, since the sheet
    // reaches the bottom edge.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(top = 8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 44dp close box on the left is matched by the 44dp spacer on the right, so the
            // weighted title stays centred in the header.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDismiss
                    ),
                contentAlignment = Alignment.Center
            ) {
                IconFontText(
                    iconRes = 2131888028,
                    modifier = Modifier.size(22.dp),
                    color = colorAccent,
                    fontSize = 22.sp
                )
            }
            AdaptiveTextWithDefaults(
                text = stringResource(R.string.share_platform_title),
                modifier = Modifier.weight(1f),
                color = colorAccent,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.width(44.dp))
        }
        // Each platform gets its own tappable icon and title. An empty list leaves the strip blank,
        // while the title and cancel button still show.
        LazyRow(
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = SaveShareSheetItemsBuilder(platforms, onPlatformClick)
        )
        // The horizontal padding comes before clip, so the 16dp side margins fall outside the
        // rounded fill. The clickable area is the clipped pill only.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(colorHighlight)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember { { onDismiss() } }
                )
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center
        ) {
            AdaptiveTextWithDefaults(
                text = stringResource(2131886395),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

/**
 * 保存提示：isShow 为 null 时不显示；为 true 时拦截点击并显示回到首页入口；
 * 显示 3 秒后回调 [onHide]。
 */
@Composable
fun ToastDialog(
    isShow: Boolean?,
    onGoHomeProject: () -> Unit,
    onHide: () -> Unit
) {
    // A State that is refreshed to the latest isShow on each recomposition. Both the layout
    // branches and the effect key read that current value.
    val isShowState by rememberUpdatedState(isShow)
    // Three modes. null shows nothing. false shows only the icon and success text, and taps pass
    // through. true also blocks taps behind it and adds the go-home link.
    if (isShowState != null) {
        Box(
            modifier = Modifier
                .navigationBarsPadding()
                .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Top))
                .fillMaxSize()
                .background(Color.Transparent)
                .then(
                    if (isShowState == true) {
                        // A full-screen click with an empty handler consumes taps, so the screen
                        // beneath cannot be used while the toast is in its true mode.
                        Modifier.noRippleClickable(onClick = {})
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Fixed at 160dp wide, with height taken from the content. Long text therefore wraps
            // inside the card rather than widening it.
            Box(
                modifier = Modifier
                    .width(160.dp)
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(24.dp))
                    .background(colorToastBackground)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.mgb_save_success),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        contentScale = ContentScale.Fit
                    )
                    AdaptiveText(
                        text = stringResource(id = R.string.save_screen_title_success),
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 19.6.sp,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 19.6.sp
                        )
                    )
                    // Only the true mode offers the underlined link, matching the mode in which
                    // taps behind the toast are blocked.
                    if (isShowState == true) {
                        AdaptiveText(
                            text = stringResource(id = R.string.project_fragment_go_home),
                            modifier = Modifier
                                .fillMaxWidth()
                                .noRippleClickable(onClick = { onGoHomeProject() }),
                            color = Color.White,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 19.6.sp,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                lineHeight = 19.6.sp,
                                textDecoration = TextDecoration.Underline
                            )
                        )
                    }
                }
            }
        }
        // Keyed on the mode, so a change restarts the timer. For example, null→false at 0ms then
        // false→true at 1000ms gives onHide at 4000ms, not 3000ms. If isShow turns null first,
        // this effect leaves composition with the outer branch and the pending delay is cancelled,
        // so onHide is not called.
        LaunchedEffect(isShowState) {
            if (isShowState != null) {
                delay(3000L)
                // onHide only reports the timeout; the toast stays up until the caller sets isShow
                // back to null.
                onHide()
            }
        }
    }
}
