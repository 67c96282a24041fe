/*
 * Gives typed key-value access over two stores: a shared store held in a static for the whole
 * process, one for common mode and one for private mode, and an isolated store owned by each
 * instance. startInitialization must run before get or put, since both call
 * checkInitializationState. It picks main-process storages or sub-process storages depending on
 * the current process, and sub-process storages drop writes. Reads dispatch on the Persistence
 * type to the storage's typed getters. While common writes are closed, non-isolated puts are
 * buffered in memory, and reads fall back to that buffer when the stored value is null or equals
 * the default.
 */
package com.renvozo.library.analytics.base.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.renvozo.library.analytics.base.content.Constants;
import com.renvozo.library.analytics.base.job.InitializerChecker;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.base.utils.AppUtil;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import logfile.WatchedFile;

public class StorageManager extends InitializerChecker {
    private static final String TAG = "StorageManager";
    /**
     * The instance suffix is appended directly, so suffix "a" gives the file "TeemoPIsolated.mo.a"
     * in the context directory.
     */
    static final String ISOLATED_FILE_NAME = "TeemoPIsolated.mo.";
    private static final String PRIVATIZED_FILE_NAME = "TeemoPrivatizedPrefs";
    // COMMON FLAG
    private final boolean isCommon;
    private final Context appContext;
    /**
     * Never empty, because the constructor substitutes "m_tm_bk" for null or empty input; in the
     * main process it names the shared file in the common external directory.
     */
    private final String bucketName;
    private final String isolatedSuffix;
    /**
     * Static, so every instance in the process with isCommon true shares it; it is built once, so
     * the bucketName of the first instance to initialize decides its shared file.
     */
    private static volatile Storage commonStorage;
    /**
     * Plays the same role as commonStorage, but for instances with isCommon false.
     */
    private static volatile Storage privateStorage;
    /**
     * Null until startInitialization, then points at commonStorage or privateStorage.
     */
    private Storage sharedStorage;
    /**
     * Belongs to this instance alone and is backed by the isolated file; null until
     * startInitialization.
     */
    private Storage isolatedStorage;

    /**
     * Directory name under the app's private data directory, chosen by isCommon, holding both the
     * data file and the isolated file.
     */
    private final String contextDir;

    /**
     * When true, non-isolated puts go to pendingValues instead of storage, and reads consult that
     * buffer.
     */
    private boolean closeCommonWrite = false;
    /**
     * Holds the latest value per key written while common writes are closed; access is not
     * synchronized.
     */
    private Map<String, Object> pendingValues = new ArrayMap<>(0);

    public StorageManager(Context context, boolean isCommon, String bucketName, String isolatedSuffix) {
        // Keeps the application context so that the instance does not hold on to the context that
        // was passed in.
        this.appContext = context.getApplicationContext();
        this.isCommon = isCommon;
        if (TextUtils.isEmpty(bucketName)) {
            this.bucketName = "m_tm_bk";
        } else {
            this.bucketName = bucketName;
        }
        this.isolatedSuffix = isolatedSuffix;
        contextDir = Constants.Lazy.getContextDir(isCommon);
    }
    
    /**
     * Returns the default without looking at pendingValues when the storage is null. Only String,
     * Integer, Long and Boolean are read; any other type leaves ret null, which pendingValues may
     * still replace while common writes are closed.
     */
    private <T> T readValue(Persistence<T> persistence, Storage s) {
        if (s == null) {
            BaseLog.w(TAG, "read s fail, s is null");
            return persistence.defaultValue;
        }

        T ret = null;
        if (String.class.equals(persistence.type)) {
            ret = (T) s.getString(persistence.key, (String) persistence.defaultValue);
        }

        if (Integer.class.equals(persistence.type)) {
            ret = (T) Integer.valueOf(s.getInt(persistence.key, (Integer) persistence.defaultValue));
        }

        if (Long.class.equals(persistence.type)) {
            ret = (T) Long.valueOf(s.getLong(persistence.key, (Long) persistence.defaultValue));
        }

        if (Boolean.class.equals(persistence.type)) {
            ret = (T) Boolean.valueOf(s.getBoolean(persistence.key, (Boolean) persistence.defaultValue));
        }

        if (closeCommonWrite) {
            ret = resolveValue(ret, persistence);
        }

        return ret;
    }

