/*
 * Static final ComposableLambdaImpl wrappers, each built from an integer key, tracking switched
 * off, and one Function2 singleton from this package as its block. The constructors run in
 * declaration order the first time ScreenLambdas is initialized, and each one loads the referenced
 * class and reads its INSTANCE. Because the fields are static final, every reader of a field gets
 * the same wrapper object. The key is what ComposableLambdaImpl records for the lambda's group, so
 * editing it changes how the runtime matches that group between compositions. Field names do not
 * always match class names, so the target composable is noted on each field.
 */
package app.compose.lambdas;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Shared composable lambda instances, one per screen or dialog content.
 */
public final class ScreenLambdas {

    /**
     * Block is AlbumScreen2, composing AlbumScreenViewKt.AlbumScreenPreview.
     */
    public static final ComposableLambdaImpl albumScreen = new ComposableLambdaImpl(
            -477721521,
            false,
            AlbumScreen2.INSTANCE
    );

    /**
     * Block is AutoRetouch, composing AutoRetouchScreenViewKt.AutoRetouchScreenViewPreview.
     */
    public static final ComposableLambdaImpl autoRetouch = new ComposableLambdaImpl(
            644716408,
            false,
            AutoRetouch.INSTANCE
    );

    /**
     * Block is BodyTune, composing BodyTuneScreenKt.BodyTunePreview.
     */
    public static final ComposableLambdaImpl bodyTune = new ComposableLambdaImpl(
            -106832745,
            false,
            BodyTune.INSTANCE
    );

    /**
     * Block is LocalizationPanel, composing ConfirmDialogPreview from
     * app.ui.compose.ConfirmDialogKt.
     */
    public static final ComposableLambdaImpl localizationPanel = new ComposableLambdaImpl(
            -858381898,
            false,
            LocalizationPanel.INSTANCE
    );

    /**
     * Block is Cutout, composing CutoutImageComposablesKt.CutoutImageContent.
     */
    public static final ComposableLambdaImpl cutout = new ComposableLambdaImpl(
            -1609931051,
            false,
            Cutout.INSTANCE
    );

    /**
     * Block is LocalizationChecklist, composing
     * LocalizationChecklistContentKt.LocalizationChecklistContent.
     */
    public static final ComposableLambdaImpl localizationChecklist = new ComposableLambdaImpl(
            1933487092,
            false,
            LocalizationChecklist.INSTANCE
    );

    /**
     * Block is Cover, composing CoverScreenKt2.TopBar.
     */
    public static final ComposableLambdaImpl cover = new ComposableLambdaImpl(
            1181937939,
            false,
            Cover.INSTANCE
    );

    /**
     * Block is EnhanceSelector, composing EnhanceSelectorViewKt.EnhanceSelectorScreen.
     */
    public static final ComposableLambdaImpl enhanceSelector = new ComposableLambdaImpl(
            430388786,
            false,
            EnhanceSelector.INSTANCE
    );

    /**
     * Block is AiRepair, composing AiRepairScreenKt.AiRepairDialogContent.
     */
    public static final ComposableLambdaImpl aiRepair = new ComposableLambdaImpl(
            -321160367,
            false,
            AiRepair.INSTANCE
    );

    /**
     * Block is EnhanceVideo, composing VideoEnhanceControls.VideoEnhancePreview.
     */
    public static final ComposableLambdaImpl enhanceVideo = new ComposableLambdaImpl(
            -1072709520,
            false,
            EnhanceVideo.INSTANCE
    );

    /**
     * Block is EnhanceVideoOptions, composing VideoEnhanceComposablesKt.VideoEnhanceToolBar.
     */
    public static final ComposableLambdaImpl enhanceVideoOptions = new ComposableLambdaImpl(
            -353100070,
            false,
            EnhanceVideoOptions.INSTANCE
    );

    /**
     * Block is EnhanceVideoExtras, composing VideoEnhanceComposablesKt.VideoEnhanceAlertDialog.
     */
    public static final ComposableLambdaImpl enhanceVideoExtras = new ComposableLambdaImpl(
            -1104649223,
            false,
            EnhanceVideoExtras.INSTANCE
    );

