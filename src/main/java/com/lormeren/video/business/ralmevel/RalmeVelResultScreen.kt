/*
 * Shows the clips produced for a project and drives saving them. The screen reads the project id
 * from its arguments, asks the state holder to load it, and renders the holder's ui state through
 * the composables below: a top bar, a two-column clip grid and clip cards. A top action switches
 * between browsing and choosing clips. The save or share button opens a format sheet, and the
 * chosen format starts saving, with a cancelable progress dialog shown while saving runs. Each
 * save-result event opens the save screen with the resulting album URIs.
 */
package com.lormeren.video.business.ralmevel

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.save.SaveScreenFrom
import com.lormeren.video.business.save.showSaveScreen
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.save.VideoSaveEstimateRequest
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.utils.preview.VideoPreviewFrameModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import iconfont.IconFontText
import theme.AppColors
import theme.appColors
import theme.iconFontFamily
import com.nordadex.androidx.core.extension.getStringOrNull
import com.lormeren.video.business.save.SelectFormatState
class RalmeVelResultScreen : BasicScreen() {
    companion object RalmeVelResultScreenCompanion : RalmeVelResultRoute("ai_clip_result") {
        @JvmField val route = this
    }

    // Resolved through Koin from this screen's own ViewModelStore and default creation extras.
    @OptIn(KoinInternalApi::class)
    internal val stateHolder: RalmeVelResultStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE adds no locking, so the holder must only be first touched from
        // a single thread.
        resolveViewModel(
            RalmeVelResultStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            g_2.b(this),
            null,
        )
    }
    /**
     * Read lazily from the arguments and may be null; onCreate treats a null or blank value as
     * unusable.
     */
    private val projectId by lazy {
        requireArguments().getStringOrNull("projectId")
    }
    /**
     * Optional argument, passed with every save request and handed to the composable as
     * coverPreviewPath.
     */
    internal val dayuFrom by lazy {
        requireArguments().getStringOrNull("dayu_from")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copied into a local because a delegated property cannot be smart-cast; the local becomes
        // non-null after the isNullOrBlank check.
        val projectId = projectId
        // Without a usable id the screen leaves at once, and the return skips registering the
        // collector and loading the project.
        if (projectId.isNullOrBlank()) {
            navController.popBackStack()
            return
        }

        repeatOnCreated {

            // Each emitted list of album URIs opens the save screen, launched in this screen's
            // lifecycleScope.
            stateHolder.saveResultEvent.collect { resultList ->
                navController.showSaveScreen(
                    scope = lifecycleScope,
                    screenFrom = SaveScreenFrom.AI_CLIP_SCREEN,
                    albumUris = resultList,
                )
            }
        }

        // Starts loading the project after the save-result collector is registered; results reach
        // the UI through stateHolder.uiState, which onCreateView reads.
        stateHolder.loadProject(projectId, RalmeVelResultExposureLogger())

        // Bar colors are set inside repeatOnResumed rather than once, so they are applied again
        // whenever that block runs again.
        repeatOnResumed {
            setStatusBarColorRes(R.color.color_background, light = false)
            setNavigationBarColorRes(R.color.color_background, light = false)
        }
    }

    override fun onCreateView(): @Composable (() -> Unit) {
        return {
            // The State object is kept, not only its value, because the click action below is
            // built from it.
            val uiStateHolder = stateHolder.uiState.collectAsState()
            val uiState by uiStateHolder
            // Keyed on the State and the screen, so one action instance is reused across
            // recompositions and rebuilt only if either key changes.
            val clipClickAction = remember(uiStateHolder, this) {
                RalmeVelResultClipClickAction(this, uiStateHolder)
            }
            // Save requests carry dayuFrom. The top action and the back press in Editing both go
            // to the view-mode toggle, and the progress dialog's cancel goes to cancelSaving.
            RalmeVelResultScreen(
                uiState = uiState,
                onSaveClick = { format ->
                    stateHolder.startSaving(format, dayuFrom)
                },
                onTopActionClick = stateHolder::toggleResultViewMode,
                onBackClick = {
                    navController.popBackStack()
                },
                onCancelSave = stateHolder::cancelSaving,
                onClipClick = { clip -> clipClickAction(clip.id) },
                coverPreviewPath = dayuFrom,
            )
        }
    }

    /**
     * Open so the companion can extend it; the argument names declared here must match the keys
     * read with getStringOrNull above.
     */
    open class RalmeVelResultRoute(
        path: String,
    ) : ScreenDestination<RalmeVelResultScreen>(path) {

        override fun NavArgumentsBuilder.configure() {
            // projectId is a plain string argument, while dayu_from is declared with an extra true
            // flag and is read as possibly null.
            addArgument("projectId", NavTypeBase.stringType)
            addArgument("dayu_from", NavTypeBase.stringType, true)
        }
    }
}