    /**
     * The stored value wins unless it is null or equal to the default; in that case the buffered
     * value for the key is returned, if there is one. Example: with default 0, a stored 0 and a
     * pending 5, the result is 5; with a stored 3 the result is 3 whatever is pending. The lookup
     * goes by key alone, so it also applies to isolated reads.
     */
    private <T> T resolveValue(T ret, Persistence<T> persistence) {
        if (ret != null && !ret.equals(persistence.defaultValue)) {
            return ret;
        }

        if (!pendingValues.containsKey(persistence.key)) {
            return ret;
        }
        try {
            return (T) pendingValues.get(persistence.key);
        } catch (Throwable exception) {
            return persistence.defaultValue;
        }
    }

    public <T> T get(Persistence<T> persistence) {
        checkInitializationState();
        // Isolated keys read this instance's own store, and all other keys read the shared store.
        Storage s = persistence.isolated ? isolatedStorage : sharedStorage;
        return readValue(persistence, s);
    }

    public <T> T get(Persistence<T> persistence, boolean localValueFirst) {
        T data = get(persistence);
        // Falls back to the shared store only for isolated keys whose isolated value equals the
        // default, and only when the caller asks; a non-default isolated value is kept.
        if (persistence.isolated && Objects.equals(data, persistence.defaultValue) && localValueFirst) {
            // 使用共有属性 - 共有sharedPrefs
            //get shared from sharedPrefs no isolatedPrefs
            data = readValue(persistence, sharedStorage);
        }
        return data;
    }

    public final WatchedFile getIsolatedFile() {
        // Context.getDir creates the directory under the app's private storage if it does not
        // exist yet.
        File dir = appContext.getDir(contextDir, Context.MODE_PRIVATE);
        return new WatchedFile(dir, ISOLATED_FILE_NAME + this.isolatedSuffix);
    }

    public final WatchedFile getDataFile() {
        File dir = appContext.getDir(contextDir, Context.MODE_PRIVATE);
        // The name comes from the configured storage name, so "abc" gives "abc.mo"; common and
        // private managers differ only by directory.
        return new WatchedFile(dir, Constants.INSTANCE.getUData().storageName + ".mo");
    }

    public final WatchedFile getSharedFile(String bucketName) {
        // Null when no common external directory is available; the main-process storage is then
        // built with a null shared file.
        String dir = Constants.Lazy.getSdCardCommonDir(appContext, isCommon);
        if (dir == null) {
            return null;
        }
        return new WatchedFile(new File(dir), bucketName + ".mo");
    }

    @Override
    public boolean isInitialized() {
        // Both stores must exist and report initialized; the fields are assigned only after both
        // stores have been started.
        return sharedStorage != null && sharedStorage.isInitialized() &&
                isolatedStorage != null && isolatedStorage.isInitialized();
    }

    public <T> StorageManager put(Persistence<T> persistence, T value) {
        checkInitializationState();
        String key = persistence.key;
        boolean isIsolated = persistence.isolated;
        // The buffering check comes before the storage lookup, so a closed common write is kept
        // even when storage is missing; isolated keys are never buffered.
        if (!isIsolated && closeCommonWrite) {
            BaseLog.w(TAG, "close common write now " + persistence + "-" + value);
            pendingValues.put(key, value);
            return this;
        }

        // 使用独有属性 - 隔离sharedPrefs

        Storage s = isIsolated ? isolatedStorage : sharedStorage;
        if (s == null) {
            BaseLog.w(TAG, "write s fail, s is null，" + value);
            return this;
        }

        if (String.class.equals(persistence.type)) {
            s.put(key, (String) value);
            return this;
        }

        if (Integer.class.equals(persistence.type)) {
            s.put(key, (Integer) value);
            return this;
        }

        if (Long.class.equals(persistence.type)) {
            s.put(key, (Long) value);
            return this;
        }

        if (Boolean.class.equals(persistence.type)) {
            s.put(key, (Boolean) value);
            return this;
        }

        // Types other than the four supported ones throw here, whereas readValue returns null for
        // them.
        throw new IllegalArgumentException("Illegal ues:" + persistence.type.getSimpleName());
    }