    /**
     * Block is Eraser, composing EraserComposeKt.EraserScreenContent.
     */
    public static final ComposableLambdaImpl eraser = new ComposableLambdaImpl(
            -1856198376,
            false,
            Eraser.INSTANCE
    );

    /**
     * Block is FaceTune, composing FaceTuneScreenViewKt.FaceTuneScreenViewPreview.
     */
    public static final ComposableLambdaImpl faceTune = new ComposableLambdaImpl(
            1687219767,
            false,
            FaceTune.INSTANCE
    );

    /**
     * Block is Home, composing HomeVideoPlayerKt.VideoPlayerPreview.
     */
    public static final ComposableLambdaImpl home = new ComposableLambdaImpl(
            935670614,
            false,
            Home.INSTANCE
    );

    /**
     * Block is MagicBackground, composing MagicBackgroundScreenViewKt.EditingModePreview.
     */
    public static final ComposableLambdaImpl magicBackground = new ComposableLambdaImpl(
            184121461,
            false,
            MagicBackground.INSTANCE
    );

    /**
     * Block is MagicBackgroundPreview, composing
     * MagicBackgroundScreenViewKt.NonEditingModePreview.
     */
    public static final ComposableLambdaImpl magicBackgroundPreview = new ComposableLambdaImpl(
            -567427692,
            false,
            MagicBackgroundPreview.INSTANCE
    );

    /**
     * Block is MagicDialog, composing MagicAiLoadingDialogViewKt.MagicAiLoadingDialogPreview.
     */
    public static final ComposableLambdaImpl magicDialog = new ComposableLambdaImpl(
            -1318976845,
            false,
            MagicDialog.INSTANCE
    );

    /**
     * Block is MagicAlertDialog, composing MagicAlertDialogViewKt.MagicPromptDialogPreview.
     */
    public static final ComposableLambdaImpl magicAlertDialog = new ComposableLambdaImpl(
            -2070525998,
            false,
            MagicAlertDialog.INSTANCE
    );

    /**
     * Block is MagicDialogOptions, composing MagicAiLoadingDialogKt.LoadingDialogPreview.
     */
    public static final ComposableLambdaImpl magicDialogOptions = new ComposableLambdaImpl(
            1472892145,
            false,
            MagicDialogOptions.INSTANCE
    );

    /**
     * Block is MagicReplace, composing MagicReplaceScreenViewKt.MagicReplaceScreenPreview.
     */
    public static final ComposableLambdaImpl magicReplace = new ComposableLambdaImpl(
            2118679963,
            false,
            MagicReplace.INSTANCE
    );

    /**
     * Block is MagicReplacePreview, composing MagicReplaceScreenViewKt.MagicTextFieldPreview.
     */
    public static final ComposableLambdaImpl magicReplacePreview = new ComposableLambdaImpl(
            1367130810,
            false,
            MagicReplacePreview.INSTANCE
    );

    /**
     * Block is MagicSave, composing MagicSaveScreenViewKt.MagicSaveScreenView.
     */
    public static final ComposableLambdaImpl magicSave = new ComposableLambdaImpl(
            615581657,
            false,
            MagicSave.INSTANCE
    );

    /**
     * Block is Makeup, composing MakeupScreenViewKt.MakeupScreen.
     */
    public static final ComposableLambdaImpl makeup = new ComposableLambdaImpl(
            -135967496,
            false,
            Makeup.INSTANCE
    );

    /**
     * Block is MakeupPreview, composing MakeupScreenViewKt.MakeupLoading.
     */
    public static final ComposableLambdaImpl makeupPreview = new ComposableLambdaImpl(
            -887516649,
            false,
            MakeupPreview.INSTANCE
    );

    /**
     * Block is GoogleReview, composing GoogleReviewDialogViewKt.ReviewDialogPreview.
     */
    public static final ComposableLambdaImpl googleReview = new ComposableLambdaImpl(
            -1639065802,
            false,
            GoogleReview.INSTANCE
    );

    /**
     * Block is GoogleReviewPreview, composing GoogleReviewDialogViewKt.FeedbackDialogPreview.
     */
    public static final ComposableLambdaImpl googleReviewPreview = new ComposableLambdaImpl(
            1904352341,
            false,
            GoogleReviewPreview.INSTANCE
    );

