/*
 * Builds the tutorials screen in Compose, with a back button, the current page's title, a
 * horizontal pager of tutorial cards and a scrollable tab row beneath it. TutorialsScreenView
 * holds the selected index. It keeps that index, the pager page, the tab row's scroll position and
 * the view model's selectPosition in agreement, whether a swipe, a tab tap or an initial feature
 * id changed it. Titles, descriptions and tab labels are looked up by key in a string map built
 * from resources, and unknown keys show as empty text. Each card's media preview picks a static
 * image, a PAG animation or a video from the first media's file extension. PAG playback follows
 * the host lifecycle through an observer that is removed on disposal.
 */
@file:JvmName("TutorialComposablesKt")

package com.lormeren.video.business.tutorials

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeFeatureIds
import com.lormeren.video.business.home.UriVideoPlayer
import com.lormeren.video.data.model.TutorialTabModel
import com.lormeren.video.extension.toNonScaledSp
import com.lormeren.video.utils.toStringId
import iconfont.IconFontText
import kotlinx.coroutines.launch
import text.AdaptiveText
import org.libpag.PAGFile
import org.libpag.PAGView
import widget.ContentContainer

/**
 * Screen background, also used behind the network error message.
 */
private val ColorBlack = Color(0xFF000000)

/**
 * Card surface, and the plain fill for media that has no preview.
 */
private val ColorSurface = Color(0xFF24282B)

/**
 * Colour of the card description text.
 */
private val ColorTextPrimary = Color(0xFFBDC0C6)

private val ColorAccent = Color.White

/**
 * Holds the same value as ColorHighlight, but only unselected tab icons and labels use it, so
 * changing it leaves the back arrow's tint as it is.
 */
private val ColorInactive = Color(0xFF767980)

/**
 * Tint of the back arrow.
 */
private val ColorHighlight = Color(0xFF767980)

/**
 * Background of the card's edit button.
 */
private val ColorLightBackground = Color(0xFFF3F5FA)

/**
 * Gap above the title; PagerBottomSpacing reuses it, so changing it also moves the tab row.
 */
private val ExtraLargeSpacing = 39.dp
private val MediumSpacing = 24.dp
/**
 * Internal values are visible to other files in this module as well; here SectionSpacing is only
 * the title's side padding.
 */
internal val SectionSpacing = 32.dp
internal val CardWidth = 329.dp
internal val SmallSpacing = 8.dp
private val PagerBottomSpacing = ExtraLargeSpacing
private val StandardSpacing = 16.dp

/**
 * Fixed label width under each tab icon; a label that needs more than two lines at this width is
 * cut with an ellipsis.
 */
private val TitleWidth = 65.8.dp
/**
 * IconSpacing is the gap between tab items, and ItemSpacing is the tab row's horizontal content
 * padding.
 */
private val IconSpacing = SmallSpacing
private val ItemSpacing = StandardSpacing

private val ColorDefaultText = ColorAccent

