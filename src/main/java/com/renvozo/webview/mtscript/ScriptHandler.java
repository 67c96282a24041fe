/*
 * Base for the handlers of one bridge command that a page sends as a URI. It keeps that URI, reads
 * its query parameters, and answers the page by running JavaScript such as MTJs.postMessage on the
 * activity's UI thread. The activity and the web view are held weakly, so script calls are dropped
 * once the activity is gone. Parameters reach subclasses through a ModelCallback: they are either
 * fetched from the page by handler id or rebuilt from the URI query, then parsed by Gson into a
 * model.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.protocol.WebViewResult;
import com.renvozo.webview.utils.JsonUtils;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.UriUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.ScriptListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于处理jsb协议
 */
public abstract class ScriptHandler {

    /**
     * Weak so that a pending handler does not keep the activity alive. get() returns null once the
     * activity is collected, and runOnUiThread and the getActivity methods pass that null on.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<CommonWebView> webViewRef;
    /**
     * 原始的uri, 协议
     */
    public final Uri uri;
    //script 监听器
    public ScriptListener handler;

    /**
     * Takes no ownership: both objects are wrapped in weak references. uri may be null, in which
     * case getParam and getParams2 find no parameters.
     */
    public ScriptHandler(Activity activity, CommonWebView webView, Uri uri) {
        this.activityRef = new WeakReference<>(activity);
        this.webViewRef = new WeakReference<>(webView);
        this.uri = uri;
    }

    /**
     * 子类一定要实现, 判断是不是阻塞式协议
     *
     * @return 是不是阻塞式
     */
    public abstract boolean isBlocking();

    /**
     * 子类一定要实现, ScriptHandler是不是可用的
     *
     * @return ScriptHandler是不是可用的
     */
    public abstract boolean isEnabled();

    /**
     * 在UI线程中加载脚本
     *
     * @param script 脚本
     */
    @Deprecated
    public final synchronized void runScript(String script) {
        // Null or empty scripts are skipped without posting anything.
        if (!TextUtils.isEmpty(script)) {
            runOnUiThread(new LoadUrlTask(this, script));
        }
    }

    /**
     * 向js发送消息
     *
     * @param result 返回的数据
     */
    public final synchronized void postMessageToJs(WebViewResult result) {
        // The result is serialized with Gson and pasted in as a JavaScript object literal, so a
        // result that serializes to {"a":1} yields javascript:MTJs.postMessage({"a":1});. The
        // method is synchronized on this handler, the same lock runScript and evaluateJs take.
        evaluateJs("javascript:MTJs.postMessage(" + JsonUtils.getGson().toJson(result) + ");");
    }

    /**
     * 在UI线程中执行js
     *
     * @param script 要执行的js
     */
    public final synchronized void evaluateJs(String script) {
        if (!TextUtils.isEmpty(script)) {
            runOnUiThread(new EvaluateJsTask(this, script));
        }
    }

    /**
     * 获得当前持有的activity, 可能为null
     *
     * @return activity, may be null
     */
    public final Activity getActivity2() {
        return activityRef.get();
    }

