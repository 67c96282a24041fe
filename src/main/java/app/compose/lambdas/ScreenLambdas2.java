/*
 * Holds one ComposableLambdaImpl for each content lambda class in this package. Each is built from
 * an integer key, a tracked flag of false, and the lambda's shared INSTANCE. All fields are static
 * finals, so the first access to any of them initializes the class. That creates every wrapper in
 * declaration order and loads each lambda class it names. The wrapped lambdas have no state beyond
 * INSTANCE, so one wrapper can serve every call site. Callers hand these fields to code that
 * expects composable content, and the wrapper runs the lambda's invoke with a Composer and changed
 * flags.
 */
package app.compose.lambdas;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ScreenLambdas2 {

    /**
     * The first argument is the key ComposableLambdaImpl uses for its composition group, so
     * editing it changes group identity. Passing false leaves the lambda untracked, as the wrapped
     * block is a fixed singleton.
     */
    public static final ComposableLambdaImpl autoRetouchContent = new ComposableLambdaImpl(-1849619389, false, AutoRetouchContentLambda.INSTANCE);
    public static final ComposableLambdaImpl bodyTuneContent = new ComposableLambdaImpl(-701644180, false, BodyTuneContentLambda.INSTANCE);
    /**
     * Wraps LibraryContentLambda, whose invoke calls app.ui.compose
     * ConfirmDialogKt.ConfirmDialogContent rather than a composable from the business packages.
     */
    public static final ComposableLambdaImpl libraryContent = new ComposableLambdaImpl(-1363233653, false, LibraryContentLambda.INSTANCE);
    public static final ComposableLambdaImpl cutoutContent = new ComposableLambdaImpl(-2024823126, false, CutoutContentLambda.INSTANCE);
    public static final ComposableLambdaImpl enhanceSelectorContent = new ComposableLambdaImpl(1608554697, false, EnhanceSelectorContentLambda.INSTANCE);
    public static final ComposableLambdaImpl enhanceVideoContent = new ComposableLambdaImpl(946965224, false, EnhanceVideoContentLambda.INSTANCE);
    public static final ComposableLambdaImpl enhanceVideoOptionsContent = new ComposableLambdaImpl(285375751, false, EnhanceVideoOptionsContentLambda.INSTANCE);
    public static final ComposableLambdaImpl enhanceVideoPreviewContent = new ComposableLambdaImpl(-376213722, false, EnhanceVideoPreviewContentLambda.INSTANCE);
    public static final ComposableLambdaImpl eraserContent = new ComposableLambdaImpl(-1037803195, false, EraserContentLambda.INSTANCE);
    public static final ComposableLambdaImpl faceTuneContent = new ComposableLambdaImpl(-1699392668, false, FaceTuneContentLambda.INSTANCE);
    /**
     * Wraps HomeContentLambda, which calls HomeVideoPlayerKt.HomeContent.
     */
    public static final ComposableLambdaImpl homeContent = new ComposableLambdaImpl(-330444850, false, HomeContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicBackgroundContent = new ComposableLambdaImpl(-992034323, false, MagicBackgroundContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicBackgroundOverlayContent = new ComposableLambdaImpl(-1653623796, false, MagicBackgroundOverlayContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicDialogContent = new ComposableLambdaImpl(1979754027, false, MagicDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicAlertDialogContent = new ComposableLambdaImpl(1318164554, false, MagicAlertDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicDialogAltContent = new ComposableLambdaImpl(656575081, false, MagicDialogAltContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicReplaceContent = new ComposableLambdaImpl(-5014392, false, MagicReplaceContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicReplaceOptionsContent = new ComposableLambdaImpl(-666603865, false, MagicReplaceOptionsContentLambda.INSTANCE);
    public static final ComposableLambdaImpl magicSaveContent = new ComposableLambdaImpl(-1328193338, false, MagicSaveContentLambda.INSTANCE);
    public static final ComposableLambdaImpl makeupContent = new ComposableLambdaImpl(-1989782811, false, MakeupContentLambda.INSTANCE);
    public static final ComposableLambdaImpl makeupOptionsContent = new ComposableLambdaImpl(635117967, false, MakeupOptionsContentLambda.INSTANCE);
    /**
     * This field and the next both wrap GoogleReviewDialogViewKt functions. This one reaches
     * ReviewDialogPreview and the next reaches FeedbackDialogPreview.
     */
    public static final ComposableLambdaImpl googleReviewContent = new ComposableLambdaImpl(-26471506, false, GoogleReviewContentLambda.INSTANCE);
    public static final ComposableLambdaImpl googleReviewDialogContent = new ComposableLambdaImpl(-688060979, false, GoogleReviewDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl removeBgContent = new ComposableLambdaImpl(-1349650452, false, RemoveBgContentLambda.INSTANCE);
    public static final ComposableLambdaImpl removeBgOptionsContent = new ComposableLambdaImpl(-2011239925, false, RemoveBgOptionsContentLambda.INSTANCE);
    /**
     * These three watermark fields each call a different VideoRemoveWatermarkScreenViewKt
     * function: the screen preview, the alert dialog preview and the confirm dialog preview.
     */
    public static final ComposableLambdaImpl watermarkVideoContent = new ComposableLambdaImpl(1622137898, false, WatermarkVideoContentLambda.INSTANCE);
    public static final ComposableLambdaImpl watermarkVideoDialogContent = new ComposableLambdaImpl(960548425, false, WatermarkVideoDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl watermarkVideoOptionsContent = new ComposableLambdaImpl(298958952, false, WatermarkVideoOptionsContentLambda.INSTANCE);
    public static final ComposableLambdaImpl saveContent = new ComposableLambdaImpl(-362630521, false, SaveContentLambda.INSTANCE);
    public static final ComposableLambdaImpl settingsContent = new ComposableLambdaImpl(-1024219994, false, SettingsContentLambda.INSTANCE);

    /**
     * Wraps ProcessingContentLambda, which calls SharedPanel.ProcessingContent from
     * app.compose.actions.
     */
    public static final ComposableLambdaImpl processingContent = new ComposableLambdaImpl(1600680784, false, ProcessingContentLambda.INSTANCE);
    public static final ComposableLambdaImpl resultContent = new ComposableLambdaImpl(939091311, false, ResultContentLambda.INSTANCE);
    public static final ComposableLambdaImpl subscriptionContent = new ComposableLambdaImpl(277501838, false, SubscriptionContentLambda.INSTANCE);
    public static final ComposableLambdaImpl detainSubscriptionContent = new ComposableLambdaImpl(-384087635, false, DetainSubscriptionContentLambda.INSTANCE);
    public static final ComposableLambdaImpl taskContent = new ComposableLambdaImpl(-1045677108, false, TaskContentLambda.INSTANCE);
    public static final ComposableLambdaImpl trimContent = new ComposableLambdaImpl(-1707266581, false, TrimContentLambda.INSTANCE);
    /**
     * This field reaches LoadingDialogs.uploadingDialog, and exportDialogAltContent on the next
     * line reaches LoadingDialogs.exitDialog.
     */
    public static final ComposableLambdaImpl exportDialogContent = new ComposableLambdaImpl(1926111242, false, ExportDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl exportDialogAltContent = new ComposableLambdaImpl(1264521769, false, ExportDialogAltContentLambda.INSTANCE);
    /**
     * This field and infoDialogContent both call com.lormeren.video.dialog ConfirmDialogKt. This
     * one calls ConfirmDialogPreview and infoDialogContent calls ShowConfirmDialogPreview.
     */
    public static final ComposableLambdaImpl confirmDialogContent = new ComposableLambdaImpl(602932296, false, ConfirmDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl noticeDialogContent = new ComposableLambdaImpl(-58657177, false, NoticeDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl promptDialogContent = new ComposableLambdaImpl(-1728723695, false, PromptDialogContentLambda.INSTANCE);
    /**
     * Wraps HintDialogContentLambda, which calls PermissionDialogKt.DefaultPermissionDialog.
     */
    public static final ComposableLambdaImpl hintDialogContent = new ComposableLambdaImpl(1904654128, false, HintDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl messageDialogContent = new ComposableLambdaImpl(1243064655, false, MessageDialogContentLambda.INSTANCE);
    /**
     * This field and the next call ImpressionDialogKt: TrackedConfirmDialogPreview here and
     * ShowConfirmDialogPreview in tipDialogOptionsContent.
     */
    public static final ComposableLambdaImpl tipDialogContent = new ComposableLambdaImpl(581475182, false, TipDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl tipDialogOptionsContent = new ComposableLambdaImpl(-80114291, false, TipDialogOptionsContentLambda.INSTANCE);
    public static final ComposableLambdaImpl detailDialogContent = new ComposableLambdaImpl(-741703764, false, DetailDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl detailDialogOptionsContent = new ComposableLambdaImpl(-1403293237, false, DetailDialogOptionsContentLambda.INSTANCE);
    public static final ComposableLambdaImpl panelDialogContent = new ComposableLambdaImpl(-2064882710, false, PanelDialogContentLambda.INSTANCE);
    public static final ComposableLambdaImpl panelDialogOptionsContent = new ComposableLambdaImpl(1568495113, false, PanelDialogOptionsContentLambda.INSTANCE);
    public static final ComposableLambdaImpl infoDialogContent = new ComposableLambdaImpl(906905640, false, InfoDialogContentLambda.INSTANCE);
}
