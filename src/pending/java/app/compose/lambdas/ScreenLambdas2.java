package app.compose.lambdas;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Holds one ComposableLambdaImpl per content lambda in this package, each built once when this
 * class is initialized. Every wrapper gets the shared INSTANCE of a stateless Function2, so all
 * readers of a field see the same object.
 */
public final class ScreenLambdas2 {

    /**
     * The leading int is the key handed to each wrapper. All fifty keys in this file differ, so a
     * new entry should take a value not already used here. The trailing false is the same for
     * every entry.
     */
    public static final ComposableLambdaImpl autoRetouchContent = new ComposableLambdaImpl(-1849619389, AutoRetouchContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl bodyTuneContent = new ComposableLambdaImpl(-701644180, BodyTuneContentLambda.INSTANCE, false);
    /**
     * LibraryContentLambda renders ConfirmDialogKt.ConfirmDialogContent. Read that lambda, not
     * this field name, to learn what is drawn.
     */
    public static final ComposableLambdaImpl libraryContent = new ComposableLambdaImpl(-1363233653, LibraryContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl cutoutContent = new ComposableLambdaImpl(-2024823126, CutoutContentLambda.INSTANCE, false);
    /**
     * The enhance entries split across EnhanceSelectorViewKt, EnhanceVideoScreenViews and
     * EnhanceVideoOptionViews. The options and preview lambdas share the last one.
     */
    public static final ComposableLambdaImpl enhanceSelectorContent = new ComposableLambdaImpl(1608554697, EnhanceSelectorContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl enhanceVideoContent = new ComposableLambdaImpl(946965224, EnhanceVideoContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl enhanceVideoOptionsContent = new ComposableLambdaImpl(285375751, EnhanceVideoOptionsContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl enhanceVideoPreviewContent = new ComposableLambdaImpl(-376213722, EnhanceVideoPreviewContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl eraserContent = new ComposableLambdaImpl(-1037803195, EraserContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl faceTuneContent = new ComposableLambdaImpl(-1699392668, FaceTuneContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl homeContent = new ComposableLambdaImpl(-330444850, HomeContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicBackgroundContent = new ComposableLambdaImpl(-992034323, MagicBackgroundContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicBackgroundOverlayContent = new ComposableLambdaImpl(-1653623796, MagicBackgroundOverlayContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicDialogContent = new ComposableLambdaImpl(1979754027, MagicDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicAlertDialogContent = new ComposableLambdaImpl(1318164554, MagicAlertDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicDialogAltContent = new ComposableLambdaImpl(656575081, MagicDialogAltContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicReplaceContent = new ComposableLambdaImpl(-5014392, MagicReplaceContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicReplaceOptionsContent = new ComposableLambdaImpl(-666603865, MagicReplaceOptionsContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl magicSaveContent = new ComposableLambdaImpl(-1328193338, MagicSaveContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl makeupContent = new ComposableLambdaImpl(-1989782811, MakeupContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl makeupOptionsContent = new ComposableLambdaImpl(635117967, MakeupOptionsContentLambda.INSTANCE, false);
    /**
     * googleReviewContent and googleReviewDialogContent both draw from GoogleReviewDialogViewKt,
     * through two different functions.
     */
    public static final ComposableLambdaImpl googleReviewContent = new ComposableLambdaImpl(-26471506, GoogleReviewContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl googleReviewDialogContent = new ComposableLambdaImpl(-688060979, GoogleReviewDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl removeBgContent = new ComposableLambdaImpl(-1349650452, RemoveBgContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl removeBgOptionsContent = new ComposableLambdaImpl(-2011239925, RemoveBgOptionsContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl watermarkVideoContent = new ComposableLambdaImpl(1622137898, WatermarkVideoContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl watermarkVideoDialogContent = new ComposableLambdaImpl(960548425, WatermarkVideoDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl watermarkVideoOptionsContent = new ComposableLambdaImpl(298958952, WatermarkVideoOptionsContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl saveContent = new ComposableLambdaImpl(-362630521, SaveContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl settingsContent = new ComposableLambdaImpl(-1024219994, SettingsContentLambda.INSTANCE, false);

    /**
     * Static fields initialize in textual order, but no field here reads another, so entries can
     * be reordered or grouped without changing any value.
     */
    public static final ComposableLambdaImpl processingContent = new ComposableLambdaImpl(1600680784, ProcessingContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl resultContent = new ComposableLambdaImpl(939091311, ResultContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl subscriptionContent = new ComposableLambdaImpl(277501838, SubscriptionContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl detainSubscriptionContent = new ComposableLambdaImpl(-384087635, DetainSubscriptionContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl taskContent = new ComposableLambdaImpl(-1045677108, TaskContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl trimContent = new ComposableLambdaImpl(-1707266581, TrimContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl exportDialogContent = new ComposableLambdaImpl(1926111242, ExportDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl exportDialogAltContent = new ComposableLambdaImpl(1264521769, ExportDialogAltContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl confirmDialogContent = new ComposableLambdaImpl(602932296, ConfirmDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl noticeDialogContent = new ComposableLambdaImpl(-58657177, NoticeDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl promptDialogContent = new ComposableLambdaImpl(-1728723695, PromptDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl hintDialogContent = new ComposableLambdaImpl(1904654128, HintDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl messageDialogContent = new ComposableLambdaImpl(1243064655, MessageDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl tipDialogContent = new ComposableLambdaImpl(581475182, TipDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl tipDialogOptionsContent = new ComposableLambdaImpl(-80114291, TipDialogOptionsContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl detailDialogContent = new ComposableLambdaImpl(-741703764, DetailDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl detailDialogOptionsContent = new ComposableLambdaImpl(-1403293237, DetailDialogOptionsContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl panelDialogContent = new ComposableLambdaImpl(-2064882710, PanelDialogContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl panelDialogOptionsContent = new ComposableLambdaImpl(1568495113, PanelDialogOptionsContentLambda.INSTANCE, false);
    public static final ComposableLambdaImpl infoDialogContent = new ComposableLambdaImpl(906905640, InfoDialogContentLambda.INSTANCE, false);
}
