package listener;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.mtscript.ProxyRequestContext;
import com.renvozo.webview.mtscript.ToggleState;
import com.renvozo.webview.utils.ConfigHolder;

import java.util.HashMap;
import java.util.List;

/**
 * What a web page's mtcommand scripts ask of the screen that hosts the web view. Every method has a
 * do-nothing default, so a host only overrides what it supports; a request nobody handles is simply
 * dropped.
 * <p>
 * Written in Java on purpose: {@link RequestPermissionDialogFragment} is Kotlin-internal, and a
 * public Kotlin interface could not name its callback type.
 */
public interface ScriptListener {

    /**
     * Asks the user for {@code permissions} with the permission dialog, then reports one result per
     * permission, in order, to {@code callback}. Only a {@link FragmentActivity} can show the dialog;
     * for any other activity nothing happens.
     */
    default void requestPermissions(Activity activity, List<WebViewPermissionBean> permissions,
                                    RequestPermissionDialogFragment.PermissionResultCallback callback) {
        if (activity instanceof FragmentActivity) {
            new RequestPermissionDialogFragment(permissions, callback)
                    .showWhenResumed((FragmentActivity) activity);
        }
    }

    /** The page opens the camera (openCamera). */
    default void onOpenCamera() {
    }

    /** The page opens the photo album (openAlbum). */
    default void onOpenAlbum() {
    }

    /** The page wants {@code url} in a new web screen; {@code toggleState} says whether it is full screen. */
    default void openWebView(Activity activity, String url, ToggleState toggleState) {
    }

    /** The page shows or hides its loading indicator. */
    default void showLoading() {
    }

    /** A photo share is about to start and waits for the host's dialog. */
    default void showWaitingDialog() {
    }

    /** The waiting dialog of a photo share was dismissed. */
    default void onDialogDismissed() {
    }

    /** The photo the page asked to share is ready (sharePhoto). */
    default void onShareResult() {
    }

    /** The page asks to share its own title, text, image and link (sharePageInfo). */
    default void onSharePageInfo(String title, String description, String image, String link) {
    }

    /** The page turns over-scroll bouncing on or off. */
    default void setBouncesEnabled(boolean enabled) {
    }

    /** The page sets the title of the hosting screen. */
    default void setTitle(String title) {
    }

    /**
     * The page asks to download an offline module. {@code config} carries the web view to answer and
     * whether the page should not be reloaded afterwards.
     */
    default void downloadModular(ConfigHolder config) {
    }

    /** A downloaded module started unzipping, finished or failed. */
    default void onModularUncompressStateChanged() {
    }

    /** The page sends a synchronous proxied GET request; returns the response body, or null on failure. */
    default String doGet(String url, HashMap<String, String> headers, HashMap<String, String> params,
                         ProxyRequestContext context) {
        return null;
    }

    /** The page sends a synchronous proxied POST request; returns the response body, or null on failure. */
    default String doPost(String url, HashMap<String, String> headers, HashMap<String, String> params,
                          ProxyRequestContext context) {
        return null;
    }

    /** A statistics event in the old format, named {@code eventName}. */
    default void onOldEvent(String eventName) {
    }
}