/**
 * Draws the whole screen from data.tabs; with no tabs it shows only an error message and returns
 * before any state is created. initialTab is a feature id to open once, matched against each tab's
 * featureId; onTabContentClick goes to the pager content and onBackClick to the back button.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("TutorialsScreen")
fun TutorialsScreenView(
    data: TutorialsStateHolder.TutorialTagState,
    onBackClick: () -> Unit,
    onTabContentClick: () -> Unit,
    initialTab: String?,
) {
    val tabs = data.tabs
    // The early return keeps tabs.lastIndex at zero or above, which the coerceIn calls below rely
    // on, since coerceIn(0, -1) throws.
    if (tabs.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorBlack),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.string_net_error),
                color = ColorDefaultText,
            )
        }
        return
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // viewModel() returns the instance tied to the current ViewModel owner, so selectPosition
    // outlives recomposition of this screen.
    val stateHolder: TutorialsStateHolder = viewModel()
    val listState = rememberLazyListState()

    // Keyed on tabs.size, so the index is read again from the view model whenever the tab count
    // changes; coerceIn clamps a stale position, e.g. a stored 7 with 5 tabs becomes 4.
    var selectedIndex by remember(tabs.size) {
        mutableIntStateOf(stateHolder.selectPosition.coerceIn(0, tabs.lastIndex))
    }
    val pageCount = tabs.size
    // initialPage is only used when the pager state is first created; the lambda supplies the page
    // count whenever the pager asks for it.
    val pagerState = rememberPagerState(
        initialPage = selectedIndex.coerceIn(0, pageCount - 1),
    ) { pageCount }

    // Keeps the selected tab in step with the page swiped to.
    LaunchedEffect(pagerState.currentPage) {
        // This effect also runs after a tab tap animates the pager, so the view model ends up
        // holding the page last reached.
        selectedIndex = pagerState.currentPage
        stateHolder.selectPosition = pagerState.currentPage
    }

    // Brings the selected tab into view in the tab row.
    LaunchedEffect(selectedIndex, pageCount) {
        // Skips the scroll when the index is outside the current tab range.
        if (selectedIndex in 0 until pageCount) {
            listState.animateScrollToItem(selectedIndex)
        }
    }

    // Not keyed, so once it is set it stays true while this composable stays in composition, and a
    // later initialTab is ignored.
    var handled by remember { mutableStateOf(false) }

    // Opens the requested tab once.
    LaunchedEffect(initialTab, tabs) {
        if (initialTab.isNullOrEmpty() || handled) return@LaunchedEffect
        // A featureId with no matching tab gives -1, which leaves the selection as it is but still
        // marks the request handled.
        val index = data.tabs.indexOfFirst { it.featureId == initialTab }
        if (index >= 0) {
            selectedIndex = index
            stateHolder.selectPosition = index
            // scrollToPage jumps without animation; the currentPage effect above then writes the
            // same index again.
            pagerState.scrollToPage(index)
        }
        handled = true
    }

    // Rebuilt only when the context changes; the keys are the strings that tabs carry in title and
    // describe, each mapped to its resolved text.
    val stringMap: Map<String, String> = remember(context) {
        linkedMapOf(
            "copy_quality_enhance" to context.getString(R.string.copy_quality_enhance),
            "copy_tt_quality_abv" to context.getString(R.string.copy_tt_quality_abv),
            "copy_3d_product" to context.getString(R.string.copy_3d_product),
            "copy_tt_3d" to context.getString(R.string.copy_tt_3d),
            "copy_eraser" to context.getString(R.string.copy_eraser),
            "copy_tt_eraser_abv" to context.getString(R.string.copy_tt_eraser_abv),
            "copy_remove_watermark" to context.getString(R.string.copy_remove_watermark),
            "copy_tt_rewm_abv" to context.getString(R.string.copy_tt_rewm_abv),
            "copy_body_tune" to context.getString(R.string.copy_body_tune),
            "copy_tt_bodytune" to context.getString(R.string.copy_tt_bodytune),
            "copy_facial_reshape" to context.getString(R.string.copy_facial_reshape),
            "copy_tt_reshape_abv" to context.getString(R.string.copy_tt_reshape_abv),
            "copy_makeup" to context.getString(R.string.copy_makeup),
            "copy_tt_makeup" to context.getString(R.string.copy_tt_makeup),
        )
    }

    // Follows the pager's current page rather than selectedIndex, so the heading changes as soon
    // as the pager moves; a title key missing from stringMap gives an empty heading.
    val title = tabs.getOrNull(pagerState.currentPage)?.let { tab ->
        stringMap[tab.title]
    } ?: ""

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorBlack),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            TutorialBackButton(onClick = onBackClick)

            Spacer(modifier = Modifier.height(ExtraLargeSpacing))
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = SectionSpacing),
                color = ColorDefaultText,
                fontSize = 24f.dp.toNonScaledSp(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.height(MediumSpacing))

            // weight(1f) gives the pager all the height left after the header, the spacers and the
            // tab row, and BoxWithConstraints exposes that size to the content.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // The first commit's pager content: cards sized to this area's width, each page
                // drawn by PagerPageContent.
                TutorialsPagerContent(pagerState, data, stringMap, onTabContentClick)
                    .invoke(this, currentComposer, 0)
            }

            Spacer(modifier = Modifier.height(PagerBottomSpacing))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(bottom = StandardSpacing),
            ) {
                // A tab tap updates the selection and the view model at once, then animates the
                // pager; when the pager's page changes, the effect above writes the same index
                // again.
                TutorialTabList(
                    tabs = data.tabs,
                    selectPosition = selectedIndex,
                    stringMap = stringMap,
                    listState = listState,
                    onPageChanged = { index ->
                        selectedIndex = index
                        stateHolder.selectPosition = index
                        scope.launch { pagerState.animateScrollToPage(index) }
                    },
                )
            }
        }
    }
}

/**
 * Top bar with a 44 dp circular tap target that holds a tinted back arrow; indication = null turns
 * off the press ripple, and the weighted spacer keeps the button at the start of the row.
 */
