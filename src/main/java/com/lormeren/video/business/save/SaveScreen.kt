/*
 * Shows the result of a finished save: a preview, share platforms, edit-more, home and album-save
 * actions, all drawn by SaveScreenView from flows held by SaveStateHolder. The navigation
 * arguments declared in SaveScreenRoute decide the title, which actions appear, and whether a
 * one-time toast dialog is offered. Leaving by back or home first bumps the review share count and
 * then asks the review holder whether to prompt. Lifecycle hooks forward pause and destroy to the
 * state holder, and the Java-facing getters expose the holder and route.
 */
package com.lormeren.video.business.save

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.review.GoogleReviewStateHolder
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.saveBoolean
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import com.lormeren.video.data.datasource.preferences.ProjectsTabPreferences as DataStoreHolder
import com.lormeren.video.data.datasource.preferences.ProjectsTabKeys
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.business.magic.replace.ScreenNavigationAction
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.currentComposer
import org.koin.core.annotation.KoinInternalApi

class SaveScreen : BasicScreen() {

    /**
     * The companion object is itself the route, and ROUTE exposes it as a static field for Java
     * callers.
     */
    companion object : SaveScreenRoute("save") {
        @JvmField
        val ROUTE = this
    }

    @JvmField
    var pendingExport = false

    /** The state holder, for the Java handlers built around the screen. */
    fun getStateHolder(): SaveStateHolder = stateHolder