/**
 * Stateless screen body: all data comes from uiState and all actions go out through callbacks,
 * except whether the format sheet is open, which is kept locally.
 */
@Composable
internal fun RalmeVelResultScreen(
    uiState: RalmeVelResultUiState,
    onBackClick: () -> Unit,
    onTopActionClick: () -> Unit,
    onSaveClick: (SelectFormatState) -> Unit,
    onCancelSave: () -> Unit,
    onClipClick: (RalmeVelResultUiModel.ResultClip) -> Unit,
    coverPreviewPath: String?
) {
    val colors = appColors()
    // Nothing is drawn until a result is loaded, not even the progress dialog.
    val result = uiState.result ?: return
    val isEditing = result.viewMode == RalmeVelResultUiModel.ViewMode.Editing
    // Only clips with a positive trimmed length and a non-blank source become estimate requests.
    // For example, a clip trimmed from 1000 to 4000 ms gives a request spanning 3000 ms, while one
    // with equal start and end is dropped. In Browse every clip counts; in Editing only the
    // selected ones count.
    val estimateItems = result.selectedClips
        .filter { it.trimEndMs > it.trimStartMs && it.sourceText.isNotBlank() }
        .map { VideoSaveEstimateRequest(it.sourceText, it.trimStartMs, it.trimEndMs) }
    // Held with plain remember, so the sheet's open state is lost if this composable leaves
    // composition.
    var showOutputSettings by remember { mutableStateOf(false) }

    // While choosing clips, back leaves Editing through the same toggle as Cancel instead of
    // popping the screen; in Browse the handler is disabled and normal back applies.
    BackHandler(enabled = isEditing) {
        onTopActionClick()
    }

    // The top-bar save and share buttons only open the format sheet; saving starts only when the
    // sheet reports a format.
    AppScaffold(
        topBar = {
            TopActionBar(
                result = result,
                onBackClick = onBackClick,
                onTopActionClick = onTopActionClick,
                onSaveClick = { showOutputSettings = true }
            )
        },
        // The fast-clip page background, with the grid kept below the top bar.
        content = { padding ->
            ClipResultGridContent(AppColors, result) { id -> onClipClick(result.clips.first { it.id == id }) }.invoke(padding)
        }
    )

    // Picking a format both starts saving and closes the sheet; dismissing the sheet only closes
    // it.
    if (showOutputSettings) {
        SelectFormatBottomSheet(
            estimateRequests = estimateItems,
            showClipCount = true,
            onDismiss = { showOutputSettings = false },
            onSave = {
                onSaveClick(it)
                showOutputSettings = false
            }
        )
    }

    // The dialog depends on Saving alone, so it closes as soon as the status becomes Saved,
    // SaveFailed or Idle.
    if (uiState.saveStatus == RalmeVelResultUiState.SaveStatus.Saving) {
        CancelableProgress(
            progress = uiState.saveProgress,
            onCancel = onCancelSave
        )
    }
}

/**
 * Two layouts share one 44 dp row below a status-bar spacer. Editing shows Cancel and Save, and
 * Browse shows back, a mode action and Share.
 */
@Composable
fun TopActionBar(
    result: RalmeVelResultUiModel,
    onBackClick: () -> Unit,
    onTopActionClick: () -> Unit,
    onSaveClick: () -> Unit
) {
    val colors = appColors()
    val statusBarPadding = WindowInsets.statusBars.only(WindowInsetsSides.Top).asPaddingValues()
    val isEditing = result.viewMode == RalmeVelResultUiModel.ViewMode.Editing
    // In Browse the button is always enabled because every clip counts as chosen. In Editing it
    // needs at least one selected clip, so an empty or unselected list disables it.
    val hasSelected =
        result.viewMode == RalmeVelResultUiModel.ViewMode.Browse || result.clips.any { it.isSelected }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Space taken by the status bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(statusBarPadding.calculateTopPadding())
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 16.dp)
        ) {
            // Cancel reuses onTopActionClick, which the screen wires to the view-mode toggle.
            if (isEditing) {
                Text(
                    text = stringResource(R.string.cd_cancel),
                    color = colors.content,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onTopActionClick
                        )
                )
                SaveButton(
                    text = stringResource(R.string.videoEditor_save),
                    enabled = hasSelected,
                    onClick = onSaveClick,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            } else {
                // Back is a fixed 24 dp box, so the icon gets a centered touch area with no
                // ripple.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onBackClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    IconFontText(
                        iconRes = R.string.ic_back_bbb,
                        color = colors.content,
                        fontSize = 24.sp
                    )
                }
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This row calls onTopActionClick, which the screen wires to the view-mode
                    // toggle, so tapping it switches to Editing, where clips can be chosen.
                    Row(
                        modifier = Modifier
                            .testTag("ai_clip_result_top_action")
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onTopActionClick
                            ),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_download_9bb),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        Text(
                            text = stringResource(R.string.save_photo_short),
                            color = colors.content,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    // In Browse this button opens the format sheet for all clips.
                    SaveButton(
                        text = stringResource(R.string.share),
                        enabled = hasSelected,
                        onClick = onSaveClick
                    )
                }
            }
        }
    }
}

