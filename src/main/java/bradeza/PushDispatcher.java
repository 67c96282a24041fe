/*
 * Keeps per-process push state in a singleton and does its token, channel and upload work by
 * posting numbered messages to one shared background HandlerThread. handleMessage then runs each
 * message code: 1 init, 2 upload, 3 strategy request, 20 token file write, 21 timeout check, 22
 * channel switch, and others. A token upload goes from notifyNeedUploadToken to notifyUploadToken,
 * which picks single or combined mode and merges pending tokens held in PushManager. uploadTokens
 * then drops tokens that match tokenCache and posts message 2, whose result sets needLaunchBind.
 * The flags hasRequestStrategy and needLaunchBind are written on the worker thread and read by
 * callers, and getInstance requires PushStorage.appContext to be set first.
 */
package bradeza;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;
import android.util.SparseArray;

import androidx.compose.material3.Z_2;
import androidx.compose.material3.g0_2;

import com.google.gson.Gson;
import com.renvozo.bradeza.listener.BradezaListener;
import com.renvozo.bradeza.map.MatchMaker;
import com.renvozo.bradeza.sdk.InitOptions;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import stats.PushStatistics;
import logging.DebugLogger;
import logging.LogConfig;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

/**
 * Owns the per-process push state and runs all token, channel and upload work on the shared
 * "bradeza_work" thread, using the message codes in handleMessage.
 */
public final class PushDispatcher implements Handler.Callback {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built
     * dispatcher to another thread.
     */
    public static volatile PushDispatcher instance;
    /**
     * Last token handed to message 2 for each channel id. The shown code touches it only through
     * the synchronized updateTokenCache and clearTokenCache.
     */
    public final SparseArray<TokenInfo> tokenCache = new SparseArray<>();
    /**
     * Bound to the shared bradeza_work looper with this object as its callback, so every message
     * posted here runs in handleMessage on that one thread, in order.
     */
    public final Handler workHandler;
    public final ChannelProxy channelManager;
    /**
     * Set by message 3 from TokenHelper.requestStrategy. While it is false, notifyNeedUploadToken
     * still uploads, and syncTokenState in unknown mode requests the strategy instead.
     */
    public boolean hasRequestStrategy = false;
    /**
     * Stays true until message 2 gets true back from a TokenHelper upload. While true,
     * notifyUploadToken passes tokens to uploadTokens even when nothing changed and the reupload
     * flag is off.
     */
    public boolean needLaunchBind = true;
    public TokenHistory sdkComponent;
    /**
     * Starts as the default listener; loadBradezaListener replaces it when MatchMaker returns one.
     */
    public BradezaListener listener = BradezaListener.DEFAULT;
    /**
     * Set at the end of init once an app id is found. If init throws before that point, it stays
     * false.
     */
    public boolean initialized = false;
    /**
     * Built lazily by getHttpClient and reused by the token-clear request.
     */
    public OkHttpClient httpClient;
    /**
     * Ids of the latest pushes, to drop duplicates; MeituPushReceiver creates it lazily under
     * this object's lock.
     */
    public PushIdCache pushIdCache;