@Composable
fun TutorialBackButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(56.dp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(ColorHighlight),
            )
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Scrollable row of tab items driven by the caller's listState, so TutorialsScreenView can scroll
 * it to the selected tab; each item reports its index through onPageChanged, and only the item
 * whose index equals selectPosition is drawn selected.
 */
@Composable
fun TutorialTabList(
    tabs: List<TutorialTabModel>,
    selectPosition: Int,
    stringMap: Map<String, String>,
    listState: LazyListState,
    onPageChanged: (Int) -> Unit,
) {
    ContentContainer {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            state = listState,
            contentPadding = PaddingValues(horizontal = ItemSpacing),
            horizontalArrangement = Arrangement.spacedBy(IconSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            itemsIndexed(tabs) { index, tab ->
                TutorialTabItem(
                    modifier = Modifier.clickable { onPageChanged(index) },
                    data = tab,
                    map = stringMap,
                    isSelected = index == selectPosition,
                )
            }
        }
    }
}

/**
 * One tab, with an icon above a label looked up in map by the tab's title key and trimmed;
 * selection turns both to ColorAccent and makes the label semi-bold.
 */
@Composable
fun TutorialTabItem(
    modifier: Modifier,
    data: TutorialTabModel,
    map: Map<String, String>,
    isSelected: Boolean,
) {
    val color = if (isSelected) ColorAccent else ColorInactive
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TutorialTabIcon(model = data, color = color)
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            AdaptiveText(
                text = (map[data.title] ?: "").trim(),
                modifier = Modifier.width(TitleWidth),
                color = color,
                fontSize = 11f.dp.toNonScaledSp(),
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 16f.dp.toNonScaledSp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Card for one tab whose size and look are interpolated by scale, clamped to 0..1, where 1 is full
 * size and 0 the shrunken, faded form. For example, at scale 0.5 the alpha is 0.18 + 0.82 × 0.5 =
 * 0.59 and the corner radius is 22.8 dp, and with a cardWidth of 329 the width is (296 + 329) / 2
 * = 312.5 dp. The edit button calls onClick, and isSelected decides whether video media may play.
 */
@Composable
fun TutorialTabCard(
    model: TutorialTabModel,
    stringMap: Map<String, String>,
    scale: Float,
    cardWidth: Float,
    cardHeight: Float,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val animatedScale = scale.coerceIn(0f, 1f)
    // Sizes shrink towards about 90% while the card is away from the current page.
    val width = lerp(296f, cardWidth, animatedScale)
    val height = lerp(cardHeight * 0.9002079f, cardHeight, animatedScale)
    val cornerRadius = lerp(21.6f, 24.0f, animatedScale)
    val contentPadding = lerp(14.4f, 16.0f, animatedScale)
    val contentSpacing = lerp(14.4f, 16.0f, animatedScale)
    val mediaCornerRadius = lerp(7.2f, 8.0f, animatedScale)
    val describeFontSize = (lerp(11.7f, 13.0f, animatedScale)).dp.toNonScaledSp()
    val describeLineHeight = (lerp(15.0f, 18.2f, animatedScale)).dp.toNonScaledSp()
    val describeHeight = lerp(65.0f, 72.0f, animatedScale)
    val buttonHeight = lerp(43.0f, 48.0f, animatedScale)
    val buttonFontSize = (lerp(13.5f, 16.0f, animatedScale)).dp.toNonScaledSp()
    val buttonPadding = lerp(14.4f, 16.0f, animatedScale)
    // Alpha is applied through graphicsLayer before the clip and background, so the surface and
    // its content fade together.
    val contentAlpha = lerp(0.18f, 1.0f, animatedScale)
    // A describe key missing from stringMap shows an empty text block that still takes up
    // describeHeight.
    val describe = stringMap[model.describe] ?: ""

    Column(
        modifier = Modifier
            .width(width.dp)
            .height(height.dp)
            .graphicsLayer { alpha = contentAlpha }
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(ColorSurface)
            .padding(contentPadding.dp),
        verticalArrangement = Arrangement.spacedBy(contentSpacing.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The media takes all the height left after the fixed-height description and button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(mediaCornerRadius.dp)),
        ) {
            TutorialMediaPreview(
                model = model,
                modifier = Modifier.fillMaxSize(),
                isPageSelected = isSelected,
            )
        }

        Text(
            text = describe,
            modifier = Modifier
                .fillMaxWidth()
                .height(describeHeight.dp),
            color = ColorTextPrimary,
            fontSize = describeFontSize,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = describeLineHeight,
        )

        val buttonText = stringResource(R.string.album_edit)
        // A 999 dp radius rounds the ends fully at any button height; indication = null means
        // there is no press ripple.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(ColorLightBackground)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = buttonText,
                modifier = Modifier.padding(horizontal = buttonPadding.dp),
                color = Color.Black,
                fontSize = buttonFontSize,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Shows only the first media entry, chosen by its file-name suffix; an empty media list or an
 * unknown suffix gives a plain box.
 */
@Composable
fun TutorialMediaPreview(
    model: TutorialTabModel,
    modifier: Modifier = Modifier,
    isPageSelected: Boolean,
) {
    if (model.medias.isEmpty()) {
        Box(
            modifier = modifier.background(ColorSurface),
        )
        return
    }

    val media = model.medias[0]
    val mediaName = media.name

    Box(modifier = modifier) {
        when {
            // Every .png name shows the same bundled drawable; the name itself does not pick the
            // image.
            mediaName.endsWith(".png") -> {
                Image(
                    painter = painterResource(id = R.drawable.room),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }

            // PAG files are read from the app's assets under tutorial/ by TutorialFileView.
            mediaName.endsWith(".pag") -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF2C2C2E)),
                ) {
                    TutorialFileView(mediaName)
                }
            }

            mediaName.endsWith(".mp4") -> {
                // A video player is created only for the selected page; other pages get a
                // placeholder, so moving away from a page removes its player from composition.
                if (isPageSelected) {
                    // The path has no scheme and points into the assets folder under tutorial/;
                    // UriVideoPlayer decides how it is opened.
                    val uri = Uri.parse("/android_asset/tutorial/$mediaName")
                    UriVideoPlayer(
                        Modifier.fillMaxSize(),
                        uri,
                        { },
                        { },
                        { },
                        { },
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color(0xFF2C2C2E)),
                    )
                }
            }

            else -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorSurface),
                )
            }
        }
    }
}

