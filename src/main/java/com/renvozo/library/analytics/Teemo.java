/*
 * Static entry point for an analytics SDK. An app calls setup() to get a Config, chains setters on
 * it, then calls start(), which runs init() only while getAgent() is still null. init() builds a
 * MainProcessAgent in the main process or a BaseModeClient elsewhere, and hands it to an
 * ITeemoHolder. Most public static methods first pass through checkNotNull(), which needs both an
 * agent and a TeemoContext. When that check fails they log, record an internal track and return a
 * neutral value such as false, 0, "" or an empty object; otherwise they forward to the agent. GID
 * calls go to the GidServer singleton, and some of them fall back to the EventContentProvider
 * instance's context before initialization.
 */
package com.renvozo.library.analytics;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import broadcast.LocalBroadcastCompanion;

import com.renvozo.library.analytics.base.content.Constants;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.contract.Gid;
import com.renvozo.library.analytics.base.contract.MainProcess;
import com.renvozo.library.analytics.base.contract.Mdid;
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper;
import com.renvozo.library.analytics.base.logging.LogLevel;
import com.renvozo.library.analytics.base.network.INetExternalTool;
import com.renvozo.library.analytics.base.utils.AppUtil;
import com.renvozo.library.analytics.core.provider.DpChParams;
import com.renvozo.library.analytics.gid.GidBaseResult;
import com.renvozo.library.analytics.gid.GidExtendResult;
import com.renvozo.library.analytics.gid.GidRelatedInfo;
import com.renvozo.library.analytics.gid.GidServer;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import com.renvozo.library.analytics.sdk.db.GeoLocationInfo;
import com.renvozo.library.analytics.sdk.observer.param.EventParam.Param;
import com.renvozo.library.analytics.sdk.utils.TeemoInternalTrackUtils;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;
import com.bradalin.base.setup.IUDataFactory;
import com.bradalin.setup.TeemoConfigFactory;
import com.bradalin.telemetry.DeviceIdAgent;
import com.bradalin.telemetry.EventAgent;
import com.bradalin.telemetry.TeemoAgent;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Teemo {
    /**
     * 界面显示统计标签: 接口
     */
    public static final int PAGE_RECORD_TAG_INTERFACE = 1 << 0;

    /**
     * Bit flag with value 16, kept apart from the other flags so any combination can be ORed
     * together.
     */
    public static final int PAGE_RECORD_TAG_ANNOTATION = 1 << 4;

    /**
     * Bit flag with value 256.
     */
    public static final int PAGE_RECORD_TAG_CLASS = 1 << 8;

    /**
     * Union of the three flags: 1 | 16 | 256 = 273. Config uses it as its default tag.
     */
    public static final int PAGE_RECORD_TAG_ALL = PAGE_RECORD_TAG_INTERFACE| PAGE_RECORD_TAG_ANNOTATION | PAGE_RECORD_TAG_CLASS;
    /**
     * 不允许显示统计标签
     */
    public static final int PAGE_RECORD_TAG_OFF = 0;

    /**
     * Event id for the start of an app launch, paired with EVENT_ID_STOP_LAUNCH.
     */
    public static final String EVENT_ID_START_LAUNCH = "app_start";

    public static final String EVENT_ID_STOP_LAUNCH = "app_end";
    /**
     * 追踪信息更新类型: 覆盖
     */
    public static final int TI_INFO_UPDATE_TYPE_OVERRIDE = 1;

    /**
     * 追踪信息更新类型: 追加
     */
    public static final int TI_INFO_UPDATE_TYPE_APPEND = 2;

    /**
     * Stays null until init() reaches its assignment. It also stays null if creating the u-data
     * object throws first, because init() returns before setting it.
     */
    private static Boolean sIsTestEnv = null;

    private static final String TAG = "Teemo";

    /**
     * Used by the getGidExtend overload that takes no wait time; the value is in seconds.
     */
    private static final int DEFAULT_GID_EXTEND_WAIT_TIME_IN_SECOND = 3;    //获取GIDExtend数据默认等待时间s

    /**
     * Builds the per-process client and installs it in the holder. Any exception while creating
     * the u-data or the client is logged and ends init() without calling setTeemoAgent.
     */
    private static void init(Config config) {
        // Zero works as a "not timed" marker, so the elapsed time is logged only when timing was
        // started.
        long startTime = 0;
        // Timing runs only when the SDK log level is INFO or more verbose, so quieter builds skip
        // the clock reads.
        if (TeemoLog.getLevel() <= Log.INFO) {
            startTime = System.currentTimeMillis();
        }
        // The process check receives the C_RUNNING_APP_PROCESS privacy flag, read from
        // privacyControls by the enum's ordinal. That flag can change how AppUtil decides whether
        // this is the main process.
        final boolean isMainProcess = AppUtil.isMainProcess(config.mApplication, config.privacyControls[PrivacyControl.C_RUNNING_APP_PROCESS.ordinal()]);
        // Without a caller-supplied holder, a SimpleTeemoHolder is created, so setTeemoAgent below
        // always has a target.
        if (config.mTeemoHolder == null) {
            config.mTeemoHolder = new ITeemoHolder.SimpleTeemoHolder();
        }
        AbsTeemoClient client;
        try {
            // A missing factory is only logged; init() still goes on to create the client.
            if (config.uDataFactory != null) {
                Constants.INSTANCE.setUData(config.uDataFactory.create());
            } else {
                TeemoLog.e(TAG, "fatal error, u-data-factory null");
            }
            // Copied from Config here so isTestEnv() can answer without keeping the Config.
            sIsTestEnv = config.mInTest;
            // The main process gets the full MainProcessAgent; any other process gets a
            // BaseModeClient.
            if (isMainProcess) {
                client = new MainProcessAgent(config);
            } else {
                client = new BaseModeClient(config);
            }
        } catch (Exception e) {
            TeemoLog.wtf(TAG, "Init failure:" + e);
            return;
        }
        // Hands the chosen client to the holder; the result is reached later through
        // AbsTeemoClient.getAgent().
        config.mTeemoHolder.setTeemoAgent(client);
        if (startTime != 0) {
            TeemoLog.i(TAG, "TimeElapsed(%s):%sms", "Teemo.setup", System.currentTimeMillis() - startTime);
        }
    }

    /**
     * Builder that collects setup options. Every setter returns this for chaining, and nothing
     * takes effect until start(), except setExternalNetTool.
     */
    public static class Config {
        /**
         * Final and set only by the constructor; start() rejects a null application.
         */
        final Application mApplication;
        LogLevel mBaseModuleLogConsoleLevel = null;
        /**
         * Console logging defaults to OFF. start() throws if this has been set to null.
         */
        LogLevel mLogConsoleLevel = LogLevel.OFF;
        @Deprecated
        LogLevel mLogFileLevel = LogLevel.OFF;
        /**
         * Exit-info reporting is on by default; setGetAppExitInfo targets API level R.
         */
        boolean  mIsGetAppExitInfo = true;
        boolean mIsEnableGDPR;  // is gdpr enable
        String mAppKey;
        String mAppPassword;
        String mChannel;
        String mUserId;
        String mAdID;
        String mDigits;
        /**
         * Defaults to all page sources (273); setActivityPageRecordTag overwrites it as a whole.
         */
        int mActivityPageRecordTag = PAGE_RECORD_TAG_ALL;
        ITeemoHolder mTeemoHolder = null;
        /*会话控制器*/
        SessionListener mSessionListener = null;
        GidChangedListener mGidChangedListener;
        /**
         * Created lazily by the first accepted putGlobalParams call, so null means no global
         * params were given.
         */
        HashMap<String, String> mAppGlobalParams = null;
        /**
         * Created lazily by putOverallParams, in the same way as mAppGlobalParams.
         */
        HashMap<String, String> mAppOverallParams = null;
        /*AB test key, version*/
        String mAbSdkAesKey;
        byte mAbSdkAesVersion;
        /*REPORT KEY, VERSION*/
        String mRsaKey;
        short mEncryptVersion;
        boolean mIsReportProcessEnv = false;
        boolean mInTest = false;
        @Deprecated
        boolean mDefaultNetworkSwitcher = true;
        /**
         * Default value for each switcher, keyed by Switcher, with initial capacity 8. The
         * constructor seeds NETWORK as true.
         */
        ArrayMap<Switcher, Boolean> mSwitcherDefaultValues = new ArrayMap<>(8);
        boolean mIsBaseMode = false;
        /**
         * One flag per PrivacyControl constant, indexed by ordinal(). The array length always
         * equals the number of enum constants.
         */
        boolean[] privacyControls = new boolean[PrivacyControl.values().length];
        /**
         * Filled in by the constructor when TeemoConfigFactory can be built; otherwise null, which
         * init() logs as fatal.
         */
        IUDataFactory uDataFactory;
        Mdid.MdidChangedCallback mdidChangedCallback;

        String pCountrySku = "";   //default :""
        boolean isSubSku = true;   //default :true
        boolean isPreLoadPCountry = true; //default :true
        boolean isReportUA = false; //default :false
        /**
         * Sets defaults in order: the application, the NETWORK switcher default, the privacy
         * defaults, then the u-data factory.
         */
        public Config(Application application) {
            mApplication = application;
            mSwitcherDefaultValues.put(Switcher.NETWORK, Boolean.TRUE);
            // Fills privacyControls in place with the defaults that PrivacyControl defines.
            PrivacyControl.setDefaultPrivacyControls(privacyControls);
            // Catches Throwable, so a factory that cannot be loaded or built never breaks Config
            // construction; uDataFactory just stays null.
            try {
                uDataFactory = new TeemoConfigFactory();
            } catch (Throwable e) {
                TeemoLog.e(TAG, "" + e);
            }
        }

        /**
         * 设置KEY: uid
         */
        public Config setUserId(String value) {
            mUserId = value;
            return this;
        }

        /**
         * Stores the advertising id that init() passes to the client through this Config.
         */
        public Config setAdvertising(String advertising) {
            this.mAdID = advertising;
            return this;
        }

        /**
         * 根据传递的标签进行界面的自动上报, 可单项记录也可多项进行记录
         */
        public Config setActivityPageRecordTag(int activityPageRecordTag) {
            // Takes an OR of PAGE_RECORD_TAG_* values. For example, INTERFACE | CLASS = 1 | 256 =
            // 257 records those two sources and not annotations.
            mActivityPageRecordTag = activityPageRecordTag;
            return this;
        }

        /**
         * Kept for callers; it ignores its argument and changes nothing.
         */
        @Deprecated
        public Config setAllowAutoFetchLocation(boolean mAllowAutoFetchLocation) {
            return this;
        }

        /**
         * 设置分发渠道
         */
        public Config setChannel(String channel) {
            this.mChannel = channel;
            return this;
        }

        /**
         * 只允许设定相应得 LevelConsoleLevel 等级以上的进行高级别的信息输出
         */
        public Config setLogConsoleLevel(LogLevel consoleLevel) {
            mLogConsoleLevel = consoleLevel;
            return this;
        }

        /**
         * 同上, 主要是控制文件输出
         */
        @Deprecated
        public Config setLogFileLevel(LogLevel mLogFileLevel) {
            // Deprecated, but start() still rejects a null value here, so passing null makes
            // start() throw.
            this.mLogFileLevel = mLogFileLevel;
            return this;
        }

        /**
         * Sets all six values together: app key and password, the report RSA key with its short
         * version, and the AB SDK AES key with its byte version.
         */
        public Config setAppKeys(String appKey, String appPassword, String rsaKey, short version,
                                 String abSdkAESKey, byte abSdkAESVersion) {
            mAppKey = appKey;
            mAppPassword = appPassword;
            mRsaKey = rsaKey;
            mEncryptVersion = version;
            mAbSdkAesKey = abSdkAESKey;
            mAbSdkAesVersion = abSdkAESVersion;
            return this;
        }

        /**
         * 非主进程中是否支持上报主进程方式
         */
        public Config setReportProcessEnv(boolean isReportProcessEnv) {
            mIsReportProcessEnv = isReportProcessEnv;
            return this;
        }

        @MainProcess
        public Config setSessionListener(SessionListener set) {
            mSessionListener = set;
            return this;
        }

        /**
         * 注册Gid的变化监听事件.
         */
        @MainProcess
        public Config setGidChangedListener(GidChangedListener listener) {
            mGidChangedListener = listener;
            return this;
        }

        /**
         * 设置基础模块的控制台日志等级
         */
        public Config setBaseModuleLogConsoleLevel(LogLevel baseModulelogLevel) {
            this.mBaseModuleLogConsoleLevel = baseModulelogLevel;
            return this;
        }

        /**
         * 在app设置公共的参数, key或value为空时忽略
         */
        public Config putGlobalParams(String key, String value) {
            // TextUtils.isEmpty treats null and "" alike, so either one drops the pair. A repeated
            // key overwrites the earlier value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (mAppGlobalParams == null) {
                    mAppGlobalParams = new HashMap<>();
                }
                mAppGlobalParams.put(key, value);
            }
            return this;
        }

        /**
         * 添加整体属性参数, key或value为空时忽略
         */
        public Config putOverallParams(String key, String value) {
            // Same rules as putGlobalParams, but writes into the separate overall-params map.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (mAppOverallParams == null) {
                    mAppOverallParams = new HashMap<>();
                }
                mAppOverallParams.put(key, value);
            }
            return this;
        }

        /**
         * 设定当前应用所属的包名尾数
         */
        public Config setPackageDigits(String mDigits) {
            this.mDigits = mDigits;
            return this;
        }

        /**
         * 是否处于测试环境
         */
        public Config setInTestEnv(boolean mInTest) {
            this.mInTest = mInTest;
            return this;
        }

        /**
         * Delegates to the switcher map, so it writes the same NETWORK entry as
         * setSwitcherDefaultValue(Switcher.NETWORK, value). The deprecated boolean field is not
         * touched.
         */
        public Config setDefaultNetworkSwitcher(boolean mDefaultNetworkSwitcher) {
            this.setSwitcherDefaultValue(Switcher.NETWORK, mDefaultNetworkSwitcher);
            return this;
        }

        /**
         * 设定开关的默认值
         */
        public Config setSwitcherDefaultValue(Switcher switcher, boolean defaultValue) {
            // Adding the same switcher again replaces its earlier default.
            mSwitcherDefaultValues.put(switcher, defaultValue);
            return this;
        }

        /**
         * 是否开启基础模式
         */
        public Config setBaseMode(boolean isBaseMode) {
            mIsBaseMode = isBaseMode;
            return this;
        }

        /**
         * 是否开启GDPR功能
         */
        public Config setGDPREnable(boolean isEnableGDPR) {
            this.mIsEnableGDPR = isEnableGDPR;
            return this;
        }


        /**
         * 是否上报app退出的状态信息
         */
        @TargetApi(Build.VERSION_CODES.R)
        public Config setGetAppExitInfo(boolean status) {
            // The flag is only stored here. @TargetApi marks it as meant for API level R and
            // above.
            this.mIsGetAppExitInfo = status;
            return this;
        }

        public Config setTeemoHolder(ITeemoHolder holder) {
            mTeemoHolder = holder;
            return this;
        }

        /**
         * Sets every privacy flag to true. Calls apply in order and the last one wins for each
         * flag, so enableAll followed by disable(X) leaves every flag on except X.
         */
        public Config enableAllPrivacyControlls() {
            Arrays.fill(privacyControls, true);
            return this;
        }
        public Config enable(PrivacyControl privacyControl) {
            // Indexes by ordinal, matching how init() reads C_RUNNING_APP_PROCESS.
            privacyControls[privacyControl.ordinal()] = true;
            return this;
        }

        /**
         * Clears every privacy flag. Calling enable(X) afterwards leaves only X on.
         */
        public Config disableAllPrivacyControlls() {
            Arrays.fill(privacyControls, false);
            return this;
        }

        public Config disable(PrivacyControl privacyControl) {
            privacyControls[privacyControl.ordinal()] = false;
            return this;
        }

        public Config setUDataFactory(IUDataFactory factory) {
            uDataFactory = factory;
            return this;
        }
        /**
         * Ignores its argument and changes nothing.
         */
        @Deprecated
        public Config setDebugEnvSyncMode(boolean status) {
            return this;
        }

        /**
         * MDID数据变化监听
         */
        public Config setMdidChangedCallback(Mdid.MdidChangedCallback callback) {
            this.mdidChangedCallback = callback;
            return this;
        }

        /**
         * 设置PCountry和Sku的配置参数
         */
        public Config setPCountrySku(String pCountrySku,boolean isSubSku) {
            // Sets both values together. pCountrySku defaults to "" and isSubSku to true.
            this.pCountrySku = pCountrySku;
            this.isSubSku = isSubSku;
            return this;
        }

        /**
         * 设置是否需要预加载PCountry
         */
        public Config setPreLoadPCountry(boolean isPreLoadPCountry) {
            this.isPreLoadPCountry = isPreLoadPCountry;
            return this;
        }

        /**
         * 设置是否上报UA
         */
        public Config setReportUA(boolean isReportUA) {
            this.isReportUA = isReportUA;
            return this;
        }

        /**
         * Unlike the other setters, this writes at once to the TeemoIrregularUtils singleton
         * instead of storing the tool in Config, so it applies even if start() is never called.
         */
        public Config setExternalNetTool(INetExternalTool netTool) {
            TeemoIrregularUtils.INSTANCE.setExternalNetworkTool(netTool);
            return this;
        }

        /**
         * Device-level threshold, default 3, set by setExtraReportMiniDeviceLevel.
         */
        int minRDL = 3;
        /**
         * Whether devices below minRDL report through a child process; defaults to false.
         */
        boolean useReportSubProcess = false;

        /**
         * 疑似低设备等级不上报方案
         * @param levelValue 低Level值，levelValue 以下为低设备
         */
        public Config setExtraReportMiniDeviceLevel(int levelValue) {
            this.minRDL = levelValue;
            return this;
        }

        /**
         * 低于阈值时，是否使用子进程上报
         */
        public Config setExtraReportBelowMiniDeviceLevelUseSubProcess(boolean useSubProcess) {
            this.useReportSubProcess = useSubProcess;
            return this;
        }

        /**
         * Validates, then initialises once. A second start() while an agent already exists only
         * logs a warning and leaves the existing agent in place.
         */
        public void start() {
            if (mApplication == null) {
                throw new InvalidParameterException("mApplication isn't null.");
            }
            // The deprecated file level is still checked, so both levels must be non-null.
            if (mLogConsoleLevel == null || mLogFileLevel == null) {
                throw new InvalidParameterException("LogConsoleLevel and LogFileLevel isn't null.");
            }
            // getAgent() being non-null is the only sign of an earlier init() used here.
            if (Teemo.getAgent() == null) {
                Teemo.init(this);
            } else {
                TeemoLog.w(TAG, "repeat call Teemo init! Please check");
            }
        }
    }

    /**
     * Teemo 的设定入口方法
     */
    public static Config setup(Application application) {
        // Returns a new Config on each call; nothing starts until that Config's start().
        return new Config(application);
    }

    /**
     * 返回当前进程对应的代理
     */
    public static TeemoAgent getAgent() {
        // Null until init() has installed a client that AbsTeemoClient can return.
        return AbsTeemoClient.getAgent();
    }

    /**
     * 判断当前Teemo是否处于BaseMode
     */
    public static boolean isBaseMode() {
        // Returns false, not an exception, when the SDK is not ready.
        if (!checkNotNull("isBaseMode")) {
            return false;
        }
        return getAgent().isBaseMode();
    }

    public static void setUserId(String userId) {
        if (!checkNotNull("setUserId")) {
            return;
        }
        // Like most forwarders below, this does nothing except log and record an internal track
        // when the SDK is not ready.
        getAgent().setUserId(userId);
    }

    public static void setAdvertising(String advertising) {
        if (!checkNotNull("setAdvertising")) {
            return;
        }
        getAgent().setAdvertising(advertising);
    }

    public static void setPackageDigits(String digits) {
        if (!checkNotNull("setPackageDigits")) {
            return;
        }
        getAgent().setPackageDigits(digits);
    }

    @Deprecated
    public static void setGeoLocationInfo(GeoLocationInfo location) {
        // Only logs a warning; the location is ignored.
        TeemoLog.w(TAG, "geo method deprecated!");
    }
    /**
     * Empty body; the coordinates are ignored.
     */
    @Deprecated
    public static void setLocation(double latitude, double longitude) {
    }

    /**
     * 设置当前账号的abcode
     */
    public static void setAbCodes(String abCodes) {
        if (!checkNotNull("setAbCodes")) {
            return;
        }
        getAgent().setAbCodes(abCodes);
    }

    public static void setAppLanguageEnum(String languageEnum) {
        if (!checkNotNull("setAppLanguage")) {
            return;
        }
        getAgent().setAppLanguageEnum(languageEnum);
    }

    public static void setBaseMode(boolean isBaseMode) {
        if (!checkNotNull("setBaseMode")) {
            return;
        }
        getAgent().setBaseMode(isBaseMode);
    }

    public static void setAllPrivacyControlls(boolean enable) {
        if (!checkNotNull("setAllPrivacyControlls")) {
            return;
        }
        getAgent().setAllPrivacyControlls(enable);
    }

    public static void setPrivacyControl(PrivacyControl privacyControl, boolean enable) {
        if (!checkNotNull("setPrivacyControl")) {
            return;
        }
        getAgent().setPrivacyControl(privacyControl, enable);
    }

    /**
     * 上报统计数据
     */
    public static void trackEvent(String eventId) {
        // The cast sends null as the whole Param array, so the Event gets no parameter array at
        // all rather than an array holding one null.
        trackEvent(eventId, (Param[]) null);
    }

    /**
     * 上报统计数据
     */
    public static void trackEvent(String eventId, long timeStamp) {
        // Resolves to the (String, long, Param...) overload with a null parameter array.
        trackEvent(eventId, timeStamp, null);
    }

    /**
     * 上报统计数据
     */
    public static void trackEvent(String eventId, Param... params) {
        if (!checkNotNull("trackEvent$1")) {
            return;
        }
        // Passes 0 for both the timestamp and the priority.
        getAgent().trackEvent(new Event(eventId, 0, 0, params));
    }

    /**
     * 同上
     */
    public static void trackEvent(String eventId, long timeStamp, Param... params) {
        if (!checkNotNull("trackEvent$2")) {
            return;
        }
        getAgent().trackEvent(new Event(eventId, timeStamp, 0, params));
    }

    /**
     * 追加一个参数的上传方法，其中的paramKey和paramValue一定要携带参数信息
     */
    public static void trackEvent(String eventId, long timeStamp, String paramKey, String paramValue) {
        // Unlike the other trackEvent forms, this throws for an empty key or value. The check runs
        // before the readiness check, so it throws even before start().
        if (TextUtils.isEmpty(paramKey) || TextUtils.isEmpty(paramValue)) {
            throw new InvalidParameterException("Call this method paramKey and paramValue can't with null!");
        }
        trackEvent(eventId, timeStamp, new Param(paramKey, paramValue));
    }

    /**
     * 追加一个参数的上传方法，其中的paramKey和paramValue一定要携带参数信息
     */
    public static void trackEvent(String eventId, String paramKey, String paramValue) {
        if (TextUtils.isEmpty(paramKey) || TextUtils.isEmpty(paramValue)) {
            throw new InvalidParameterException("Call this method paramKey and paramValue can't with null!");
        }
        // Same validation as above, with the timestamp set to 0.
        trackEvent(eventId, 0, new Param(paramKey, paramValue));
    }

    /**
     * 同上
     */
    public static void trackEvent(String eventId, long timeStamp, int priority, Param... params) {
        if (!checkNotNull("trackEvent$3")) {
            return;
        }
        getAgent().trackEvent(new Event(eventId, timeStamp, priority, params));
    }

    /**
     * 同上
     */
    public static void trackEvent(int type, int accType, String eventId, long timeStamp,  Param... params) {
        if (!checkNotNull("trackEvent$5")) {
            return;
        }
        // Priority is fixed at 0; use the form with a priority argument to set one.
        getAgent().trackEvent(new Event(type, accType, eventId, timeStamp, 0, params));
    }

    /**
     * 上报数据
     *
     * @param params  事件参数信息
     */
    public static void trackEvent(int type, int accType, String eventId, long timeStamp, int priority, Param... params) {
        if (!checkNotNull("trackEvent$6")) {
            return;
        }
        getAgent().trackEvent(new Event(type, accType, eventId, timeStamp, priority, params));
    }

    /**
     * 上报数据, 在任务线程中调用时同步等待
     *
     * @param syncTimeoutMS 上报超时时长
     * @param params  事件参数信息
     */
    public static void trackEventSyncIfInJobThread(int type, int accType, String eventId, long timeStamp,
            int priority, long syncTimeoutMS, Param... params) {
        if (!checkNotNull("trackEvent$S6")) {
            return;
        }
        // Passes syncTimeoutMS to the agent's trackEventSync, which decides whether to wait based
        // on the current thread.
        getAgent().trackEventSync(new Event(type, accType, eventId, timeStamp, priority, params), syncTimeoutMS);
    }

    public static void trackPageStop(String onceId, Param... params) {
        if (!checkNotNull("trackPageStop")) {
            return;
        }
        getAgent().trackPageStop(onceId, params);

    }

    public static void trackPageStart(String onceId, Param... params) {
        if (!checkNotNull("trackPageStart")) {
            return;
        }
        getAgent().trackPageStart(onceId, params);
    }

    /**
     * Checks only for an agent, not TeemoContext, and does not record an internal track on
     * failure, unlike checkNotNull.
     */
    public static void presetAutoEventParam(String eventId, Param... params) {
        EventAgent agent = getAgent();
        if (agent == null) {
            TeemoLog.e("Teemo_presetAutoEventParam", "getAgent == null");
            return;
        }
        agent.presetAutoEventParam(eventId, params);
    }

    /**
     * 设置追踪信息, 通过softId来匹配
     */
    public static void beginTraceInfo(String softId, String appenderKey, String value) {
        if (!checkNotNull("beginTraceInfo")) {
            return;
        }
        // The false argument marks this as a begin call. updateTraceInfo passes true, and both
        // match entries by softId.
        getAgent().setTraceInfo(softId, appenderKey, value, false, TI_INFO_UPDATE_TYPE_OVERRIDE);
    }

    /**
     * 更新设置的追踪信息, 通过softId来匹配
     *
     * @param updateType  覆盖或追加当前的
     */
    public static void updateTraceInfo(String softId, String appenderKey, String value, int updateType) {
        if (!checkNotNull("updateTraceInfo")) {
            return;
        }
        // updateType should be TI_INFO_UPDATE_TYPE_OVERRIDE (1) or TI_INFO_UPDATE_TYPE_APPEND (2);
        // it is passed through unchecked.
        getAgent().setTraceInfo(softId, appenderKey, value, true, updateType);
    }

    /**
     * 同上
     */
    public static void updateTraceInfo(String softId, String appenderKey, String value) {
        // Defaults to the override update type.
        updateTraceInfo(softId, appenderKey, value, TI_INFO_UPDATE_TYPE_OVERRIDE);
    }

    /**
     * 清除所有的追踪信息.
     */
    public static int clearTraceInfo() {
        // Returns 0 when not ready; otherwise returns whatever count the agent reports.
        if (!checkNotNull("clearTraceInfo")) {
            return 0;
        }
        return getAgent().clearTraceInfo();
    }

    /**
     * 通过SoftId结束追踪信息的采集
     */
    public static int endTraceInfo(String... softIds) {
        // Returns 0 when not ready; the softIds varargs are passed to the agent as given.
        if (!checkNotNull("endTraceInfo")) {
            return 0;
        }
        return getAgent().endTraceInfo(softIds);
    }

    public static void onKillProcess() {
        if (!checkNotNull("onKillProcess")) {
            return;
        }
        getAgent().onKillProcess();
    }

    /**
     * 设置启动来源
     */
    public static void setStartSource(Uri uri) {
        if (!checkNotNull("setStartSource$2")) {
            return;
        }
        getAgent().setStartSource(uri);
    }


    /**
     * 设置启动来源参数
     */
    public static void setStartSource(String startSourceReferer, String startSourceCompaign,
                                      String startSourceRunningStatus, String startSourceDeciceInfo) {
        if (!checkNotNull("setStartSource$1")) {
            return;
        }
        // Passes the four start-source strings in the same order to setStartSourceInfo.
        getAgent().setStartSourceInfo(startSourceReferer, startSourceCompaign, startSourceRunningStatus,
                startSourceDeciceInfo);
    }


    /**
     * 打开某些侦测开关.
     */
    public static void switchOn(boolean enable, Switcher... switchers) {
        if (!checkNotNull("switchOn")) {
            return;
        }
        // The enable flag is passed through; the varargs-only overload supplies true.
        getAgent().switchOn(enable, switchers);
    }

    /**
     * 同上
     */
    public static void switchOn(Switcher... switchers) {
        switchOn(true, switchers);
    }

    /**
     * 关闭某些侦测开关
     */
    public static void switchOff(boolean enable, Switcher... switchers) {
        if (!checkNotNull("switchOff")) {
            return;
        }
        // The varargs-only switchOff overload supplies true for the flag.
        getAgent().switchOff(enable, switchers);
    }

    /**
     * 询问某些侦测开关的状态.
     */
    public static boolean isSwitchOn(Switcher switcher) {
        // Returns false when not ready, so a switch reads as off before start().
        if (!checkNotNull("isSwitchOn")) {
            return false;
        }
        return getAgent().isSwitchOn(switcher);
    }

    /**
     * 同上
     */
    public static void switchOff(Switcher... switchers) {
        switchOff(true, switchers);
    }

    /**
     * 设置全局参数
     */
    public static void putAppGlobalParams(HashMap<String, String> arrays) {
        if (!checkNotNull("putAppGlobalParams")) {
            return;
        }
        // Sends the map straight to the agent, separate from the params collected in Config before
        // start.
        getAgent().putAppGlobalParams(arrays);
    }


    /**
     * 设置整体属性参数
     */
    public static void putAppOverallParams(Map<String,String> arrays) {
        if (!checkNotNull("putAppOverallParams")) {
            return;
        }
        getAgent().putAppOverallParams(arrays);
    }

    /**
     * 删除整体属性参数的key
     */
    public static void deleteOverallParams(String...param_keys) {
        if (!checkNotNull("deleteGlobalParams")) {
            return;
        }
        getAgent().deleteOverallParams(param_keys);
    }

    /**
     * 删除全局参数
     */
    public static void deleteGlobalParams(String[] param) {
        if (!checkNotNull("deleteGlobalParams")) {
            return;
        }
        getAgent().deleteGlobalParams(param);
    }

    /**
     * 设定DP&CH参数
     */
    public static void setDpChParams(String url) {
        // No readiness check: the URL goes straight to the DpChParams singleton, so this works
        // before start().
        DpChParams.INSTANCE.setParams(url);
    }

    public static void enableCustomDataBasePath(Context context, boolean enable) {
        // Also has no readiness check; it is handled by TeemoContext's static method.
        TeemoContext.enableCustomDataBasePath(context, enable);
    }

    /**
     * 发布广告链使用
     * target_app,channel_id,创意ID,广告位ID
     */
    public static boolean setMatrixClick(String mTargetApp, String mChannelId, String mCrid,
                                         int mAdId) {
        // Returns false, with a warning, when the SDK is not ready.
        if (!checkNotNull("setMatrixClick")) {
            TeemoLog.w(TAG, "!checkNotNull(\"setMatrixClick\")");
            return false;
        }

        // Target app and creative id are required, but the channel id may be empty.
        if (TextUtils.isEmpty(mTargetApp) || TextUtils.isEmpty(mCrid)) {
            TeemoLog.w(TAG, "targetApp or creativeId isEmpty");
            return false;
        }

        // An ad id of 0 means none and becomes null; any other value becomes its decimal string,
        // for example 42 becomes "42".
        String mAd = mAdId == 0 ? null : String.valueOf(mAdId);
        getAgent().setMatrixClick(mTargetApp, mChannelId, mCrid, mAd);
        return true;
    }
    /**
     * 发布广告链使用
     * target_app,channel_id,创意ID
     */
    public static boolean setMatrixExp(String mTargetApp, String mChannelId, String mCrid) {
        // Same checks as setMatrixClick, but there is no ad id and no warning is logged when the
        // SDK is not ready.
        if (!checkNotNull("setMatrixExp")) {
            return false;
        }
        if (TextUtils.isEmpty(mTargetApp) || TextUtils.isEmpty(mCrid)) {
            TeemoLog.w(TAG, "targetApp or creativeId isEmpty");
            return false;
        }
        getAgent().setMatrixExp(mTargetApp, mChannelId, mCrid);
        return true;
    }

    public static void setChannel(String channel) {
        if (!checkNotNull("setChannel")) {
            return;
        }
        getAgent().setChannel(channel);
    }

    /**
     * Never returns null. It returns "" when there is no TeemoContext, when there is no agent, or
     * when the agent returns null.
     */
    public static String getOaid() {
        String oaid = "";
        if(TeemoContext.instance() == null) {
            TeemoLog.w("Teemo_getOaid", "teemoContext == null");
        } else {
            TeemoAgent deviceIdAgent = getAgent();
            if (deviceIdAgent != null) {
                oaid = deviceIdAgent.getOaid();
                if (oaid == null) {
                    oaid = "";
                }
            } else {
                TeemoLog.w("Teemo_getOaid", "getAgent == null");
            }
        }
        return oaid;
    }

    /**
     * Checks only for an agent. Unlike getOaid, a null from the agent is returned as is.
     */
    public static String getGuuid() {
        String guuid;
        TeemoAgent deviceIdAgent = getAgent();
        if (deviceIdAgent == null) {
            guuid = "";
        } else {
            guuid = deviceIdAgent.getGuuid();
        }
        return guuid;
    }

    /**
     * 重新触发gid流程,并在回调中返回结果
     * @param callback 用于获取结果
     * @param retryServer 是否需要重试服务端
     */
    public static void forceRefreshGid(GidChangedListener callback, boolean retryServer) {
        // When the SDK is not ready, the callback still gets one reply: "" and status 0.
        if (!checkNotNull("forceRefreshGid")) {
            if (callback != null) {
                callback.onGidChanged("", 0);
            }
            return;
        }
        // Wraps the listener as a Gid.GidChangedCallback. A null model is reported as "" and 0,
        // and a null listener turns into a null internal callback.
        Gid.GidChangedCallback internalCallback = callback != null ? model -> {
            if (model != null) {
                callback.onGidChanged(model.getId(), model.getStatus());
            } else {
                callback.onGidChanged("", 0);
            }
        } : null;

        GidServer.INSTANCE.forceRefreshGid(internalCallback, retryServer);
    }

    /**
     * Before initialization, falls back to the context of the EventContentProvider instance. It
     * returns "" only when that provider instance is also absent.
     */
    public static String getGid() {
        TeemoContext context = TeemoContext.instance();
        Context ctx;
        if(context == null) {
            TeemoLog.w("Teemo_getGid", "getAgent == null");
            ContentProvider cp = EventContentProvider.gInstance;
            if(cp == null) return "";
            ctx = cp.getContext();
        } else {
            ctx = context.getContext();
        }
        return getGid(ctx);
    }

    /**
     * 获取Teemo缓存的设备信息
     */
    public static JSONObject getStoredDeviceInfo() {
        // Returns an empty JSONObject before initialization, so callers never get null here.
        if (!isInitialized()) {
            TeemoLog.w("Teemo", "teemo is not ready!");
            return new JSONObject();
        } else {
            return EventDeviceInfoHelper.getCopyJSONObject();
        }
    }

    /**
     * Constant version name; keep it in step with getVersionCode.
     */
    public static String getVersionName() {
        return "7.11.2";
    }

    /**
     * Constant version code, kept next to getVersionName.
     */
    public static int getVersionCode() {
        return 71120;
    }

    /**
     * Ready means both an agent and a TeemoContext exist. The tag names the calling method; for
     * example, "setUserId" logs under "Teemo_setUserId" and is included in the internal track
     * message.
     */
    private static boolean checkNotNull(String tags) {
        if (getAgent() != null && TeemoContext.instance() != null) {
            return true;
        }
        TeemoLog.e("Teemo_" + tags, "getAgent == null");
        TeemoInternalTrackUtils.trackStaticMethodAgentNull(tags + " getAgent == null");
        return false;
    }

    /**
     * 获取Gid
     */
    public static String getGid(Context context) {
        // Has no readiness check and relies on GidServer with the given context.
        return GidServer.INSTANCE.getGid(context);
    }

    /**
     * 获取Gid相关信息
     */
    public static GidRelatedInfo getGidRelatedInfo() {
        // Returns an empty GidRelatedInfo when the SDK is not ready.
        if (!checkNotNull("getGidRelatedInfo")) {
            return new GidRelatedInfo();
        }
        return GidServer.INSTANCE.getGidRelatedInfo();
    }

    /**
     * 是否初始化完成
     */
    public static boolean isInitialized() {
        // Looks only at TeemoContext, not the agent. So it can return true while checkNotNull
        // still fails because no agent is set.
        return TeemoContext.instance() != null;
    }

    /**
     * Boxed Boolean: null until init() has copied the Config's test flag.
     */
    public static Boolean isTestEnv() {
        return sIsTestEnv;
    }

    /**
     * 按类型上报数据
     */
    public static void trackEvent(int type, int accType, String eventId, Param... params) {
        if (!checkNotNull("trackEvent$4")) {
            return;
        }
        // Sets both timestamp and priority to 0.
        getAgent().trackEvent(new Event(type, accType, eventId, 0, 0, params));
    }

    /**
     * Does nothing without a TeemoContext. Otherwise it resets permission-related state in the
     * context, GidServer and the device-info helper, then broadcasts locally to ask for new AB
     * testing codes.
     */
    public static void onAppGrantedPermissions() {
        TeemoContext context = TeemoContext.instance();
        if (context == null) {
            return;
        }
        context.resetPermissionRelated();
        GidServer.INSTANCE.onAppGrantedPermissions();
        EventDeviceInfoHelper.resetInitInfo();
        Intent intent = new Intent("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE");
        // The force flag asks the receiver to refresh even if it already holds codes.
        intent.putExtra("REQUEST_PARAM_FORCE", true);
        LocalBroadcastCompanion.getInstance(context.getContext()).sendBroadcast(intent);
    }

    /**
     *
     * @param needRefresh 强制服务端刷新
     * @param waitTimeInSec 结果等待时间
     * @param keys 需要获取的key
     */
    public static GidExtendResult getGidExtend(boolean needRefresh, int waitTimeInSec, String...keys) {
        // Returns an empty result before initialization. Otherwise it asks GidServer
        // synchronously, waiting up to waitTimeInSec seconds.
        if(TeemoContext.instance() == null) {
            TeemoLog.w("Teemo_getGidExtend", "teemoContext == null");
            return new GidExtendResult();
        }
        return GidServer.INSTANCE.syncGetGidExtendData(needRefresh, waitTimeInSec, keys);
    }

    /**
     * 同上, 使用默认等待时间
     */
    public static GidExtendResult getGidExtend(boolean needRefresh, String...keys) {
        // Uses the default wait of 3 seconds.
        return getGidExtend(needRefresh, DEFAULT_GID_EXTEND_WAIT_TIME_IN_SECOND, keys);
    }

    /**
     * 设置GidExtend的Value值
     */
    public static void setGidExtendResult(String key, JSONObject value) {
        if (TeemoContext.instance() == null) {
            TeemoLog.w("Teemo_setGidExtendResult", "teemoContext == null");
            return;
        }
        // Fire-and-forget form; setGidExtendResultSync returns GidServer's result instead.
        GidServer.INSTANCE.setGidExtendResult(key, value);
    }

    /**
     *  同上，返回设置结果
     */
    public static GidBaseResult setGidExtendResultSync(String key, JSONObject value) {
        if (TeemoContext.instance() == null) {
            TeemoLog.w("Teemo_setGidExtendResultSync", "teemoContext == null");
            // Returns an empty GidBaseResult before initialization.
            return new GidBaseResult();
        }
        return GidServer.INSTANCE.setGidExtendResultSync(key, value);
    }

    /**
     * 获取GidToken
     * @return token
     */
    public static String getGidToken(boolean isOldMethodCall) {
        // Waits up to 15000 ms (15 s) and never forces the local account token.
        long timeoutMillis = 15000;
        return getGidToken(false, isOldMethodCall, timeoutMillis);
    }

    /**
     * 获取GidToken
     * @param timeoutMillis 超时时间
     * @return token
     */
    public static String getGidToken(boolean forceLocalAccountToken, boolean isOldMethodCall, long timeoutMillis) {
        // Prefers the initialised context. Before init it falls back to the EventContentProvider
        // instance's context, and returns "" if the provider or its context is null.
        TeemoContext context = TeemoContext.instance();
        if(context == null) {
            // 未初始化时使用ContentProvider的Context
            ContentProvider cp = EventContentProvider.gInstance;
            if(cp == null || cp.getContext() == null) return "";
            return GidServer.INSTANCE.getGidToken(cp.getContext(), forceLocalAccountToken, isOldMethodCall, timeoutMillis);
        } else {
            return GidServer.INSTANCE.getGidToken(context.getContext(), forceLocalAccountToken, isOldMethodCall, timeoutMillis);
        }
    }

    /**
     * 强制等待指定时间获取与返回GID
     * @param maxTimeoutMs 最大超时时间，单位毫秒
     * @return 可能为空字符串
     */
    public static String getGidSync(long maxTimeoutMs) {
        // Returns "" at once before initialization; otherwise GidServer's getGid waits up to
        // maxTimeoutMs.
        if(TeemoContext.instance() == null) return "";

        return GidServer.INSTANCE.getGid(true, false, maxTimeoutMs);
    }

    /**
     * 获取当前GID的状态
     */
    public static int getGidStatus(){
        // Returns status 0 when the SDK is not ready, the same status forceRefreshGid reports for
        // no result.
        if (!checkNotNull("getGidStatus")) {
            return 0;
        }
        return getAgent().getGidStatus();
    }

}