    /**
     * Same as {@link #getActivity2()}.
     */
    public final Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Same as {@link #getActivity2()}; the tasks the scripts post use this name.
     */
    public final Activity lock() {
        return activityRef.get();
    }

    /**
     * 通过这个activity, 执行一个ui操作
     *
     * @param runnable ui操作
     */
    public final void runOnUiThread(final Runnable runnable) {
        // Without a live activity the runnable is silently dropped, so callers get no sign that
        // the script never ran.
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 生成把handler发送给js的脚本
     *
     * @return javascript
     */
    public final String getHandlerScript() {
        // With no handler parameter the id falls back to "0", which gives
        // javascript:MTJs.postMessage({handler: 0});
        return "javascript:" + "MTJs.postMessage({handler: " + toJsLiteral(getHandlerId()) + "});";
    }

    /**
     * Ids made only of digits go in bare as number literals, and anything else goes in as a quoted
     * JSON string: "12" gives 12, while "a1" gives "a1" with quotes. An empty value fails the
     * digit test and is quoted.
     */
    private static String toJsLiteral(String value) {
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return value;
        }
        return JSONObject.quote(value);
    }

    /**
     * 获得handlerId
     *
     * @return handlerId
     */
    public final String getHandlerId() {
        // A missing parameter and an empty one both become "0", so the result is never null or
        // empty.
        String handlerId = getParam("handler");
        if (TextUtils.isEmpty(handlerId)) {
            handlerId = "0";
        }
        return handlerId;

    }

    /**
     * Same as {@link #getHandlerId()}.
     */
    public final String getHandlerCode() {
        return getHandlerId();
    }

    /**
     * 根据key获取uri中的参数值.<br>
     * 若该key没有value, 则会返回null.<br>
     *
     * @param key key
     * @return String 数据
     */
    public final String getParam(String key) {
        if (uri != null) {
            //网页中可能会有#号, 先替换掉以免后面的内容被当作fragment
            String urlString = uri.toString().replaceAll("#", "@_@");
            Uri uri2 = Uri.parse(urlString);
            if (uri2.isHierarchical()) {
                String value = uri2.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    // The placeholder is turned back, so ?text=a#b reads as a#b rather than as
                    // text=a with fragment b. For a repeated key only the first value is read, and
                    // an empty value falls through to null like a missing one.
                    return value.replaceAll("@_@", "#");
                }
            } else {
                // Opaque URIs, such as mailto:x, have no query to read.
                WebViewUtils.logWarning("MTScript", "uri[" + urlString + "] isHierarchical == False when getParam!");
            }
        }
        return null;
    }

    /**
     * 返回CommonWebView对象, 可能为null
     *
     * @return web view对象, may be null
     */
    public final CommonWebView getWebView() {
        return webViewRef.get();
    }

    /**
     * 当前的URL是不是安全的url
     *
     * @return 当前的URl是不是安全的url
     */
    public final boolean isTrustedUrl() {
        // The check runs against the URL the web view shows now, not against the command URI. A
        // collected web view gives false.
        WebView webView = webViewRef.get();
        return webView != null && UriUtils.isSafeUrl(webView.getUrl());
    }

    /**
     * 获取参数, 转为java object后交给callback
     *
     * @param isBlocking 是不是阻塞式协议
     * @param callback   callback
     * @param <T>        T
     */
    public final <T extends UnProguard> void getParams(boolean isBlocking, final ModelCallback<T> callback) {
        getParams2(isBlocking, callback);
    }

