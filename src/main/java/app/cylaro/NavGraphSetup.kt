/*
 * NavGraphSetup is a single function object whose behaviour depends on its variant. Variant 0 adds
 * one string field to a JSON object being built, and every other variant registers the app's
 * navigation destinations. The registration path first hands the shared screen and dialog defaults
 * to their configurers, then adds each screen and then each dialog through the private addScreen
 * and addDialog helpers. Each helper builds a node with the graph's navigator and adds it to the
 * graph. The graph's startNode is shared state across these calls: BootstrapScreen claims it, and
 * any later claim throws.
 */
package app.cylaro

import app.compose.actions.AppOpsScreen
import com.lormeren.video.AllScreensConfigurer
import com.lormeren.video.DialogConfigurer
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.autoretouch.AutoRetouchScreen
import com.lormeren.video.business.bodytune.BodyTuneScreen
import com.lormeren.video.business.bootstrap.BootstrapScreen
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.devil.DevilScreen
import com.lormeren.video.business.devil.debugenv.DebugEnvScreen
import com.lormeren.video.business.devil.language.LanguageScreen
import com.lormeren.video.business.devil.localizationcheck.LocalizationCheckScreen
import com.lormeren.video.business.devil.localizationchecklist.LocalizationChecklistScreen
import com.lormeren.video.business.devil.materialenv.MaterialEnvScreen
import com.lormeren.video.business.devil.viewcheck.ViewCheckScreen
import com.lormeren.video.business.devil.viewchecklist.ViewChecklistScreen
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.guide.AiRepairGuideScreen
import com.lormeren.video.business.enhance.guide.EnhanceGuideScreen
import com.lormeren.video.business.enhance.guide.EnhanceSelectorScreen
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.eraser.EraserScreen
import com.lormeren.video.business.eraser.EraserVideoScreen
import com.lormeren.video.business.facetune.FaceTuneScreen
import com.lormeren.video.business.ralmevel.RalmeVelEditScreen
import com.lormeren.video.business.ralmevel.RalmeVelResultScreen
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.magic.dialog.MagicAiLoadingDialog
import com.lormeren.video.business.magic.dialog.MagicPromptDialog
import com.lormeren.video.business.magic.replace.MagicReplaceScreen
import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.business.makeup.MakeupScreen
import com.lormeren.video.business.onboarding.OnboardingScreen
import com.lormeren.video.business.preview.VideoPreviewScreen
import com.lormeren.video.business.review.GoogleReviewDialog
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.settings.SettingsScreen
import com.lormeren.video.business.settings.language.SettingsLanguageScreen
import com.lormeren.video.business.subscription.SubscriptionTermDialog
import com.lormeren.video.business.subscription.dialog.LoadingDialog
import com.lormeren.video.business.task.MultiTaskScreen
import com.lormeren.video.business.tutorials.TutorialsScreen
import com.lormeren.video.business.web.WebScreen
import com.lormeren.video.business.whacky.WhackyPlayScreen
import com.lormeren.video.dialog.DufflePopDialog
import com.lormeren.video.dialog.ForcedUpgradeDialog
import com.nordadex.androidx.navigation.fragment.NavGraphBuilder
import com.nordadex.androidx.navigation.fragment.dialog.DialogBuilder
import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenBuilder
import com.nordadex.androidx.navigation.fragment.screen.ScreenNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2
import app.credit.CreditScreen
import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonObjectBuilder
import video.zoom.VideoZoomScreen

/**
 * The variant is fixed at construction, but the receiver is typed Any?, so the caller must pass
 * the receiver type that matches the variant. A mismatched receiver fails at the cast inside
 * invoke, not when the object is created.
 */
