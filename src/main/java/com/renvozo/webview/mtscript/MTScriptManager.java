package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.protocol.AppInstallProtocol;
import com.renvozo.webview.protocol.ChooseImageProtocol;
import com.renvozo.webview.protocol.CompressImageProtocol;
import com.renvozo.webview.protocol.DeviceInfoProtocol;
import com.renvozo.webview.protocol.DialogProtocol;
import com.renvozo.webview.protocol.DirectToShareProtocol;
import com.renvozo.webview.protocol.ImageInfoProtocol;
import com.renvozo.webview.protocol.LoadingProtocol;
import com.renvozo.webview.protocol.NavigationBarTitleProtocol;
import com.renvozo.webview.protocol.PreviewImageProtocol;
import com.renvozo.webview.protocol.SaveImageProtocol;
import com.renvozo.webview.protocol.ShareChannelsProtocol;
import com.renvozo.webview.protocol.ShareEntityProtocol;
import com.renvozo.webview.protocol.ShowShareBottomSheetProtocol;
import com.renvozo.webview.protocol.SupportProtocol;
import com.renvozo.webview.protocol.SwitchDebugProtocol;
import com.renvozo.webview.protocol.ToastProtocol;
import com.renvozo.webview.protocol.UpdateDialogProtocol;
import com.renvozo.webview.protocol.UploadFileProtocol;
import com.renvozo.webview.protocol.WindowSoftInputModeProtocol;
import com.renvozo.webview.protocol.account.MTAccountLoginProtocol;
import com.renvozo.webview.protocol.download.AbortDownloadProtocol;
import com.renvozo.webview.protocol.download.DownloadProtocol;
import com.renvozo.webview.protocol.localstorage.GetStorageInfoProtocol;
import com.renvozo.webview.protocol.localstorage.GetValueProtocol;
import com.renvozo.webview.protocol.localstorage.RemoveValueProtocol;
import com.renvozo.webview.protocol.localstorage.SetValueProtocol;
import com.renvozo.webview.protocol.media.ChooseMediaProtocol;
import com.renvozo.webview.protocol.navigation.NavigateToBackProtocol;
import com.renvozo.webview.protocol.navigation.NavigatorProxyProtocol;
import com.renvozo.webview.protocol.network.AbortUploadHandler;
import com.renvozo.webview.protocol.network.FileUploadObserverProtocol;
import com.renvozo.webview.protocol.network.StartUploadHandler;
import com.renvozo.webview.protocol.proxy.RequestProxyProtocol;
import com.renvozo.webview.protocol.teemo.ABTestingCodesProtocol;
import com.renvozo.webview.protocol.teemo.ReportABTestingProtocol;
import com.renvozo.webview.protocol.teemo.TrackEventProtocol;
import com.renvozo.webview.protocol.video.ChooseVideoProtocol;
import com.renvozo.webview.protocol.video.ClipVideoProtocol;
import com.renvozo.webview.protocol.video.CompressVideoProtocol;
import com.renvozo.webview.protocol.video.PreviewVideoProtocol;
import com.renvozo.webview.protocol.video.SaveVideoProtocol;
import com.renvozo.webview.protocol.video.VideoInfoProtocol;
import com.renvozo.webview.utils.WebViewUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge's table of commands: the host of an {@code mtcommand://host?...} uri names the
 * {@link ScriptHandler} that serves it. Every handler has an (Activity, CommonWebView, Uri)
 * constructor.
 */
public final class MTScriptManager {

    private static final Map<String, Class<? extends ScriptHandler>> HANDLERS = new HashMap<>();