    public final <T extends UnProguard> void getParams2(boolean isBlocking, final ModelCallback<T> callback) {
        String handlerId = getParam("handler");
        //有handler时通过js获取参数
        if (!TextUtils.isEmpty(handlerId)) {
            CommonWebView webView = getWebView();
            if (webView != null) {
                webView.executeJavascript("MTJs.getParams(" + toJsLiteral(getHandlerId()) + ")", isBlocking, new com.renvozo.webview.core.UrlReadyListener() {
                    @Override
                    public void onUrlReady(String result) {
                        callback.dispatchJson(result);
                    }
                });
            }
        } else {
            // Without a handler id the query is rebuilt into a map and serialized. For example,
            // ?a=1&b={"x":2}&c=[3,4] gives an object with a = "1", b = {x:2} and c = ["3","4"].
            // With no query parameters the callback gets null.
            Map<String, Object> map = null;
            if (uri != null) {
                //网页中可能会有#号, 先替换掉以免后面的内容被当作fragment
                String urlString = uri.toString().replaceAll("#", "@_@");
                Uri uri2 = Uri.parse(urlString);
                Set<String> keys = uri2.isHierarchical() ? uri2.getQueryParameterNames() : null;
                if (keys != null && keys.size() > 0) {
                    map = new HashMap<>(keys.size());
                    for (String key : keys) {
                        // getParam parses the URI again for each key. It returns the first value
                        // of a repeated key, and null for an empty value, which is then stored as
                        // null.
                        String value = getParam(key);
                        if (TextUtils.isEmpty(value)) {
                            map.put(key, value);
                        } else {
                            try {
                                // Each value is tried first as a JSON object, whose top-level
                                // entries become a nested map. Next it is tried as an array, whose
                                // elements are all stored as strings. Only if both fail is it kept
                                // as the plain string.
                                JSONObject object = new JSONObject(value);
                                HashMap<String, Object> subMap = new HashMap<>();
                                for (Iterator iterator = object.keys(); iterator.hasNext(); ) {
                                    String subKey = String.valueOf(iterator.next());
                                    subMap.put(subKey, object.get(subKey));
                                }
                                map.put(key, subMap);
                                Debug.d("MTScript", "getParamMap, is jsonObject");
                            } catch (Exception e) {
                                try {
                                    JSONArray jsonArray = new JSONArray(value);
                                    List<String> list = new ArrayList<>(jsonArray.length());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        list.add(jsonArray.getString(i));
                                    }
                                    map.put(key, list);
                                    Debug.d("MTScript", "getParamMap, is jsonArray");
                                } catch (Exception jsonArrayException) {
                                    map.put(key, value);
                                    Debug.d("MTScript", "getParamMap, is normal string");
                                }
                            }
                        }
                    }
                }
            }
            callback.dispatchJson(map != null ? JsonUtils.getGson().toJson(map) : null);

        }

    }

    /**
     * 获得指定类型的结果
     *
     * @param <T> T
     */
    public static abstract class ModelCallback<T extends UnProguard> {

        public final Class<? extends T> modelClass;

        /**
         * In debuggable builds the model class is instantiated once up front. A class without an
         * accessible no-argument constructor then fails here with IllegalArgumentException rather
         * than later in dispatchJson. If reading the debug flag throws, the check is skipped, and
         * a null class is never checked.
         */
        public ModelCallback(Class<? extends T> modelClass) {
            this.modelClass = modelClass;
            boolean isDebug = false;
            try {
                isDebug = (BaseApplication.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                // 获取失败时按非debug处理
            }
            WebViewUtils.logVerbose("CommonWebView", "isDebug:" + isDebug);
            // debug包下检查Model类能否被实例化
            if (isDebug) {
                if (modelClass != null) {
                    try {
                        modelClass.newInstance();
                    } catch (Exception e) {
                        throw new IllegalArgumentException("\u4ee3\u7801\u9519\u8bef:\u5f53\u524d\u7684\u53c2\u6570\u6a21\u578bclass, \u5bf9\u5916\u4e0d\u53ef\u89c1! \u8bf7\u4fee\u6539class\u7684\u53ef\u89c1\u6027 eg:[public static class Model implements UnProguard]");
                    }
                }
            }
        }

        /**
         * 将数据分发出去
         *
         * @param json json
         */
        public void dispatchJson(String json) {
            //自动转Model类
            Debug.d("MTScript", "Auto parse json:" + json);
            T model = null;
            try {
                // Gson returns null for null json, so a missing payload and a parse failure both
                // fall through to the default instance below.
                model = JsonUtils.getGson().fromJson(json, (Type) modelClass);
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
            if (model == null) {
                Debug.w("MTScript", "Auto parse json to model failed, use the default model instance.", null);
                try {
                    // The fallback model comes from the no-argument constructor. If that fails
                    // too, onModelParsed is not called at all.
                    model = modelClass.newInstance();
                } catch (Exception e) {
                    WebViewUtils.logException("CommonWebView", e.toString(), e);
                }
            }
            if (model != null) {
                onModelParsed(model);
            }
        }

        /**
         * Always receives a non-null model, on the thread that called dispatchJson.
         */
        public abstract void onModelParsed(T model);
    }

}