    public void setCloseCommonWrite(boolean closeCommonWrite) {
        this.closeCommonWrite = closeCommonWrite;
    }

    @Override
    public void startInitialization() {

        Storage shared;
        JsonStorage isolated;

        // The main process gets MainProcessStorage with the external shared file, while any other
        // process gets SubProcessStorage, whose puts do nothing.
        if (AppUtil.isMainProcess(appContext)) {
            if (isCommon) {
                // Double-checked locking on the volatile static: the outer check skips the lock
                // once the store exists, and the inner check stops two threads from both creating
                // it.
                if (commonStorage == null) {
                    synchronized (StorageManager.class) {
                        if (commonStorage == null) {
                            commonStorage = new MainProcessStorage(getDataFile(), getSharedFile(this.bucketName));
                        }
                    }
                }
                shared = commonStorage;
            } else {
                if (privateStorage == null) {
                    synchronized (StorageManager.class) {
                        if (privateStorage == null) {
                            privateStorage = new MainProcessStorage(getDataFile(), getSharedFile(this.bucketName));
                        }
                    }
                }
                shared = privateStorage;
            }
            // The isolated store is always new for each instance and has no shared file.
            isolated = new MainProcessStorage(getIsolatedFile(), null);

        } else {
            if (isCommon) {
                if (commonStorage == null) {
                    synchronized (StorageManager.class) {
                        if (commonStorage == null) {
                            commonStorage = new SubProcessStorage(getDataFile());
                        }
                    }
                }
                shared = commonStorage;
            } else {
                if (privateStorage == null) {
                    synchronized (StorageManager.class) {
                        if (privateStorage == null) {
                            privateStorage = new SubProcessStorage(getDataFile());
                        }
                    }
                }
                shared = privateStorage;
            }
            isolated = new SubProcessStorage(getIsolatedFile());
        }

        // The shared store is started again here even when another instance already built and
        // started it.
        shared.startInitialization();
        isolated.startInitialization();

        this.sharedStorage = shared;
        this.isolatedStorage = isolated;

        super.startInitialization();
    }

    @Deprecated
    public final WatchedFile getLogFilePath(String activeType) {
        String dir = Constants.Lazy.getSdCardCommonDir(appContext, isCommon);
        if (dir == null) {
            return null;
        }

        String name = activeType + ".log";
        return new WatchedFile(new File(dir), name);
    }

    @Deprecated
    public final WatchedFile getSharedStoragePath() {
        String dir = Constants.Lazy.getSdCardCommonDir(appContext, isCommon);
        if (dir == null) {
            return null;
        }
        return new WatchedFile(new File(dir), "SharePrefs.mo");
    }

    @Deprecated
    public SharedPreferences getPrivatizedPrefs() {
        return appContext.getSharedPreferences(PRIVATIZED_FILE_NAME, Context.MODE_PRIVATE);
    }

    @Deprecated
    public class SharedFileChangedListener implements WatchedFile.FileChangeListener {
        private final JsonStorage target;
        private final JsonStorage source;

        public SharedFileChangedListener(JsonStorage target, JsonStorage source) {
            this.target = target;
            this.source = source;
        }

        @Override
        public void onFileChanged(WatchedFile file) {
            BaseLog.i("", TAG, "SharedStorage file changed, try overlay.");
            target.overlay(source, false, true);
            target.put(Persistence.PREFS_VERSION_SHARED.key, source.getVersion());
        }
    }
}