    /**
     * Block is RemoveBg2, composing RemoveBgScreenViewKt.RemoveBgScreenPreview.
     */
    public static final ComposableLambdaImpl removeBg = new ComposableLambdaImpl(
            1152803188,
            false,
            RemoveBg2.INSTANCE
    );

    /**
     * Block is RemoveBgPreview, composing RemoveBgScreenViewKt.RemoveBgScreenPreviewAlt.
     */
    public static final ComposableLambdaImpl removeBgPreview = new ComposableLambdaImpl(
            401254035,
            false,
            RemoveBgPreview.INSTANCE
    );

    /**
     * Block is RmWatermark, composing
     * VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkScreenViewPreview.
     */
    public static final ComposableLambdaImpl rmWatermark = new ComposableLambdaImpl(
            -350295118,
            false,
            RmWatermark.INSTANCE
    );

    /**
     * Block is RmWatermarkPreview, composing
     * VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkAlertDialogPreview.
     */
    public static final ComposableLambdaImpl rmWatermarkPreview = new ComposableLambdaImpl(
            295492700,
            false,
            RmWatermarkPreview.INSTANCE
    );

    /**
     * Block is RmWatermarkExtra, composing
     * VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkConfirmDialogPreview.
     */
    public static final ComposableLambdaImpl rmWatermarkExtra = new ComposableLambdaImpl(
            -456056453,
            false,
            RmWatermarkExtra.INSTANCE
    );

    /**
     * Block is SaveScreen2, composing SaveScreenViewKt.SaveScreenPreview.
     */
    public static final ComposableLambdaImpl saveScreen = new ComposableLambdaImpl(
            -1207605606,
            false,
            SaveScreen2.INSTANCE
    );

    /**
     * Block is Settings2, composing SettingsScreenKt.SettingsScreenPreview.
     */
    public static final ComposableLambdaImpl settings = new ComposableLambdaImpl(
            -1959154759,
            false,
            Settings2.INSTANCE
    );

    /**
     * Block is Panel, composing SharedPanel.SharedPanelPreview.
     */
    public static final ComposableLambdaImpl panel = new ComposableLambdaImpl(
            1584263384,
            false,
            Panel.INSTANCE
    );

    /**
     * Block is CreditsCard, composing CreditsComposablesKt.CreditsCardPreview.
     */
    public static final ComposableLambdaImpl creditsCard = new ComposableLambdaImpl(
            832714231,
            false,
            CreditsCard.INSTANCE
    );

    /**
     * Block is Subscription, composing PriceDialogKt.PriceDialogPreview.
     */
    public static final ComposableLambdaImpl subscription = new ComposableLambdaImpl(
            81165078,
            false,
            Subscription.INSTANCE
    );

    /**
     * Block is Detain, composing SubscriptionDetainmentViewKt.SubscriptionDetainmentPreview.
     */
    public static final ComposableLambdaImpl detain = new ComposableLambdaImpl(
            -670384075,
            false,
            Detain.INSTANCE
    );

    /**
     * Block is Task2, composing MultiTaskUiKt.MultiTaskScreenPreview.
     */
    public static final ComposableLambdaImpl task = new ComposableLambdaImpl(
            -1421933228,
            false,
            Task2.INSTANCE
    );

    /**
     * Block is Trim, composing VideoTrimViewKt.VideoTrimForBusinessPreview.
     */
    public static final ComposableLambdaImpl trim = new ComposableLambdaImpl(
            2121484915,
            false,
            Trim.INSTANCE
    );

    /**
     * Block is Dialog2, composing LoadingDialogs.discardDialog.
     */
    public static final ComposableLambdaImpl discardDialog = new ComposableLambdaImpl(
            -1527694563,
            false,
            Dialog2.INSTANCE
    );

    /**
     * Block is UploadingDialog, composing LoadingDialogs.uploadingDialog.
     */
    public static final ComposableLambdaImpl uploadingDialog = new ComposableLambdaImpl(
            2015723580,
            false,
            UploadingDialog.INSTANCE
    );

    /**
     * Block is RetryDialog, composing LoadingDialogs.retryDialog.
     */
    public static final ComposableLambdaImpl retryDialog = new ComposableLambdaImpl(
            1264174427,
            false,
            RetryDialog.INSTANCE
    );