    /**
     * The application context has to be stored before loadBradezaListener and the worker thread
     * need it.
     */
    public PushDispatcher(Context context) {
        // Only the application context is stored in the static PushStorage.appContext, so no
        // Activity is kept alive by this singleton.
        PushStorage.appContext = context.getApplicationContext();
        loadBradezaListener();
        channelManager = new ChannelProxy();

        // The worker thread is static in PushStorage. It is created at most once under the class
        // lock, and every dispatcher instance shares it.
        if (PushStorage.workerThread == null) {
            synchronized (PushStorage.class) {
                if (PushStorage.workerThread == null) {
                    HandlerThread thread = new HandlerThread("bradeza_work");
                    thread.start();
                    PushStorage.workerThread = thread;
                }
            }
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // handler below is never bound to a null looper.
        Looper looper = PushStorage.workerThread.getLooper();
        workHandler = new Handler(looper, this);

        // Message 18 runs at once. Message 19 first runs after 30 s, and each run posts another
        // 19, so it repeats every 30 s for as long as the looper lives.
        workHandler.sendEmptyMessage(18);
        workHandler.sendEmptyMessageDelayed(19, 30000L);
    }

    /**
     * Probes every channel id from XIAO_MI to HONOR inclusive, skipping APNS, and keeps the ids
     * whose class name loads. The result is a JSON array string; for instance, when only two ids
     * load, it holds just those two ids in ascending order.
     */
    public static String buildChannelArray() {
        JSONArray array = new JSONArray();
        int start = PushChannel.XIAO_MI.getPushChannelId();
        int end = PushChannel.HONOR.getPushChannelId();

        for (int i = start; i <= end; i++) {
            if (i != PushChannel.APNS.getPushChannelId()) {
                String clsName = android.support.v4.media.b_2.a(i, "com.renvozo.library.bradeza.PushChannel");
                try {
                    // Class.forName throws when the class is absent. Any Throwable, linkage errors
                    // included, only logs and drops that id, so a broken channel never aborts the
                    // probe.
                    Class.forName(clsName);
                    array.put(i);
                } catch (Throwable throwable) {
                    PushSender.getLogger().warn("can't find " + clsName);
                }
            }
        }
        return array.toString();
    }

    /**
     * Runs on the worker thread as message 20 and acts only on MT_PUSH tokens. It records the
     * token as a file in the history folder, reads back every other recorded token, and asks the
     * server to clear those stale tokens.
     */
    public static void writeTokenAndClearStale(TokenInfo info) {
        if (PushStorage.appContext != null) {
            if (info != null) {
                if (info.pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
                    Context context = PushStorage.appContext;
                    String token = info.deviceToken;

                    // Each known token is kept as an empty file named by the reversed token
                    if (context != null && !TextUtils.isEmpty(token)) {
                        // A null history path skips the write; the read below checks the same path
                        // and skips as well.
                        String historyPath = PushStorage.getTokenHistoryPath(context);
                        if (historyPath != null) {
                            String dirPath = g0_2.b(historyPath)
                                    .append(File.separator)
                                    .append(context.getPackageName()).toString();
                            String fullPath = Z_2.a(dirPath, File.separator, new StringBuilder(token).reverse().toString());

                            try {
                                File folder = new File(dirPath);
                                // The mkdirs result is ignored. If the folder still cannot be
                                // made, createNewFile throws and the catch below logs it.
                                if (!folder.exists()) folder.mkdirs();

                                File tokenFile = new File(fullPath);
                                if (!tokenFile.exists()) {
                                    boolean created = tokenFile.createNewFile();
                                    PushSender.getLogger().debug("writeToken2SDCard result=" + created);
                                }
                            } catch (Throwable t) {
                                PushSender.getLogger().warn("writeToken2SDCard error" + t.getClass().getName() + " " + t.getMessage());
                            }
                        }
                    }

                    // Stays null when the path is null, the folder is missing, or the folder is
                    // empty. It becomes the collected list, which may be empty, once a listing has
                    // entries or the listing throws.
                    List<String> staleTokens = null;

                    if (context != null && !TextUtils.isEmpty(token)) {
                        List<String> list = new LinkedList<>();
                        String path = PushStorage.getTokenHistoryPath(context);
                        if (path != null) {
                            String targetDir = g0_2.b(path)
                                    .append(File.separator)
                                    .append(context.getPackageName()).toString();
                            try {
                                File dir = new File(targetDir);
                                if (dir.exists()) {
                                    String[] files = dir.list();
                                    if (files != null) {
                                        int count = files.length;
                                        if (count != 0) {
                                            for (String file : files) {
                                                // File names are reversed back into tokens, and the
                                                // current token's own file is left out. For example,
                                                // with token "abc" the files "cba" and "zyx" give
                                                // the stale list ["xyz"].
                                                String reversed = new StringBuilder(file).reverse().toString();
                                                if (!token.equals(reversed)) {
                                                    list.add(reversed);
                                                }
                                            }
                                            staleTokens = list;
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                PushSender.getLogger().warn("readTokenAtSDCard error" + t.getClass().getName() + " " + t.getMessage());
                                // After a failure part-way through the loop, the tokens already
                                // collected are still sent for clearing.
                                staleTokens = list;
                            }
                        }
                    }

                    // A request is sent only when at least one token other than the current one
                    // was found.
                    if (staleTokens != null && !staleTokens.isEmpty() && staleTokens.size() != 0) {
                        if (PushStorage.appContext != null) {
                            // The request identifies the device by MeituPush's current token,
                            // which can differ from the info passed in, and it is skipped entirely
                            // when that is null.
                            TokenInfo current = MeituPush.getTokenInfo();
                            if (current != null) {
                                // Gson turns the stale list into a JSON array of strings for the
                                // clear_device_tokens form field.
                                String jsonTokens = new Gson().toJson(staleTokens);
                                HashMap<String, String> params = new HashMap<>(15);
                                params.put("channel", String.valueOf(current.pushChannel.getPushChannelId()));
                                params.put("device_token", current.deviceToken);
                                params.put("clear_device_tokens", jsonTokens);

                                String baseUrl = PushManager.getInstance().getBaseUrl();
                                String finalUrl = baseUrl + "token/clear.json";
                                FormBody body = TokenHelper.buildFormBody(params);

                                PushSender.getLogger().debug("reqTokenClear " + params);
                                Request request = RequestHeaders.newRequestBuilder().url(finalUrl).post(body).build();
                                // enqueue runs the POST on OkHttp's own threads, so the worker
                                // thread does not wait. TokenClearCallback receives the same stale
                                // list. getInstance here returns the existing singleton when one
                                // is set.
                                getInstance().getHttpClient().newCall(request).enqueue(new TokenClearCallback(staleTokens));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Double-checked lazy creation. Before PushStorage.appContext is set, this throws
     * AndroidRuntimeException instead of building a dispatcher without a context.
     */
    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    if (PushStorage.appContext == null) {
                        throw new AndroidRuntimeException("Must init BradezaConst.applicationContext when Application.onCreate() first.");
                    }
                    instance = new PushDispatcher(PushStorage.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Runs as message 21, posted 15 s after notifyUploadToken finds a token missing in combined
     * mode, and it acts only when MeituPush.isCombine returns 1. If the MT_PUSH token exists but
     * the manufacturer token does not, it switches to single MT_PUSH mode and uploads the MT token
     * alone.
     */
    public final void checkTokenTimeout() {
        int status = MeituPush.isCombine();
        if (status != 1) {
            PushSender.getLogger().warn("checkTokenTimeout return. combine=" + status);
        } else {
            TokenInfo mtInfo = PushManager.getInstance().getTokenInfo(PushChannel.MT_PUSH);

            if (mtInfo == null) {
                // Falls back to the pending MT_PUSH token that notifyUploadToken put in
                // tokenInfos, keyed by channel id.
                mtInfo = PushManager.getInstance().tokenInfos.get(PushChannel.MT_PUSH.getPushChannelId());
            }

            TokenInfo manuInfo = PushManager.getInstance().getCombineTokenInfo();

            // Both tokens arrived before the timeout, so combined mode stays as it is.
            if (mtInfo != null && manuInfo != null) {
                PushSender.getLogger().warn("checkTokenTimeout return. token main and manu ok.");
            } else if (mtInfo != null && mtInfo.pushChannel != null) {
                if (mtInfo.pushChannel.getPushChannelId() != PushChannel.MT_PUSH.getPushChannelId()) {
                    PushSender.getLogger().warn("checkTokenTimeout return. not mtTokenInfo, " + mtInfo.pushChannel.getPushChannelId());
                } else {
                    PushStatistics.reportEvent("Timeout_MTPush");
                    PushSender.getLogger().debug("checkTokenTimeout, setCombine false, switch to single");
                    // Single mode is set before notifyUploadToken, which picks its path from
                    // MeituPush.isCombine.
                    PushManager.getInstance().setSingleChannel(PushChannel.MT_PUSH.getPushChannelId());
                    notifyUploadToken(mtInfo);
                }
            } else {
                // Reached when no MT token exists, or when the MT token's channel is null while
                // the manufacturer token is missing.
                PushSender.getLogger().warn("checkTokenTimeout return. mtTokenInfo null.");
            }
        }
    }

    /**
     * Shares this object's lock with updateTokenCache, so a clear never interleaves with a
     * compare-and-put.
     */
    public final synchronized void clearTokenCache() {
        tokenCache.clear();
    }

    /**
     * Normally run on the worker thread by message 1, where arg1 == 1 means debug. It stores the
     * options and sets the reupload flag when the debug mode, flavor, app language, app version or
     * OS SDK level changed since the stored value. It then posts the strategy request. Without an
     * app id nothing is stored.
     */
    public final void init(InitOptions options, boolean isDebug) {
        try {
            String appId = PushSender.getAppId(PushStorage.appContext);
            if (TextUtils.isEmpty(appId)) {
                PushSender.getLogger().warn("BradezaAppId is null");
            } else {
                if (PushStorage.appContext != null) {
                    // Switching between debug and release forces the next upload even when no
                    // token changed.
                    if (isDebug != PushManager.getInstance().isDebug()) {
                        PushManager.getInstance().setReuploadFlag(true);
                    }

                    PushConfigStore.putBoolean(PushStorage.appContext, "key_debug", isDebug);

                    int startHour = -1;
                    int endHour = -1;

                    // With null options only the channel array, version and OS checks below run,
                    // and the hours stay at -1.
                    if (options != null) {
                        if (options.getShowLog()) {
                            DebugLogger logger = PushSender.getLogger();
                            if (logger != null) {
                                logger.config = LogConfig.DEFAULT;
                            }
                        } else {
                            DebugLogger logger = PushSender.getLogger();
                            if (logger != null) {
                                logger.config = null;
                            }
                        }

                        PushConfigStore.putBoolean(PushStorage.appContext, "key_show_log", options.getShowLog());

                        if (!TextUtils.isEmpty(options.getFlavor())) {
                            PushManager manager = PushManager.getInstance();
                            String flavor = options.getFlavor();
                            String savedFlavor = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_flavor");
                            if (!TextUtils.isEmpty(flavor) && !savedFlavor.equals(flavor)) {
                                manager.setReuploadFlag(true);
                                PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_flavor", flavor);
                            }
                        }

                        // A uid of 0 counts as unset and leaves PushManager's uid as it was.
                        if (options.getUid() != 0L) {
                            PushManager.getInstance().setUid(options.getUid());
                        }

                        String gid = options.getGID();
                        if (!TextUtils.isEmpty(gid)) {
                            PushManager.getInstance().setGid(gid);
                        }

                        if (!TextUtils.isEmpty(options.getCountry())) {
                            PushManager.getInstance().setCountry(options.getCountry());
                        }

                        if (!TextUtils.isEmpty(options.getAppLang())) {
                            PushManager manager = PushManager.getInstance();
                            String appLang = options.getAppLang();
                            if (!PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_app_lang").equals(appLang)) {
                                manager.setReuploadFlag(true);
                                PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_app_lang", appLang);
                            }
                        }

                        startHour = options.getStartHour();
                        endHour = options.getEndHour();

                        // The window is stored only when 0 <= start < end < 48. For example, 22
                        // and 31 is stored, while 22 and 6 is rejected and logged. The raw values
                        // still reach the log line below.
                        if (startHour >= 0 && startHour < endHour && endHour < 48) {
                            PushConfigStore.putInt(PushStorage.appContext, startHour, "key_start_hour");
                            PushConfigStore.putInt(PushStorage.appContext, endHour, "key_end_hour");
                        } else {
                            PushSender.getLogger().debug("invalid params, startHour=" + startHour + " endHour=" + endHour);
                        }

                        // The silence stage comes from the current notification state and is
                        // refreshed on every init with options.
                        int state = TokenFileCleaner.getNotificationState(PushStorage.appContext);
                        PushManager.getInstance().setSilenceStageValue(state);
                        PushConfigStore.putBoolean(PushStorage.appContext, "key_use_http_sig_push", options.isUseHttpSig());
                        PushConfigStore.putBoolean(PushStorage.appContext, "key_use_jpush", options.isUseJPush());
                        PushConfigStore.putBoolean(PushStorage.appContext, "key_notification_permission", options.isAppAllowSelfWake());

                        channelManager.setLazyInitList(options.getLazyInitList());
                    }

                    // Save Channel Array
                    String channelArray = buildChannelArray();
                    PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_channel_array", channelArray);

                    String mode = isDebug ? "(debug) " : " ";
                    // The -1 sentinels mean options were null, which prints a blank. With options,
                    // the values print even when they were rejected above.
                    String timeRange = (startHour == -1 || endHour == -1) ? " " : (startHour + ":" + endHour + " ");
                    String pid = PushStorage.appContext.getPackageName() + "=" + android.os.Process.myPid();
                    PushSender.getLogger().debug("Client Channel Array:" + channelArray + " SDK=3.0.0" + mode + timeRange + pid);

                    PushManager manager = PushManager.getInstance();
                    PackageInfo pInfo = null;
                    Context context = PushStorage.appContext;
                    try {
                        // When the package lookup throws, the error is logged, versionName becomes
                        // empty, and the version check below is skipped.
                        pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (Exception e) {
                        DebugLogger logger = PushSender.getLogger();
                        logger.error(logger.tag, e);
                    }

                    String versionName;
                    if (pInfo != null) {
                        versionName = pInfo.versionName;
                    } else {
                        versionName = "";
                    }
                    String savedVersion = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_version");
                    if (!TextUtils.isEmpty(versionName) && !savedVersion.equals(versionName)) {
                        manager.setReuploadFlag(true);
                        PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_version", versionName);
                    }

                    PushManager osManager = PushManager.getInstance();
                    String sdkInt = Integer.toString(Build.VERSION.SDK_INT);
                    String savedOsVersion = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_os_version");
                    // The SDK level string is never empty, so any OS level change since the last
                    // init sets the reupload flag.
                    if (!TextUtils.isEmpty(sdkInt) && !savedOsVersion.equals(sdkInt)) {
                        osManager.setReuploadFlag(true);
                        PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_os_version", sdkInt);
                    }

                    // When init itself runs on the worker thread, this strategy request runs after
                    // the current message finishes.
                    workHandler.sendEmptyMessage(3);
                }
                // Set whenever an app id was found, including when appContext was null and the
                // block above was skipped.
                initialized = true;
            }
        } catch (Throwable t) {
            // In test mode the failure is rethrown. Otherwise it is logged and swallowed, and
            // initialized keeps its earlier value.
            if (MeituPush.isOpenTest) {
                throw t;
            } else {
                PushSender.getLogger().error("MeituPush init failed", t);
            }
        }
    }

    /**
     * Keeps the default BradezaListener.a when the lookup throws.
     */
    public final void loadBradezaListener() {
        try {
            listener = MatchMaker.getBradezaListener();
        } catch (Throwable no_listener) {
            PushSender.getLogger().debug("no bradeza.action.BradezaListener");
        }
    }

    /**
     * A null info returns false, so a missing manufacturer token in single mode never counts as a
     * change. The cache entry is replaced only when TokenInfo.isDiff reports a difference, and
     * that same result is returned.
     */
    public final synchronized boolean updateTokenCache(TokenInfo info) {
        if (info == null) return false;
        int channelId = info.pushChannel.getPushChannelId();
        TokenInfo cached = tokenCache.get(channelId);
        boolean isDiff = TokenInfo.isDiff(cached, info);
        if (isDiff) {
            tokenCache.put(channelId, info);
        }
        return isDiff;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    Object obj = msg.obj;
                    if (obj instanceof InitOptions) {
                        init((InitOptions) obj, msg.arg1 == 1);
                    }
                    break;
                case 2:
                    // first is the main token (MT_PUSH, or the only channel in single mode) and
                    // second the manufacturer token, in the order uploadTokens builds the pair.
                    Pair<TokenInfo, TokenInfo> pair = (Pair<TokenInfo, TokenInfo>) msg.obj;
                    boolean same;
                    if (pair.first != null && pair.second != null) {
                        same = TokenHelper.uploadCombineTokens(pair.first, pair.second);
                        // A true result clears needLaunchBind, so later calls upload only on a
                        // change or the reupload flag. When first is null, nothing is uploaded and
                        // the flag keeps its value.
                        needLaunchBind = !same;
                    } else if (pair.first != null) {
                        same = TokenHelper.uploadSingleToken(pair.first);
                        needLaunchBind = !same;
                    }
                    break;
                case 3:
                    // Stores whether the strategy request succeeded. notifyNeedUploadToken and
                    // syncTokenState read it to decide whether to upload or request again.
                    hasRequestStrategy = TokenHelper.requestStrategy();
                    break;
                case 4:
                    PushChannel channel = (PushChannel) msg.obj;
                    channelManager.initChannel(channel);
                    break;
                case 5:
                    // Restores logging from the stored key_show_log flag before handling the
                    // arrived message.
                    if (PushConfigStore.getBoolean2(PushStorage.appContext, "key_show_log")) {
                        DebugLogger logger = PushSender.getLogger();
                        if (logger != null) {
                            logger.config = LogConfig.DEFAULT;
                        }
                    }
                    Pair<PushInfo, PushChannel> arrived = (Pair<PushInfo, PushChannel>) msg.obj;
                    PushChannel arrivedChannel = arrived.second;
                    TokenHelper.onMessageArrived(arrived.first, arrivedChannel);
                    BradezaListener arrivedListener = listener;
                    arrivedChannel.name();
                    arrivedListener.getClass();
                    break;
                case 6:
                    TokenHelper.reportMessageReceived((PushInfo) msg.obj);
                    break;
                case 7:
                    TokenHelper.checkPendingTasks();
                    break;
                case 8:
                    TokenHelper.checkPendingEvents();
                    break;
                case 16:
                    // A null obj throws NullPointerException here, which the outer catch handles.
                    TokenHelper.handleCommand(msg.obj.toString());
                    break;
                case 18:
                    BradezaListener l1 = listener;
                    int minDelay = MeituPush.MIN_CALL_DELAY_TIME;
                    l1.getClass();
                    break;
                case 19:
                    // Re-posts itself, which keeps the 30 s cycle started in the constructor
                    // running.
                    workHandler.sendEmptyMessageDelayed(19, 30000L);
                    listener.getClass();
                    break;
                case 20:
                    Object objInfo = msg.obj;
                    if (objInfo instanceof TokenInfo) {
                        // Only a TokenInfo payload is written; scheduleTokenWrite posts these for
                        // MT_PUSH tokens.
                        writeTokenAndClearStale((TokenInfo) objInfo);
                    }
                    break;
                case 21:
                    checkTokenTimeout();
                    break;
                case 22:
                    PushChannel[] targetChannels = (PushChannel[]) msg.obj;
                    // Channels are prepared before they are turned on. A failure in either is
                    // logged here and never reaches the outer catch, so it is not rethrown even in
                    // debug mode.
                    if (channelManager != null) {
                        try {
                            channelManager.prepareChannels(targetChannels);
                            channelManager.turnOnChannels(targetChannels);
                        } catch (Exception e) {
                            DebugLogger logger = PushSender.getLogger();
                            logger.error(logger.tag, e);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            // In debug mode the Throwable is rethrown and stops the worker thread. Otherwise it is
            // logged, and later messages keep being handled.
            PushSender.getLogger().error("all handleMessage catch throwable", t);
            if (PushManager.getInstance().isDebug()) {
                throw t;
            }
            listener.getClass();
        }
        return true;
    }

    /**
     * Only MT_PUSH tokens are posted as message 20. A null info throws on the caller's thread
     * before anything is posted.
     */
    public final void scheduleTokenWrite(TokenInfo info) {
        if (PushStorage.appContext != null) {
            if (info.pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
                Message msg = workHandler.obtainMessage(20, info);
                workHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Reports a received message on the worker thread only when a device token exists. An id of
     * "0" is skipped, while a null id is still posted.
     */
    public final void notifyMsgReceived(PushInfo info) {
        if (MeituPush.getTokenInfo() == null) {
            PushSender.getLogger().warn("notifyMsgReceived deviceToken is null");
        } else if (info != null) {
            String id = info.id;
            if (!"0".equals(id)) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.obj = info;
                workHandler.sendMessage(msg);
            }
        }
    }

    /**
     * If tokens are not ready, it turns on every configured channel with no delay. Otherwise it
     * uploads when the reupload flag is set or the strategy is still missing, first refreshing the
     * stored language.
     */
    public final void notifyNeedUploadToken() {
        boolean ready = PushManager.getInstance().isReady();
        if (!ready) {
            PushSender.getLogger().warn("notifyNeedUploadToken() goto turnOnPush. isTokenReady false.");
            PushChannel[] channels = PushManager.getChannels();
            switchChannel(channels, 0L);
        } else if (PushConfigStore.getBoolean2(PushStorage.appContext, "key_reupload_flag") || !hasRequestStrategy) {
            PushManager manager = PushManager.getInstance();
            Context context = PushStorage.appContext;
            String langLocal = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_app_lang");

            // With no stored app language, the default locale string is used instead, e.g.
            // "en_US".
            if (TextUtils.isEmpty(langLocal)) {
                Locale locale = context.getResources().getConfiguration().locale;
                langLocal = Locale.getDefault().toString();
            }

            String currentLang = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_lang");

            // A language change sets the reupload flag before notifyUploadToken reads it, so that
            // call uploads.
            if (!TextUtils.isEmpty(langLocal) && !currentLang.equals(langLocal)) {
                manager.setReuploadFlag(true);
                PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_lang", langLocal);
            }
            // A null info means only tokens already stored in PushManager are considered.
            notifyUploadToken(null);
        } else {
            PushSender.getLogger().warn("notifyNeedUploadToken return. hasRequestStrategy true.");
        }
    }

    /**
     * A combine value of -1 means the mode is unknown. With no strategy yet, it requests one
     * instead of uploading. Messages 7 and 8 are always queued after that, so they run after any
     * message 3 posted here.
     */
    public final void syncTokenState() {
        int combine = PushManager.getInstance().getCombine();
        Handler handler = this.workHandler;
        if (combine == -1 && !this.hasRequestStrategy) {
            handler.sendEmptyMessage(3);
        } else {
            notifyNeedUploadToken();
        }

        handler.sendEmptyMessage(7);
        handler.sendEmptyMessage(8);
    }

    /**
     * Does nothing when offline or when isCombine returns -1. Otherwise it stores info as a
     * pending token, may promote single mode to combined mode, and uploads when a token differs
     * from its pending value, the reupload flag is set, or needLaunchBind is still true.
     */
    public final void notifyUploadToken(TokenInfo info) {
        if (PushSender.isNetworkConnected(PushStorage.appContext)) {
            int combine = MeituPush.isCombine();
            if (combine != -1) {
                PushManager manager = PushManager.getInstance();
                // The pending token is written under PushManager's lock, and only with a channel,
                // a non-empty token and a valid channel id.
                synchronized (manager) {
                    if (info != null && info.pushChannel != null && !TextUtils.isEmpty(info.deviceToken)) {
                        int channelId = info.pushChannel.getPushChannelId();
                        if (PushChannel.isValid(channelId)) {
                            PushSender.getLogger().debug("setPendingTokenInfo " + info.pushChannel.name());
                            manager.tokenInfos.put(channelId, info);
                        }
                    }
                }

                int channelIdToSwitch;

                // In single mode, a manufacturer token that arrives while the stored main token is
                // MT_PUSH switches to combined mode with that manufacturer channel.
                if (combine == 0 && PushChannel.isManufacturer(info)) {
                    TokenInfo mtInfo = PushManager.getInstance().getTokenInfo(PushChannel.MT_PUSH);

                    if (mtInfo == null) {
                        mtInfo = PushManager.getInstance().tokenInfos.get(PushChannel.MT_PUSH.getPushChannelId());
                    }

                    if (PushChannel.isMeitu(mtInfo)) {
                        channelIdToSwitch = info.pushChannel.getPushChannelId();
                        PushManager.getInstance().setCombineChannel(channelIdToSwitch);
                        combine = 1;
                        PushSender.getLogger().debug("switch single meitu to combine. notify is manu.");
                    }
                }

                // Starts from the stored reupload flag. Each branch below may also force it on
                // when a token differs.
                boolean isDiff = PushConfigStore.getBoolean2(PushStorage.appContext, "key_reupload_flag");

                if (combine == 1) {
                    TokenInfo mtInfo = PushManager.getInstance().getTokenInfo(PushChannel.MT_PUSH);

                    TokenInfo manuInfo = PushManager.getInstance().getCombineTokenInfo();

                    // These are the pending tokens stored by channel id. The two lines below
                    // compare them with what PushManager currently reports.
                    TokenInfo tokenInfoById = PushManager.getInstance().tokenInfos.get(PushChannel.MT_PUSH.getPushChannelId());

                    PushManager pendingManager = PushManager.getInstance();
                    channelIdToSwitch = PushManager.getInstance().getCombineChannel();
                    TokenInfo combineChannelInfo = pendingManager.tokenInfos.get(channelIdToSwitch);

                    boolean diffMT = TokenInfo.isDiff(mtInfo, tokenInfoById);
                    boolean diffManu = TokenInfo.isDiff(manuInfo, combineChannelInfo);

                    // Logic to select which info to use
                    if (diffMT) mtInfo = tokenInfoById;
                    if (diffManu) manuInfo = combineChannelInfo;

                    // If either token is still missing, a timeout is armed, and message 21 may
                    // fall back to single mode. Each such call queues one more 21.
                    if (manuInfo == null || mtInfo == null) {
                        workHandler.sendEmptyMessageDelayed(21, 15000L);
                        PushSender.getLogger().warn("setAlarmForTimeout, return");
                        return;
                    }

                    if (!PushChannel.isManufacturer(manuInfo)) {
                        PushSender.getLogger().warn("notifyUploadToken return. reqTokenInfoManu is NOT manu. " + manuInfo);
                        return;
                    }

                    // Both tokens are present, so every queued timeout is cancelled.
                    workHandler.removeMessages(21);
                    PushSender.getLogger().debug("notifyUploadToken cancelAlarmForTimeout");
                    boolean hasChanged = diffMT || diffManu;

                    if (hasChanged) {
                        PushManager.getInstance().setReuploadFlag(true);
                        isDiff = true;
                    }

                    // For example, with no difference and no reupload flag but needLaunchBind
                    // true, uploadTokens still runs. It posts nothing if tokenCache already holds
                    // both tokens.
                    boolean shouldUpload = hasChanged || isDiff || needLaunchBind;
                    PushSender.getLogger().debug("notifyUploadToken combine:" + shouldUpload + ", isReupload=" + isDiff + " isDiff=" + hasChanged + " diffMain=" + diffMT + " diffManu=" + diffManu + " needLaunchBind=" + needLaunchBind);

                    if (shouldUpload) {
                        uploadTokens(mtInfo, manuInfo);
                    }
                } else if (combine == 0) {
                    // Logic to get single token
                    channelIdToSwitch = PushConfigStore.getInt2(PushStorage.appContext, PushChannel.NONE.getPushChannelId(), "key_single_channel");
                    // Reads the stored single channel id, which defaults to NONE's id. An invalid
                    // id leaves the stored token null.
                    TokenInfo mtInfoSingle = null;

                    if (PushChannel.isValid(channelIdToSwitch)) {
                        mtInfoSingle = PushManager.getInstance().getTokenInfo(channelIdToSwitch);
                    }

                    boolean diffSingle = TokenInfo.isDiff(mtInfoSingle, info);
                    if (diffSingle) {
                        PushManager.getInstance().setReuploadFlag(true);
                        isDiff = true;
                    }

                    // The incoming info replaces the stored token only when the two differ.
                    TokenInfo targetInfo = diffSingle ? info : mtInfoSingle;
                    boolean forceUpload = diffSingle || isDiff || needLaunchBind;

                    PushSender.getLogger().debug("notifyUploadToken single:" + forceUpload + ", isReupload=" + isDiff + " isDiff=" + diffSingle + " needLaunchBind=" + needLaunchBind);

                    if (forceUpload) {
                        // The manufacturer slot is null, and updateTokenCache(null) returns false,
                        // so only the main token can trigger message 2.
                        uploadTokens(targetInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Both cache checks always run, so each entry is refreshed even when the first one already
     * changed. Message 2 is posted only if at least one token differs from the cache.
     */
    public final void uploadTokens(TokenInfo mainToken, TokenInfo manuToken) {
        boolean diffMain = updateTokenCache(mainToken);
        boolean diffManu = updateTokenCache(manuToken);

        boolean isChanged = diffMain || diffManu;
        PushSender.getLogger().debug("notifyUploadToken=" + isChanged + ", main=" + diffMain + " manu=" + diffManu);

        if (isChanged) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = new Pair<>(mainToken, manuToken);
            workHandler.sendMessage(msg);
        }
    }

    /**
     * Built on first use with 10 s connect, read and write timeouts. PushInterceptor runs before
     * SignatureInterceptor, and the client is also published as PushSender.httpClient.
     */
    public final OkHttpClient getHttpClient() {
        if (httpClient == null) {
            Interceptor[] interceptors = new Interceptor[]{
                    new PushInterceptor(),
                    new SignatureInterceptor()
            };

            synchronized (PushSender.class) {
                PushSender.httpClient = new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(10L, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .addInterceptor(interceptors[0])
                        .addInterceptor(interceptors[1])
                        .build();
            }

            // Keeps the client just built, so later calls on this instance skip the builder.
            httpClient = PushSender.httpClient;
        }
        return httpClient;
    }

    /**
     * Accepts one channel of any kind, or exactly two where one is MT_PUSH and the other is not;
     * any other input logs and returns. It disables the classes of every other known channel, then
     * posts message 22 after the given delay.
     */
    public final void switchChannel(PushChannel[] channels, long delay) {
        if (channels != null && channels.length != 0) {
            PushChannel mainChannel = null;
            PushChannel manuChannel = null;

            if (channels.length == 1) {
                mainChannel = channels[0];
            } else if (channels.length == 2) {
                // A null entry is skipped. It leaves either the main or the manufacturer slot
                // empty, so one of the checks below returns. With two non-MT channels, the later
                // one fills the manufacturer slot and the main check returns.
                for (int i = 0; i < channels.length; ++i) {
                    PushChannel ch = channels[i];
                    if (ch == null) {
                        PushSender.getLogger().warn("channel is null.continue.i=" + i);
                    } else if (ch.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
                        mainChannel = ch;
                    } else {
                        manuChannel = ch;
                    }
                }

                if (mainChannel == null) {
                    PushSender.getLogger().warn("arrChannel.length=2 but no MT_PUSH,return.");
                    return;
                }
                if (manuChannel == null) {
                    PushSender.getLogger().warn("arrChannel.length=2 but both are MT_PUSH,return.");
                    return;
                }
            } else {
                PushSender.getLogger().warn("PushChannel.length > 2, return.");
                return;
            }

            PushChannel[] targetChannels;
            if (manuChannel == null) {
                TokenInfo currentInfo = MeituPush.getTokenInfo();
                // The previous channel is used only in the log line.
                PushChannel oldChannel = currentInfo != null ? currentInfo.pushChannel : PushChannel.NONE;

                targetChannels = new PushChannel[]{mainChannel};
                PushSender.getLogger().debug("switch single, switch channel from " + oldChannel + " to channel " + mainChannel);
            } else {
                PushSender.getLogger().debug("switch combine, channel[" + manuChannel.name() + ",MT_PUSH]");
                targetChannels = new PushChannel[]{mainChannel, manuChannel};
            }

            // In single mode the manufacturer id is NONE's id, so the exclusion test below spares
            // only the main channel.
            int manuId = manuChannel == null ? PushChannel.NONE.getPushChannelId() : manuChannel.getPushChannelId();
            int mainId = mainChannel.getPushChannelId();

            // Cleanup other channels
            int[] allChannels = new int[]{
                    PushChannel.GE_TUI.getPushChannelId(),
                    PushChannel.XIAO_MI.getPushChannelId(),
                    PushChannel.FCM.getPushChannelId(),
                    PushChannel.MT_PUSH.getPushChannelId(),
                    PushChannel.HUA_WEI.getPushChannelId(),
                    PushChannel.MEI_ZU.getPushChannelId(),
                    PushChannel.OPPO.getPushChannelId(),
                    PushChannel.VIVO.getPushChannelId(),
                    PushChannel.HONOR.getPushChannelId()
            };

            for (int id : allChannels) {
                if (id != PushChannel.NONE.getPushChannelId()) {
                    Class<?> clazz = null;
                    // Both selected channels are kept. Other ids are disabled only when
                    // channelManager returns a class for them.
                    if (id != mainId && id != manuId && channelManager != null) {
                        clazz = channelManager.getChannelClass(id);
                    }
                    if (clazz != null) {
                        ChannelProxy.disableChannel(clazz);
                    }
                }
            }

            Message msg = Message.obtain();
            msg.what = 22;
            msg.obj = targetChannels;
            // notifyNeedUploadToken passes 0, so the switch runs as soon as the worker thread
            // reaches it.
            workHandler.sendMessageDelayed(msg, delay);
        } else {
            PushSender.getLogger().warn("No PushChannel to switch");
        }
    }
}
