/*
 * Hosts the multi-task list as a Compose screen backed by two view models: the task state holder
 * and the subscription state holder. On each composition it turns their flows into Compose State,
 * passes click handlers to MultiTaskView, and shows the delete, share-to-export or share-platform
 * dialog when its flag is set. The share-to-export flow spans two places: TaskStateHandler stores
 * a pending item and opens the dialog, and onResume exports that item once the share result reads
 * true. The optional "task_type" navigation argument carries a MultiTaskType by enum name and
 * filters the list when the view is created.
 */
package com.lormeren.video.business.task

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.enhance.video.MultiTaskResultHandler
import com.lormeren.video.business.enhance.video.ScreenArgsLambda
import com.lormeren.video.business.enhance.video.TaskArgumentSupplier
import com.lormeren.video.business.enhance.video.VideoEnhanceNavigationAction
import com.lormeren.video.business.onboarding.OnboardingCallback
import com.lormeren.video.business.onboarding.PrivacyOrCancelTasksAction
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.dialog.SharePlatformContent
import com.lormeren.video.dialog.showConfirmDialog
import com.lormeren.video.dialog.ShowTrackedConfirmDialog
import com.lormeren.video.project.multitasking.MultiTaskType
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MultiTaskScreen : BasicScreen() {
    val stateHolder: MultiTaskStateHolder by viewModel()

    val subscriptionHolder: SubscriptionStateHolder by viewModel()

    private val analytics = lazy(ScreenArgsLambda(this, 4))

    private val taskType by lazy(TaskArgumentSupplier(this, 1))

    companion object : ScreenDestination<MultiTaskScreen>("multi_task") {
        override fun NavArgumentsBuilder.configure() {
            // Registers "task_type" with a nullable enum type, so the screen can be opened with or
            // without a filter.
            addArgument("task_type", MultiTaskTypeNavType(nullable = true), true)
        }

        internal class MultiTaskTypeNavType(nullable: Boolean): NavTypeBase<MultiTaskType?>(nullable) {
            override fun get(
                bundle: Bundle,
                key: String
            ): MultiTaskType? {
                // A missing key or null string gives null; otherwise the stored name is matched
                // regardless of letter case, and first throws NoSuchElementException when no
                // constant matches.
                return bundle.getStringOrNull(key)?.let { value ->
                    enumValues<MultiTaskType>().first { it.name.equals(value, ignoreCase = true) }
                }
            }

            override fun put(
                bundle: Bundle,
                key: String,
                value: MultiTaskType?
            ) {
                // Stores the constant's name, which get matches back; a null value stores a null
                // string, which get turns back into null.
                bundle.putString(key, value?.name)
            }

            /**
             * Parses the value decoded from the route with the same case-insensitive name match,
             * but reports an unknown name as IllegalArgumentException with the type in the
             * message.
             */
            override fun parseDecodedValue(value: String): MultiTaskType? {
                return enumValues<MultiTaskType>().firstOrNull { it.name.equals(value, ignoreCase = true) }
                    ?: throw IllegalArgumentException(
                        "Enum value $value not found for type ${MultiTaskType::class.java.name}."
                    )
            }
        }
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            // Each collectAsState subscription recomposes this lambda when its flow emits.
            val isSubscriber = subscriptionHolder.isSubscriber.collectAsState()
            val shareToExportDialogShown = subscriptionHolder.isShareToExportDialogShowed.collectAsState()
            val shareToExportResult = subscriptionHolder.shareToExportResult.collectAsState()
            val shareToExportDialogVisible = subscriptionHolder.shareToExportDialogVisible.collectAsState()
            val recommendDialogVisible = subscriptionHolder.recommendDialogVisible.collectAsState()
            val showTaskDeleteDialog = stateHolder.showTaskDeleteDialog.collectAsState()
            MultiTaskView(
                stateHolder = stateHolder,
                onBack = remember(this) { MultiTaskNavBackAction(this) } as () -> Unit,
                onTaskStateClick = remember(isSubscriber, shareToExportResult, shareToExportDialogShown, this) {
                    TaskStateHandler(this, isSubscriber, shareToExportResult, shareToExportDialogShown)
                },
                onTaskItemClick = remember(this) {
                    MultiTaskResultHandler(
                        this,
                        1
                    )
                } as (com.lormeren.video.project.multitasking.MultiTaskUiData) -> Unit,
                isSubscriber = isSubscriber.value
            )
            // The delete dialog stays composed while the holder's flag is true; the state-button
            // handler sets that flag after caching the ids to delete.
            if (showTaskDeleteDialog.value) {
                showConfirmDialog(
                    titleRes = R.string.enhance_delete_task_title,
                    messageRes = R.string.enhance_delete_task_subtitle,
                    confirmRes = R.string.cancel,
                    dismissRes = R.string.keep,
                    onPositive = remember(this) {
                        PrivacyOrCancelTasksAction(
                            this,
                            1
                        )
                    },
                    onNegative = remember(this) { HideDeleteDialogAction(this) } as () -> Unit,
                )
            }

            // Opened by TaskStateHandler for a finished task when the user neither subscribes nor
            // has shared yet.
            if (shareToExportDialogVisible.value) {
                ShowTrackedConfirmDialog(
                    onPositive = remember(this) { ShowRecommendDialogAction(this) } as () -> Unit,
                    onNegative = remember(this) { TaskLambdaDispatcher(this, 0) } as () -> Unit,
                )
            }

            // Lists subscriptionHolder.sharePlatforms; the two remembered handlers are created
            // once per screen instance.
            if (recommendDialogVisible.value) {
                SharePlatformContent(
                    sharePlatforms = subscriptionHolder.sharePlatforms,
                    onClickSharePlatform = remember(this) {
                        OnboardingCallback(
                            this,
                            1
                        )
                    },
                    onCancel = remember(this) { TaskDialogDispatcher(this, 0) } as () -> Unit
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // first reads the share result's current value once, so this coroutine checks a single
            // time per resume rather than collecting updates.
            val isShared = subscriptionHolder.shareToExportResult.first()
            if (isShared) {
                // Resetting the result before exporting keeps a later resume from exporting the
                // same item again, and hiding the recommend dialog closes the share step.
                subscriptionHolder.resetShareToExportResult()
                subscriptionHolder.setRecommendDialogVisibility(false)
                // pendingSaveItem is set when the share-to-export dialog was opened; if it is
                // null, nothing is exported.
                stateHolder.pendingSaveItem?.let { item ->
                    stateHolder.export(item, this@MultiTaskScreen, onSaveFinish = ExportResultHandler(this@MultiTaskScreen, item))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 配额不足弹出会员页
        stateHolder.openSubscriptionOnQuotaBlocked = VideoEnhanceNavigationAction(this, 2) as () -> Unit
        // The nullable cast lets a missing argument pass as null to filterTaskType.
        stateHolder.filterTaskType(taskType as MultiTaskType?)
    }
}