    /**
     * Block is ExitDialog, composing LoadingDialogs.exitDialog.
     */
    public static final ComposableLambdaImpl exitDialog = new ComposableLambdaImpl(
            512625274,
            false,
            ExitDialog.INSTANCE
    );

    /**
     * Block is LoadingTextDialog, composing LoadingDialogs.loadingTextDialog.
     */
    public static final ComposableLambdaImpl loadingTextDialog = new ComposableLambdaImpl(
            -238923879,
            false,
            LoadingTextDialog.INSTANCE
    );

    /**
     * This uses com.lormeren.video.dialog.ConfirmDialogKt, and alternateConfirmDialog uses
     * ConfirmDialogKt2 from the same package.
     */
    public static final ComposableLambdaImpl confirmDialog = new ComposableLambdaImpl(
            -990473032,
            false,
            ConfirmDialog.INSTANCE
    );

    /**
     * Block is WatermarkDialog, composing WatermarkDialogKt.WatermarkDialogPreview.
     */
    public static final ComposableLambdaImpl watermarkDialog = new ComposableLambdaImpl(
            -1742022185,
            false,
            WatermarkDialog.INSTANCE
    );

    /**
     * Block is ProgressDialog, composing ProgressDialogKt.ProgressDialogPreview.
     */
    public static final ComposableLambdaImpl progressDialog = new ComposableLambdaImpl(
            1801395958,
            false,
            ProgressDialog.INSTANCE
    );

    /**
     * Block is PermissionDialog, composing PermissionDialogKt.DefaultPermissionDialog.
     */
    public static final ComposableLambdaImpl permissionDialog = new ComposableLambdaImpl(
            1049846805,
            false,
            PermissionDialog.INSTANCE
    );

    /**
     * Block is SharePlatforms, composing SharePlatformDialog.ShowSharePlatforms.
     */
    public static final ComposableLambdaImpl sharePlatforms = new ComposableLambdaImpl(
            298297652,
            false,
            SharePlatforms.INSTANCE
    );

    /**
     * Block is TrackedConfirmDialog, composing ImpressionDialogKt.TrackedConfirmDialogPreview.
     */
    public static final ComposableLambdaImpl trackedConfirmDialog = new ComposableLambdaImpl(
            944085470,
            false,
            TrackedConfirmDialog.INSTANCE
    );

    /**
     * Block is ShowConfirmDialog, composing ImpressionDialogKt.ShowConfirmDialogPreview.
     */
    public static final ComposableLambdaImpl showConfirmDialog = new ComposableLambdaImpl(
            192536317,
            false,
            ShowConfirmDialog.INSTANCE
    );

    /**
     * Block is TermsConfirmDialog, composing TermsConsentDialogs.PreviewConfirmDialog.
     */
    public static final ComposableLambdaImpl termsConfirmDialog = new ComposableLambdaImpl(
            -559012836,
            false,
            TermsConfirmDialog.INSTANCE
    );

    /**
     * Block is TermsNextDialog, composing TermsConsentDialogs.PreviewNextDialog.
     */
    public static final ComposableLambdaImpl termsNextDialog = new ComposableLambdaImpl(
            -1310561989,
            false,
            TermsNextDialog.INSTANCE
    );

    /**
     * Block is AgreementConfirmDialog, composing AgreementDialogs.ConfirmDialogPreview.
     */
    public static final ComposableLambdaImpl agreementConfirmDialog = new ComposableLambdaImpl(
            -2062111142,
            false,
            AgreementConfirmDialog.INSTANCE
    );

    /**
     * Block is AgreementTermsDialog, composing AgreementDialogs.TermsDialogPreview.
     */
    public static final ComposableLambdaImpl agreementTermsDialog = new ComposableLambdaImpl(
            1481307001,
            false,
            AgreementTermsDialog.INSTANCE
    );

    /**
     * Block is AlternateConfirmDialog, composing ShowConfirmDialogPreview from
     * com.lormeren.video.dialog.ConfirmDialogKt, the same class that confirmDialog's block draws
     * on.
     */
    public static final ComposableLambdaImpl alternateConfirmDialog = new ComposableLambdaImpl(
            729757848,
            false,
            AlternateConfirmDialog.INSTANCE
    );
}