    // Koin view models owned by this screen
    @OptIn(KoinInternalApi::class)
    internal val stateHolder: SaveStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SaveStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }
    /**
     * Built the same way as stateHolder, but kept as a separate view model that counts shares and
     * decides on the review prompt.
     */
    @OptIn(KoinInternalApi::class)
    val reviewState: GoogleReviewStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            GoogleReviewStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }
    /**
     * Scoped to the activity, so it is the same instance that other screens of that activity see.
     */
    val homeViewModel: HomeTabViewModel by activityViewModels()
    /**
     * SaveAlbumExport writes the exported save data into this repository's saveController.
     */
    internal val repository: EditingRepository by lazy { get() }

    private val saveScreenFrom: SaveScreenFrom? by lazy {
        // Null when the argument is absent. valueOf is case-sensitive and throws on an unknown
        // name, unlike SaveScreenFromArgType, which matches ignoring case.
        requireArguments().getStringOrNull("screen_from")?.let { SaveScreenFrom.valueOf(it) }
    }
    private val pendingAlbumSave: Boolean by lazy {
        // The defaults here, false and true, match the defaults declared in
        // SaveScreenRoute.configure.
        requireArguments().getBoolean("pending_album_save", false)
    }
    private val showEditMore: Boolean by lazy {
        requireArguments().getBoolean("show_edit_more", true)
    }

    fun popBack() {
        // The count is increased before the check, so this exit already counts toward the prompt.
        // A true result is set only when a review is needed, and the screen pops either way.
        reviewState.viewModelScope.launch {
            reviewState.increaseShareTimes()
            if (reviewState.isNeedShowGoogleReview()) {
                navController.setResult(true)
            }
            navController.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repeatOnCreated {
            // System back goes through popBack, so it updates the review counter just as the back
            // button does.
            registerOnBackPressedCallback(true) {
                popBack()
            }
        }
        repeatOnCreated {
            // Only a true emission closes the screen; false is ignored.
            stateHolder.goEdit.collect { if (it) navController.popBackStack() }
        }
        // Re-applied on every resume, so the black bars come back after another screen has changed
        // them.
        repeatOnResumed {
            setStatusBarColorInt(Color.BLACK, false)
            setNavigationBarColorInt(Color.BLACK, false)
            showStatusBar()
        }
    }

    override fun onCreateView(): @Composable () -> Unit = {
        val albumUris = requireArguments().getStringArray("album_uris")
        stateHolder.albumUris = albumUris
        val context = LocalContext.current
        val currentPlayState = stateHolder.isPlaying.collectAsState()
        val currentPos = stateHolder.videoCurrentPos.collectAsState()
        val maxDuration = stateHolder.videoDuration.collectAsState()
        val blockEdge = stateHolder.hideCover.collectAsState()
        val showToastDialogType = stateHolder.showToastDialogType.collectAsState(initial = null)
        val saveDataState = stateHolder.saveData.collectAsState()
        val albumExported = remember(pendingAlbumSave) { mutableStateOf(!pendingAlbumSave) }
        val summaryText = if (pendingAlbumSave && !albumExported.value) {
            stringResource(R.string.msg_save_to_album_prompt)
        } else {
            stringResource(R.string.msg_export_result_toast)
        }
        val collectedAlbumUris = albumUris?.toList() ?: emptyList()
        val sharePlatforms = stateHolder.getSharePlatforms()
        val ansmEditMoreVisible = showEditMore && !pendingAlbumSave
        SaveScreenView(
            toastState = showToastDialogType.value,
            showBack = blockEdge.value,
            platforms = sharePlatforms,
            saveData = saveDataState.value,
            tags = collectedAlbumUris,
            title = summaryText,
            showShare = pendingAlbumSave,
            showPlatforms = albumExported.value,
            showEdit = ansmEditMoreVisible,
            widthPx = currentPos.value,
            heightPx = maxDuration.value,
            onBackButtonClick = { popBack() },
            onPlatformSelect = { platform -> stateHolder.clickShareItem(platform); ShareTargetListener(this@SaveScreen)(platform) },
            onEditMoreClick = { stateHolder.clickGoEdit() },
            onSecondary = { stateHolder.clickGoExport() },
            onHomeButtonClick = {
                lifecycleScope.launch {
                    // Suspends while the review state is updated, so it runs in the screen's
                    // lifecycle scope and is cancelled if the screen is destroyed first.
                    SaveScreenReviewNavigation(this@SaveScreen)()
                }
            },
            onPrimary = { stateHolder.updateIsPlaying() },
            onProgressChange = { position -> stateHolder.updateCurrentPlayPos(position) },
            // Saving to the album is only offered while it is still pending
            onReport = if (pendingAlbumSave) {
                {
                    lifecycleScope.launch {
                        // Each tap launches a new export with the same shared states; a successful
                        // tap sets albumExported, which changes the title and shows the platforms.
                        SaveAlbumExport(this@SaveScreen, context, saveDataState, albumExported)()
                    }
                }
            } else {
                // Without a pending album save, no report handler is passed.
                null
            },
            onGoHomeProject = { ScreenNavigationAction(this@SaveScreen, 1).invoke() },
            onToastHide = { ToastDismissAction(this@SaveScreen, 0).invoke() },
            content = {
                SaveVideoPreview(saveDataState, this@SaveScreen).invoke(currentComposer, 0)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the holder is released once the fragment has finished
        // its own teardown.
        stateHolder.destroy()
    }

    override fun onPause() {
        super.onPause()
        stateHolder.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Any source other than the video studio, including a missing one, clears the dialog
            // state to null.
            if (saveScreenFrom != SaveScreenFrom.VIDEO_STUDIO_SCREEN) {
                stateHolder.updateShowToastDialogState(null)
                return@launch
            }

            // The toast dialog is shown only once, the first time a save comes from the video studio
            val dataStore = (DataStoreHolder.instance as DataStoreHolder).dataStore
            val showed =
                dataStore.requireValue(ProjectsTabKeys.showToastDialogKey, false)
            if (showed) {
                stateHolder.updateShowToastDialogState(false)
            } else {
                stateHolder.updateShowToastDialogState(true)
                // The flag is stored after the state is set. A first save from the studio reads
                // false, shows the dialog and stores true; the next one reads true and sets false.
                dataStore.saveBoolean(ProjectsTabKeys.showToastDialogKey, true)
            }
        }
    }

    open class SaveScreenRoute(path: String) : ScreenDestination<SaveScreen>(path) {

        /**
         * get matches names ignoring case but uses first, so an unknown stored name throws
         * NoSuchElementException. parseDecodedValue uses firstOrNull and throws
         * IllegalArgumentException with the value and type name.
         */
        class SaveScreenFromArgType(isNullable: Boolean) :
            NavTypeBase<SaveScreenFrom?>(isNullable) {

            override fun get(bundle: Bundle, key: String): SaveScreenFrom? {
                return bundle.getStringOrNull(key)?.let { value ->
                    SaveScreenFrom::class.java.enumConstants!!.first {
                        it.name.equals(value, ignoreCase = true)
                    }
                }
            }

            override fun put(bundle: Bundle, key: String, value: SaveScreenFrom?) {
                // A null value is stored as a null string, which get reads back as null.
                bundle.putString(
                    key,
                    value?.name
                )
            }

            override fun parseDecodedValue(value: String): SaveScreenFrom {
                return SaveScreenFrom::class.java.enumConstants!!.firstOrNull {
                    it.name.equals(value, ignoreCase = true)
                }
                    ?: throw IllegalArgumentException("Enum value $value not found for type ${SaveScreenFrom::class.java.name}.")
            }
        }

        override fun NavArgumentsBuilder.configure() {
            // screen_from and album_uris are nullable; the two boolean arguments default to false
            // and true, which is what the screen's lazy readers assume when a key is missing.
            addArgument("screen_from", SaveScreenFromArgType(true), true)
            addArgument("pending_album_save", NavTypeBase.boolType, defaultValue = false)
            addArgument("album_uris", NavTypeBase.stringArrayType, true)
            addArgument("show_edit_more", NavTypeBase.boolType, defaultValue = true)
        }
    }
}