class NavGraphSetup(val variant: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        // Only 0 is special. Every other value, including negative ones, takes the navigation
        // branch.
        when (variant) {
            0 -> {
                val builder = receiver as JsonObjectBuilder
                // putString is kotlinx's JsonObjectBuilder.put renamed on import. If the key was
                // already put into this builder, the new string value replaces the earlier one.
                builder.putString("rsp_media_type", "url")
            }
            else -> {
                // A receiver that is not a NavGraphBuilder throws here, and so does null, because
                // the cast targets a non-null type. In either case no defaults are applied and no
                // destinations are added.
                val graph = receiver as NavGraphBuilder

                // Defaults applied to every screen and dialog
                AllScreensConfigurer().invoke(ScreenBuilder.defaultAnim)
                // Both configurers get the shared default objects on ScreenBuilder and
                // DialogBuilder before any destination builder is created below. Calling invoke
                // again repeats this step.
                DialogConfigurer(0).invoke(DialogBuilder.defaults)

                // Screens
                graph.addScreen<BootstrapScreen>(BootstrapScreen) {
                    // Only BootstrapScreen sets this flag. It is the first addScreen call, so the
                    // claim succeeds only if the graph has no start node yet; otherwise addScreen
                    // throws before Bootstrap is added.
                    isStartDestination = true
                }
                // From here on, each screen uses the empty default block, so none of them asks to
                // be the start destination. Their order changes nothing that this code checks.
                graph.addScreen<HomeScreen>(HomeScreen)
                graph.addScreen<OnboardingScreen>(OnboardingScreen)
                graph.addScreen<AutoRetouchScreen>(AutoRetouchScreen)
                graph.addScreen<BodyTuneScreen>(BodyTuneScreen)
                graph.addScreen<EraserScreen>(EraserScreen)
                graph.addScreen<EraserVideoScreen>(EraserVideoScreen)
                graph.addScreen<FaceTuneScreen>(FaceTuneScreen)
                graph.addScreen<VideoEnhanceScreen>(VideoEnhanceScreen)
                graph.addScreen<MagicBackgroundScreen>(MagicBackgroundScreen)
                graph.addScreen<MagicReplaceScreen>(MagicReplaceScreen)
                graph.addScreen<RalmeVelScreen>(RalmeVelScreen)
                graph.addScreen<RalmeVelResultScreen>(RalmeVelResultScreen)
                graph.addScreen<RalmeVelEditScreen>(RalmeVelEditScreen)
                graph.addScreen<MakeupScreen>(MakeupScreen)
                graph.addScreen<TutorialsScreen>(TutorialsScreen)
                graph.addScreen<VideoRemoveWatermarkScreen>(VideoRemoveWatermarkScreen)
                graph.addScreen<SettingsScreen>(SettingsScreen)
                graph.addScreen<SettingsLanguageScreen>(SettingsLanguageScreen)
                graph.addScreen<VideoZoomScreen>(VideoZoomScreen)
                graph.addScreen<RemoveBgScreen>(RemoveBgScreen)
                graph.addScreen<CutoutImageScreen>(CutoutImageScreen)
                graph.addScreen<SaveScreen>(SaveScreen)
                graph.addScreen<AppOpsScreen>(AppOpsScreen)
                graph.addScreen<WebScreen>(WebScreen)
                graph.addScreen<AlbumScreen>(AlbumScreen)
                graph.addScreen<MagicSaveScreen>(MagicSaveScreen)
                graph.addScreen<DevilScreen>(DevilScreen)
                graph.addScreen<LocalizationChecklistScreen>(LocalizationChecklistScreen)
                graph.addScreen<LocalizationCheckScreen>(LocalizationCheckScreen)
                graph.addScreen<ViewChecklistScreen>(ViewChecklistScreen)
                graph.addScreen<ViewCheckScreen>(ViewCheckScreen)
                graph.addScreen<DebugEnvScreen>(DebugEnvScreen)
                graph.addScreen<CreditScreen>(CreditScreen)
                graph.addScreen<MaterialEnvScreen>(MaterialEnvScreen)
                graph.addScreen<LanguageScreen>(LanguageScreen)
                graph.addScreen<VideoStudioScreen>(VideoStudioScreen)
                graph.addScreen<EnhanceSelectorScreen>(EnhanceSelectorScreen)
                graph.addScreen<EnhanceGuideScreen>(EnhanceGuideScreen)
                graph.addScreen<AiRepairGuideScreen>(AiRepairGuideScreen)
                graph.addScreen<MultiTaskScreen>(MultiTaskScreen)
                graph.addScreen<VideoPreviewScreen>(VideoPreviewScreen)
                graph.addScreen<WhackyPlayScreen>(WhackyPlayScreen)

                // Dialogs
                graph.addDialog<MagicPromptDialog>(MagicPromptDialog)
                graph.addDialog<MagicAiLoadingDialog>(MagicAiLoadingDialog)
                graph.addDialog<GoogleReviewDialog>(GoogleReviewDialog)
                graph.addDialog<SubscriptionTermDialog>(SubscriptionTermDialog)
                graph.addDialog<DufflePopDialog>(DufflePopDialog)
                graph.addDialog<LoadingDialog>(LoadingDialog)
                graph.addDialog<ForcedUpgradeDialog>(ForcedUpgradeDialog)
            }
        }
    }
}

// Builds a screen destination; only one screen may be marked as the start destination.
private inline fun <reified T : ScreenFragment> NavGraphBuilder.addScreen(key: Any, block: ScreenBuilder.() -> Unit = {}) {
    // Reified T lets the builder get the screen class without the caller passing it. The key and
    // the class are supplied separately.
    // The key must be the screen's ScreenDestination, or the cast throws.
    val builder = ScreenBuilder(provider.getNavigator(ScreenNavigator::class.java), key as ScreenDestination<*>, T::class)
    // The caller's block runs before the start check, so a flag it sets is what the check sees.
    // The empty default block leaves the flag as the builder initialises it.
    builder.block()
    if (builder.isStartDestination) {
        // The check happens before addNode, so a rejected second start screen is never
        // added. The message names the screen that already holds the start slot.
        if (startNode != null) {
            // Throwing here stops the rest of invoke, so the destinations that follow in the setup
            // are never registered.
            throw UnsupportedOperationException("There must be only one start screen: current = $startNode")
        }
        // The start is recorded from the key, not from the built node. Because this assignment
        // comes before addNode, startNode stays set even if addNode then throws.
        startNode = key as ScreenDestination<*>
    }
    // Start and ordinary screens are both added here. This helper does not check whether the same
    // key was already added.
    addNode(builder.build())
}

/**
 * Dialogs are never checked for start status and never change startNode, so they cannot become the
 * start destination.
 */
private inline fun <reified T : BaseDialogFragment> NavGraphBuilder.addDialog(key: Any) {
    // As in addScreen, the navigator lookup runs before the cast. A key that is not a
    // DialogDestination2 throws and no dialog node is added.
    val builder = DialogBuilder(provider.getNavigator(DialogNavigator::class.java), key as DialogDestination2<*>, T::class)
    // Unlike addScreen, this helper takes no configuration block, so a dialog cannot be adjusted
    // per call. It is built and added as soon as its builder exists.
    addNode(builder.build())
}