/**
 * enabled only gates the click; the colors stay the same either way.
 */
@Composable
fun SaveButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = appColors()
    // clip comes before background so the fill is round, and padding comes after clickable so the
    // touch area includes the horizontal padding.
    Row(
        modifier = modifier
            .testTag("ai_clip_result_save")
            .height(32.dp)
            .clip(CircleShape)
            .background(colors.primaryButtonColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = colors.palette.white_to_black,
            fontSize = 13.sp,
            lineHeight = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Items are keyed by clip id, so ids must be unique within clips, since a lazy grid rejects
 * duplicate keys.
 */
@Composable
internal fun ClipGrid(
    result: RalmeVelResultUiModel,
    onClipClick: (RalmeVelResultUiModel.ResultClip) -> Unit,
    modifier: Modifier
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(17.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(result.clips, key = { it.id }) { clip ->
            ResultClipItem(
                clip = clip,
                isEditing = result.viewMode == RalmeVelResultUiModel.ViewMode.Editing,
                onClick = { onClipClick(clip) }
            )
        }
    }
}

/**
 * Card height follows from its width at a 2:3 ratio; a card 160 dp wide is 240 dp tall.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun ResultClipItem(
    clip: RalmeVelResultUiModel.ResultClip,
    isEditing: Boolean,
    onClick: () -> Unit
) {
    val colors = appColors()
    val itemShape = RoundedCornerShape(16.dp)

    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // clip comes before border and background so both follow the 16 dp rounded corners; the
        // border appears only for a selected clip in Editing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(itemShape)
                .then(
                    if (isEditing && clip.isSelected) {
                        Modifier.border(2.dp, colors.content, itemShape)
                    } else {
                        Modifier
                    }
                )
                .background(colors.cardBackground)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
        ) {
            // The thumbnail is the source video's frame at trimStartMs, so it shows where the
            // trimmed clip begins.
            GlideImage(
                model = VideoPreviewFrameModel(
                    videoPath = clip.sourceText,
                    frameTimeMs = clip.trimStartMs
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Selection visuals appear only in Editing; Browse shows the plain thumbnail.
            if (isEditing) {
                if (clip.isSelected) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colors.palette.white_to_black.copy(alpha = 0.5f))
                    )
                }

                // A selected clip shows a filled accent circle with a tag icon, and an unselected
                // one shows a translucent outlined circle. Test tags include the clip id so each
                // indicator can be found.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(10.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .then(
                            if (clip.isSelected) {
                                Modifier.background(colors.accent)
                            } else {
                                Modifier
                                    .background(colors.palette.white_to_black.copy(alpha = 0.25f))
                                    .border(
                                        width = 1.dp,
                                        color = colors.content,
                                        shape = CircleShape
                                    )
                            }
                        )
                        .testTag(
                            if (clip.isSelected) {
                                "ai_clip_result_clip_indicator_selected_${clip.id}"
                            } else {
                                "ai_clip_result_clip_indicator_unselected_${clip.id}"
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    if (clip.isSelected) {
                        IconFontText(
                            iconRes = R.string.nv_tag,
                            color = colors.content,
                            fontSize = 12.sp,
                            fontFamily = iconFontFamily
                        )
                    }
                }
            }

            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 8.dp, bottom = 8.dp)
                    .clip(CircleShape)
                    .background(colors.chipBackground)
                    .padding(horizontal = 5.dp)
            ) {
                // Shows the trimmed length: a start of 1500 ms and an end of 6500 ms pass 5000 ms
                // to formatDuration.
                Text(
                    text = formatDuration(clip.trimEndMs - clip.trimStartMs),
                    color = colors.content,
                    fontSize = 10.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
