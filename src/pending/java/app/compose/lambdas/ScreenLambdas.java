package app.compose.lambdas;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Shared composable lambda instances, one per screen or dialog content.
 */
public final class ScreenLambdas {

    /**
     * Each field is created once, when the class initialises, and wraps the shared INSTANCE of its
     * body class. Every use of a field therefore hands Compose the same lambda object. The int is
     * that lambda's group key, so changing it changes how the composer identifies the lambda. Keep
     * each key unchanged and different from the others. Every entry passes false as the last
     * argument, and a new entry should copy this shape. The body here is AlbumScreen2.
     */
    public static final ComposableLambdaImpl albumScreen = new ComposableLambdaImpl(
            -477721521,
            AlbumScreen2.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl autoRetouch = new ComposableLambdaImpl(
            644716408,
            AutoRetouch.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl bodyTune = new ComposableLambdaImpl(
            -106832745,
            BodyTune.INSTANCE,
            false
    );

    /**
     * The body is LocalizationPanel, which composes ConfirmDialogPreview from app.ui.compose. That
     * is a different ConfirmDialogKt from the one confirmDialog uses.
     */
    public static final ComposableLambdaImpl localizationPanel = new ComposableLambdaImpl(
            -858381898,
            LocalizationPanel.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl cutout = new ComposableLambdaImpl(
            -1609931051,
            Cutout.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl localizationChecklist = new ComposableLambdaImpl(
            1933487092,
            LocalizationChecklist.INSTANCE,
            false
    );

    /**
     * Cover composes only CoverScreenKt2.TopBar, not a whole screen.
     */
    public static final ComposableLambdaImpl cover = new ComposableLambdaImpl(
            1181937939,
            Cover.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl enhanceSelector = new ComposableLambdaImpl(
            430388786,
            EnhanceSelector.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl aiRepair = new ComposableLambdaImpl(
            -321160367,
            AiRepair.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl enhanceVideo = new ComposableLambdaImpl(
            -1072709520,
            EnhanceVideo.INSTANCE,
            false
    );

    /**
     * EnhanceVideoOptions composes the VideoEnhanceToolBar.
     */
    public static final ComposableLambdaImpl enhanceVideoOptions = new ComposableLambdaImpl(
            -353100070,
            EnhanceVideoOptions.INSTANCE,
            false
    );

    /**
     * EnhanceVideoExtras composes VideoEnhanceAlertDialog.
     */
    public static final ComposableLambdaImpl enhanceVideoExtras = new ComposableLambdaImpl(
            -1104649223,
            EnhanceVideoExtras.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl eraser = new ComposableLambdaImpl(
            -1856198376,
            Eraser.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl faceTune = new ComposableLambdaImpl(
            1687219767,
            FaceTune.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl home = new ComposableLambdaImpl(
            935670614,
            Home.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicBackground = new ComposableLambdaImpl(
            184121461,
            MagicBackground.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicBackgroundPreview = new ComposableLambdaImpl(
            -567427692,
            MagicBackgroundPreview.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicDialog = new ComposableLambdaImpl(
            -1318976845,
            MagicDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicAlertDialog = new ComposableLambdaImpl(
            -2070525998,
            MagicAlertDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicDialogOptions = new ComposableLambdaImpl(
            1472892145,
            MagicDialogOptions.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicReplace = new ComposableLambdaImpl(
            2118679963,
            MagicReplace.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicReplacePreview = new ComposableLambdaImpl(
            1367130810,
            MagicReplacePreview.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl magicSave = new ComposableLambdaImpl(
            615581657,
            MagicSave.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl makeup = new ComposableLambdaImpl(
            -135967496,
            Makeup.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl makeupPreview = new ComposableLambdaImpl(
            -887516649,
            MakeupPreview.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl googleReview = new ComposableLambdaImpl(
            -1639065802,
            GoogleReview.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl googleReviewPreview = new ComposableLambdaImpl(
            1904352341,
            GoogleReviewPreview.INSTANCE,
            false
    );

    /**
     * The body class is RemoveBg2.
     */
    public static final ComposableLambdaImpl removeBg = new ComposableLambdaImpl(
            1152803188,
            RemoveBg2.INSTANCE,
            false
    );

    /**
     * This composes RemoveBgScreenPreviewAlt, the second remove-background preview.
     */
    public static final ComposableLambdaImpl removeBgPreview = new ComposableLambdaImpl(
            401254035,
            RemoveBgPreview.INSTANCE,
            false
    );

    /**
     * This composes VideoRemoveWatermarkScreenView directly, not a preview function.
     */
    public static final ComposableLambdaImpl rmWatermark = new ComposableLambdaImpl(
            -350295118,
            RmWatermark.INSTANCE,
            false
    );

    /**
     * Despite the name, this composes the SaveConfirmDialog of the watermark screen.
     */
    public static final ComposableLambdaImpl rmWatermarkPreview = new ComposableLambdaImpl(
            295492700,
            RmWatermarkPreview.INSTANCE,
            false
    );

    /**
     * This composes the ExitConfirmDialog of the watermark screen.
     */
    public static final ComposableLambdaImpl rmWatermarkExtra = new ComposableLambdaImpl(
            -456056453,
            RmWatermarkExtra.INSTANCE,
            false
    );

    /**
     * The body class is SaveScreen2.
     */
    public static final ComposableLambdaImpl saveScreen = new ComposableLambdaImpl(
            -1207605606,
            SaveScreen2.INSTANCE,
            false
    );

    /**
     * The body class is Settings2.
     */
    public static final ComposableLambdaImpl settings = new ComposableLambdaImpl(
            -1959154759,
            Settings2.INSTANCE,
            false
    );

    /**
     * Panel composes SharedPanel.SharedPanelPreview.
     */
    public static final ComposableLambdaImpl panel = new ComposableLambdaImpl(
            1584263384,
            Panel.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl creditsCard = new ComposableLambdaImpl(
            832714231,
            CreditsCard.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl subscription = new ComposableLambdaImpl(
            81165078,
            Subscription.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl detain = new ComposableLambdaImpl(
            -670384075,
            Detain.INSTANCE,
            false
    );

    /**
     * Task2 composes MultiTaskScreen.
     */
    public static final ComposableLambdaImpl task = new ComposableLambdaImpl(
            -1421933228,
            Task2.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl trim = new ComposableLambdaImpl(
            2121484915,
            Trim.INSTANCE,
            false
    );

    /**
     * The field name differs from its body class, Dialog2, which calls
     * LoadingDialogs.discardDialog. The three fields after it also call into LoadingDialogs.
     */
    public static final ComposableLambdaImpl discardDialog = new ComposableLambdaImpl(
            -1527694563,
            Dialog2.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl uploadingDialog = new ComposableLambdaImpl(
            2015723580,
            UploadingDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl retryDialog = new ComposableLambdaImpl(
            1264174427,
            RetryDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl exitDialog = new ComposableLambdaImpl(
            512625274,
            ExitDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl loadingTextDialog = new ComposableLambdaImpl(
            -238923879,
            LoadingTextDialog.INSTANCE,
            false
    );

    /**
     * This uses com.lormeren.video.dialog.ConfirmDialogKt, and alternateConfirmDialog uses
     * ConfirmDialogKt2 from the same package.
     */
    public static final ComposableLambdaImpl confirmDialog = new ComposableLambdaImpl(
            -990473032,
            ConfirmDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl watermarkDialog = new ComposableLambdaImpl(
            -1742022185,
            WatermarkDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl progressDialog = new ComposableLambdaImpl(
            1801395958,
            ProgressDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl permissionDialog = new ComposableLambdaImpl(
            1049846805,
            PermissionDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl sharePlatforms = new ComposableLambdaImpl(
            298297652,
            SharePlatforms.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl trackedConfirmDialog = new ComposableLambdaImpl(
            944085470,
            TrackedConfirmDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl showConfirmDialog = new ComposableLambdaImpl(
            192536317,
            ShowConfirmDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl termsConfirmDialog = new ComposableLambdaImpl(
            -559012836,
            TermsConfirmDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl termsNextDialog = new ComposableLambdaImpl(
            -1310561989,
            TermsNextDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl agreementConfirmDialog = new ComposableLambdaImpl(
            -2062111142,
            AgreementConfirmDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl agreementTermsDialog = new ComposableLambdaImpl(
            1481307001,
            AgreementTermsDialog.INSTANCE,
            false
    );

    public static final ComposableLambdaImpl alternateConfirmDialog = new ComposableLambdaImpl(
            729757848,
            AlternateConfirmDialog.INSTANCE,
            false
    );
}