    static {
        // scripts of the classic bridge
        HANDLERS.put("bouncesEnabled", MTCommandBouncesEnabledScript.class);
        HANDLERS.put("broadcast", MTCommandBroadcastScript.class);
        HANDLERS.put("checkAppInstalled", MTCommandCheckAppInstalledScript.class);
        HANDLERS.put("clearHistory", MTCommandClearHistoryScript.class);
        HANDLERS.put("closeWebview", MTCommandCloseScript.class);
        HANDLERS.put("countPage", MTCommandCountPageScript.class);
        HANDLERS.put("count", MTCommandCountScript.class);
        HANDLERS.put("downloadImage", MTCommandDownloadImageScript.class);
        HANDLERS.put("downloadModular", MTCommandDownloadModularScript.class);
        HANDLERS.put("drawImage", MTCommandDrawImageScript.class);
        HANDLERS.put("goBack", MTCommandGoBackScript.class);
        HANDLERS.put("getImageBase64", MTCommandImageBase64GetScript.class);
        HANDLERS.put("loading", MTCommandLoadingScript.class);
        HANDLERS.put("getNetworkType", MTCommandNetworkTypeScript.class);
        HANDLERS.put("openAlbum", MTCommandOpenAlbumScript.class);
        HANDLERS.put("openApp", MTCommandOpenAppScript.class);
        HANDLERS.put("openCamera", MTCommandOpenCameraScript.class);
        HANDLERS.put("openLogin", MTCommandOpenLoginScript.class);
        HANDLERS.put("openWebview", MTCommandOpenWebViewScript.class);
        HANDLERS.put("requestProxy", MTCommandRequestProxyScript.class);
        HANDLERS.put("postproxy", MTCommandRequestProxyScript.class);
        HANDLERS.put("mtgetproxy", MTCommandRequestProxyScript.class);
        HANDLERS.put("mtpostproxy", MTCommandRequestProxyScript.class);
        HANDLERS.put("setEvaluateJavascriptEnable", MTCommandSetEvaluateJavascriptEnable.class);
        HANDLERS.put("setTitle", MTCommandSetTitleScript.class);
        HANDLERS.put("sharePageInfo", MTCommandSharePageInfoScript.class);
        HANDLERS.put("sharePhoto", MTCommandSharePhotoScript.class);
        HANDLERS.put("storage", MTCommandStorageScript.class);
        HANDLERS.put("localstorageget", MTCommandStorageScript.class);
        // protocols
        HANDLERS.put("isAppInstalled", AppInstallProtocol.class);
        HANDLERS.put("chooseImage", ChooseImageProtocol.class);
        HANDLERS.put("compressImage", CompressImageProtocol.class);
        HANDLERS.put("getDeviceInfo", DeviceInfoProtocol.class);
        HANDLERS.put("showModal", DialogProtocol.class);
        HANDLERS.put("directToShare", DirectToShareProtocol.class);
        HANDLERS.put("getImageInfo", ImageInfoProtocol.class);
        HANDLERS.put("showLoading", LoadingProtocol.class);
        HANDLERS.put("hideLoading", LoadingProtocol.class);
        HANDLERS.put("setNavigationBarTitle", NavigationBarTitleProtocol.class);
        HANDLERS.put("previewImage", PreviewImageProtocol.class);
        HANDLERS.put("saveImage", SaveImageProtocol.class);
        HANDLERS.put("getShareChannels", ShareChannelsProtocol.class);
        HANDLERS.put("setShareEntity", ShareEntityProtocol.class);
        HANDLERS.put("showShareBottomSheet", ShowShareBottomSheetProtocol.class);
        HANDLERS.put("isSupported", SupportProtocol.class);
        HANDLERS.put("switchDebug", SwitchDebugProtocol.class);
        HANDLERS.put("showToast", ToastProtocol.class);
        HANDLERS.put("hideToast", ToastProtocol.class);
        HANDLERS.put("showUpdateDialog", UpdateDialogProtocol.class);
        HANDLERS.put("uploadFile", UploadFileProtocol.class);
        HANDLERS.put("setWindowSoftInputMode", WindowSoftInputModeProtocol.class);
        HANDLERS.put("login", MTAccountLoginProtocol.class);
        HANDLERS.put("download", DownloadProtocol.class);
        HANDLERS.put("abortDownload", AbortDownloadProtocol.class);
        HANDLERS.put("getStorageInfo", GetStorageInfoProtocol.class);
        HANDLERS.put("getStorage", GetValueProtocol.class);
        HANDLERS.put("removeStorage", RemoveValueProtocol.class);
        HANDLERS.put("setStorage", SetValueProtocol.class);
        HANDLERS.put("chooseMedia", ChooseMediaProtocol.class);
        HANDLERS.put("navigateBack", NavigateToBackProtocol.class);
        HANDLERS.put("navigator", NavigatorProxyProtocol.class);
        HANDLERS.put("startUpload", StartUploadHandler.class);
        HANDLERS.put("abortUpload", AbortUploadHandler.class);
        HANDLERS.put("observeUpload", FileUploadObserverProtocol.class);
        HANDLERS.put("request", RequestProxyProtocol.class);
        HANDLERS.put("getABTestingCodes", ABTestingCodesProtocol.class);
        HANDLERS.put("reportABTesting", ReportABTestingProtocol.class);
        HANDLERS.put("trackEvent", TrackEventProtocol.class);
        HANDLERS.put("chooseVideo", ChooseVideoProtocol.class);
        HANDLERS.put("clipVideo", ClipVideoProtocol.class);
        HANDLERS.put("compressVideo", CompressVideoProtocol.class);
        HANDLERS.put("previewVideo", PreviewVideoProtocol.class);
        HANDLERS.put("saveVideo", SaveVideoProtocol.class);
        HANDLERS.put("getVideoInfo", VideoInfoProtocol.class);
    }

    private MTScriptManager() {
    }

    /**
     * The handler for the command the uri names, bound to the activity and web view; null for an
     * unknown command or when the handler can't be built.
     */
    public static ScriptHandler createScriptHandler(Activity activity, CommonWebView webView, Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        Class<? extends ScriptHandler> type;
        synchronized (HANDLERS) {
            type = HANDLERS.get(uri.getHost());
        }
        if (type == null) {
            return null;
        }
        try {
            Constructor<? extends ScriptHandler> constructor =
                    type.getConstructor(Activity.class, CommonWebView.class, Uri.class);
            return constructor.newInstance(activity, webView, uri);
        } catch (Exception e) {
            WebViewUtils.logException("MTScriptManager", "can't create handler for " + uri.getHost(), e);
            return null;
        }
    }

    /**
     * A blocking handler of this class is served outside the web view: none is in this app, so
     * every handler runs itself.
     */
    public static boolean isBlockingHandler(String className) {
        return false;
    }

    /**
     * Hands a page event to a script host outside the web view; this app has none, so the caller
     * evaluates the script in its page (false).
     */
    public static boolean tryDispatch(String script) {
        return false;
    }
}