/**
 * Hosts a PAGView that loads tutorial/<fileName> from assets on its first update, then plays or
 * pauses it as the lifecycle resumes or pauses.
 */
@Composable
fun TutorialFileView(fileName: String) {
    // Set by the factory so that the update block can reach the same view.
    var pagView by remember { mutableStateOf<PAGView?>(null) }
    // Starts at ON_CREATE, which matches neither branch below, so nothing plays until a resume
    // event arrives; the update block reads this state, so each new event runs it again.
    var lifecycleEvent by remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }
    val owner = LocalLifecycleOwner.current

    // Tracks the lifecycle so the animation follows resume and pause.
    DisposableEffect(owner) {
        // addObserver delivers the events that bring the observer up to the owner's current state,
        // so a screen that is already resumed still gets ON_RESUME at once.
        val observer = LifecycleEventObserver { _, event -> lifecycleEvent = event }
        owner.lifecycle.addObserver(observer)
        // Returning this object makes Compose remove the observer when the effect leaves
        // composition or the owner changes.
        LifecycleObserverDisposable(owner, observer)
    }

    AndroidView(
        factory = { context -> PAGView(context).also { pagView = it } },
        modifier = Modifier.fillMaxSize(),
        update = {
            pagView?.let { view ->
                if (view.composition == null) {
                    // The file is loaded only while no composition is set, so a later fileName for
                    // the same view does not replace it.
                    view.composition = PAGFile.Load(view.context.assets, "tutorial/$fileName")
                    view.setRepeatCount(0)
                }
                // Events other than resume and pause, such as ON_STOP, leave playback as it is.
                when (lifecycleEvent) {
                    Lifecycle.Event.ON_RESUME -> view.play()
                    Lifecycle.Event.ON_PAUSE -> view.pause()
                    else -> Unit
                }
            }
        },
    )
}

/**
 * Known feature ids take their icon from HomeFeatureIds.titleResFor; any other tab falls back to
 * its own iconId passed through toStringId.
 */
@Composable
@JvmName("TutorialTabIcon")
fun TutorialTabIcon(model: TutorialTabModel, color: Color) {
    val context = LocalContext.current
    if (HomeFeatureIds.allFeatureIds.contains(model.featureId)) {
        IconFontText(
            iconRes = HomeFeatureIds.titleResFor(model.featureId),
            color = color,
            fontSize = 24.sp,
        )
    } else {
        IconFontText(
            iconRes = model.iconId.toStringId(context),
            color = color,
            fontSize = 24.sp,
        )
    }
}

/**
 * Its dispose removes the observer from the same owner it was added to.
 */
private class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
