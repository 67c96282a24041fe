/*
 * Builds the save screen and a preview of it. The preview copies a bundled image into the cache,
 * then shows four ready results that all point at that file, with the selected index read from the
 * view model. ItemClickHandler turns a tapped index into a selection and a scroll target on the
 * view model. MagicSaveScreenContent puts a top bar and the result content into the app scaffold,
 * renaming the callbacks for the inner overload.
 */
package com.lormeren.video.business.magic.save

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.utils.FileUtil
import java.io.File
import java.io.FileOutputStream
import org.koin.androidx.compose.koinViewModel
import theme.themeColors

@Preview
@Composable
fun MagicSaveScreenView() {
    //region 测试代码
    val ctx = LocalContext.current
    // The file sits in the cache dir, so it is still there on later runs, and the copy below runs
    // only when it is missing.
    val testFile = File(ctx.cacheDir, "magic_test.png") // asset copy for preview
    val copied = remember { mutableStateOf(false) }

    // Keyed on Unit, the copy runs once when the preview enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!testFile.exists()) {
            testFile.parentFile?.let { parent ->
                if (!parent.exists()) {
                    parent.mkdirs()
                }
            }

            val input = ctx.resources.assets.open("images/img_pro_light.png")
            input.use {
                val output = FileOutputStream(testFile)
                FileUtil.copyFile(input, output)
            }
        }
        // This is set even when the file already existed, so the content appears without copying
        // again.
        copied.value = true
    }
    //endregion

    val viewModel = koinViewModel<MagicSaveStateHolder>()
    val selectedIndex by viewModel.selectedIndex.collectAsState()

    // Nothing is drawn until the copy step has finished, so the four Uris don't point at a file
    // that doesn't exist yet.
    if (copied.value) {
        MagicSaveScreenContent(
            onBackButtonClick = {},
            onHomeButtonClick = {},
            onSaveButtonClick = {},
            onTryAgainButtonClick = {},
            onUnlockClick = {},
            dataList = arrayListOf(
                MagicSaveStateHolder.ImageState.ReadyState(Uri.fromFile(testFile)),
                MagicSaveStateHolder.ImageState.ReadyState(Uri.fromFile(testFile)),
                MagicSaveStateHolder.ImageState.ReadyState(Uri.fromFile(testFile)),
                MagicSaveStateHolder.ImageState.ReadyState(Uri.fromFile(testFile)),
            ),
            analyticsSource = SubAnalyticsSource.AI_REPLACE,
            selectedIndex = selectedIndex,
            onItemClick = remember(viewModel) { ItemClickHandler(viewModel) },
            isFree = true
        )
    }
}

//region simple helper, 处理界面点击跳转
@Stable
fun ItemClickHandler(viewModel: MagicSaveStateHolder) = { index: Int ->
    val oldIndex = viewModel.selectedIndex.value
    if (oldIndex != index) {
        // A tap on the index that is already selected changes neither the selection nor the scroll
        // target.
        viewModel.updateSelectedIndex(index)
        // A tap next to the old index scrolls to itself, while a farther jump aims one past it.
        // For example, old 2 and tap 3 gives target 3, while old 0 and tap 4 gives target 5.
        val scrollTarget = if (index in (oldIndex - 1)..(oldIndex + 1)) index else index + 1
        viewModel.updateTargetIndex(scrollTarget)
    }
}
//endregion

//region main screen content composable
@Composable
@JvmName("MagicSaveScreenContent")
fun MagicSaveScreenContent(
    onBackButtonClick: () -> Unit,
    onHomeButtonClick: () -> Unit,
    onSaveButtonClick: () -> Unit,
    onTryAgainButtonClick: () -> Unit,
    onUnlockClick: () -> Unit,
    dataList: List<MagicSaveStateHolder.ImageState>,
    analyticsSource: SubAnalyticsSource?,
    selectedIndex: Int,
    backgroundColor: Color = themeColors.background,
    onItemClick: (Int) -> Unit,
    isFree: Boolean
) {
    // isFree becomes showLocks, save becomes onApplyClick and try again becomes onCancelClick, so
    // the inner overload uses its own names for the same actions.
    AppScaffold(
        topBar = {
            (MagicSaveTopBarLambda(
                onBackButtonClick,
                onHomeButtonClick
            ) as @Composable () -> Unit)()
        }
    ) { paddingValues ->
        MagicSaveScreenContent(
            paddingValues = paddingValues,
            items = dataList,
            selectedIndex = selectedIndex,
            showLocks = isFree,
            onUpgradeClick = onUnlockClick,
            analyticsSource = analyticsSource,
            onItemClick = onItemClick,
            onApplyClick = onSaveButtonClick,
            onCancelClick = onTryAgainButtonClick
        )
    }
}
//endregion
