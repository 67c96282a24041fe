/*
 * Holds one process-wide Cronet engine, built on first use with HTTP/2 off, QUIC on and custom
 * QUIC tuning, and tears it down on demand. Building the engine also installs a log handler that
 * gathers native Cronet log messages into a list, which obtainQuicLog drains into a PuffStatics
 * record. The engine and handler share the class lock and are cleared together by shutdown, after
 * which the next getCronetEngine call builds a fresh pair. Helpers pick a disk or in-memory HTTP
 * cache and a net-log directory, and isQuicCronetError classifies a status code as a Cronet error
 * by its range.
 */
package com.renvozo.puff.quic;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.PuffStatics;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.LogMessageHandler;
import org.json.JSONException;
import org.json.JSONObject;

import fileutil.FileUtils2;

public class CronetNetworkManager {

    /**
     * Volatile so the unlocked null check in getCronetEngine sees an engine fully published by the
     * thread that built it under the class lock.
     */
    private static volatile CronetEngine sCronetEngine;

    /**
     * Set right after the engine is built and cleared with it; while it is null, obtainQuicLog has
     * nothing to read and returns false.
     */
    private static volatile CronetLogHandler sLogHandler;

    /**
     * Also sizes the HTTP cache: 5 MiB (5,242,880 bytes) in memory, or four times that, 20 MiB, on
     * disk.
     */
    private static final int MAX_LOG_WRITE_BYTES = 5 * 1024 * 1024;

    /**
     * Each entry pairs a host with port 443 as both the TCP port and the UDP alternate port.
     */
    public static final QuicAddressInfo[] QUIC_HOST_ARRAY = new QuicAddressInfo[]{
            new QuicAddressInfo("staging-server.example", 443, 443),
            new QuicAddressInfo("upload-server.example", 443, 443)
    };

    /**
     * 自定义配置参数
     */
    private static String constructCronetOptions() {
        // Produces a string of the form {"QUIC":{...}} for setExperimentalOptions; the outer
        // object receives the QUIC block only after every put has succeeded.
        final JSONObject cronetOptions = new JSONObject();
        final JSONObject quicOptions = new JSONObject();

        try {
            quicOptions.put("idle_connection_timeout_seconds", 10L)//
                    .put("max_time_before_crypto_handshake_seconds", 10L)//
                    .put("max_idle_time_before_crypto_handshake_seconds", 10L)//
                    .put("connection_options", "TBBR")//
                    .put("client_connection_options", "TBBR")//
                    .put("store_server_configs_in_properties", true);

            cronetOptions.putOpt("QUIC", quicOptions);
        } catch (JSONException e) {
            // If a put fails, the partly filled quicOptions is never attached and the method
            // returns "{}", so the engine is built with no experimental options.
            e.printStackTrace();
        }

        return cronetOptions.toString();
    }

    @CalledByNative
    public static CronetEngine getCronetEngine() {
        // Double-checked locking: the first check skips the lock once the engine exists, and the
        // second stops two racing threads from each building one.
        if (sCronetEngine == null) {
            synchronized (CronetNetworkManager.class) {
                if (sCronetEngine == null) {
                    ExperimentalCronetEngine.Builder builder
                            = new ExperimentalCronetEngine.Builder(PuffContext.getContext());
                    final String cacheDirPath = obtainCronetCacheDirPath();
                    // Without a usable cache directory the engine falls back to an in-memory cache
                    // instead of failing to build.
                    if (TextUtils.isEmpty(cacheDirPath)) {
                        builder.enableHttpCache(
                                CronetEngine.Builder.HTTP_CACHE_IN_MEMORY, MAX_LOG_WRITE_BYTES);
                    } else {
                        // A disk cache needs the storage path set on the builder before
                        // enableHttpCache is called with HTTP_CACHE_DISK.
                        builder.setStoragePath(cacheDirPath);
                        builder.enableHttpCache(
                                CronetEngine.Builder.HTTP_CACHE_DISK, MAX_LOG_WRITE_BYTES * 4);
                    }

                    // HTTP/2 is turned off and QUIC on, so responses come over QUIC or HTTP/1.1.
                    // setMinLogLevel(0) exists only on the modified Cronet build's builder; the
                    // served cronet-api has no log-level setter.
                    sCronetEngine = builder
                            // custom Cronet options
                            .setExperimentalOptions(constructCronetOptions())
                            .enableHttp2(false)
                            .enableQuic(true)
                            .build();

                    // Created after the engine is built; obtainQuicLog reads from this same
                    // instance.
                    sLogHandler = new CronetLogHandler();
                    CronetUrlRequestContext.nativeSetLogMessageHandler(sLogHandler);
                }
            }
        }

        return sCronetEngine;
    }


    /**
     * 判断是否是 Cronet 抛出的异常
     *
     * @return 当前异常是否是 Cronet 抛出的异常
     */
    public static boolean isQuicCronetError(Puff.Response response) {
        final int statusCode = response.statusCode;
        // The range is exclusive at both ends: -30001 through -34999 count as Cronet errors, while
        // -30000, -35000 and any ordinary HTTP status return false.
        return statusCode < -30000
                && statusCode > -35000;
    }

    private static String obtainCronetCacheDirPath() {
        // Returns null when there is no context or the directory cannot be created, which makes
        // getCronetEngine use the in-memory cache.
        if (PuffContext.getContext() != null) {
            String path = PuffContext.getContext().getExternalCacheDir()
                    + File.separator + "cronet-cache";
            File file = FileUtils2.createDir(path);
            return file == null ? null : path;
        }
        return null;
    }

    private static String obtainNetLogDirPath() {
        // Same pattern as the cache path, under a separate "cronetPuff" directory used by
        // startNetLog.
        if (PuffContext.getContext() != null) {
            String path = PuffContext.getContext().getExternalCacheDir()
                    + File.separator + "cronetPuff";
            File file = FileUtils2.createDir(path);
            return file == null ? null : path;
        }
        return null;
    }


    /**
     * 获取 Cronet Log 日志
     *
     * @param status PuffStatics
     * @return 是否成功
     */
    public static boolean obtainQuicLog(PuffStatics status) {
        // Read into a local once, so a concurrent shutdown that clears the field between the check
        // and the use cannot cause a null dereference.
        final CronetLogHandler handler = sLogHandler;
        if (handler != null) {
            // Takes and removes every message collected so far, so each message is reported only
            // once.
            status.quic_log = handler.obtainAllLogAndClear();
            return true;
        }
        return false;
    }

    /**
     * Shuts down {@link org.chromium.net.CronetEngine}.
     * Cancels all requests and cleans up resources.
     */
    public static void shutdown() {
        if (sCronetEngine != null) {
            try {
                synchronized (CronetNetworkManager.class) {
                    getCronetEngine().shutdown();
                    // Both fields are nulled together, so the next getCronetEngine call builds a
                    // new engine and a new handler.
                    sCronetEngine = null;
                    sLogHandler = null;
                }
            } catch (Exception e) {
                // 这里 catch 住，防止直接 crash 掉
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects messages from the native log callback and lets another thread take them in one
     * batch; both sides lock the handler itself through mutex.
     */
    public static class CronetLogHandler implements LogMessageHandler {

        private final List<String> logList = new LinkedList<String>();

        private final Object mutex = this;

        @Override
        public void onMessageCallback(final int logLevel, final String file, final long timestamp,
                                      final String message) {
            PLog.debug("logMsg:" + message);
            synchronized (mutex) {
                // Only the message text is kept; the level, source file and timestamp are dropped.
                logList.add(message);
            }
        }

        public String[] obtainAllLogAndClear() {
            String[] logArray;
            synchronized (mutex) {
                // The array is sized and filled under the same lock that add uses, so no message
                // arriving meanwhile is lost or half-copied; an empty list yields an empty array,
                // never null.
                logArray = new String[logList.size()];
                int index = 0;
                Iterator<String> iterator = logList.iterator();
                while (iterator.hasNext()) {
                    // Removing through the iterator while copying empties the list in the same
                    // pass and keeps arrival order in the array.
                    logArray[index++] = iterator.next();
                    // 删除已被存储的 Log
                    iterator.remove();
                }
            }
            return logArray;
        }
    }

    private static void startNetLog() {
        try {
            // Builds the engine if none exists yet, so starting a net log also starts Cronet.
            CronetEngine cronetEngine = CronetNetworkManager.getCronetEngine();
            if (cronetEngine instanceof ExperimentalCronetEngine) {
                String filePath = obtainNetLogDirPath();
                PLog.debug("startNetLog file path" + filePath);
                // The false argument asks Cronet not to log raw bytes, and the log is capped at 5
                // MiB.
                if (!TextUtils.isEmpty(filePath)) {
                    ((ExperimentalCronetEngine) cronetEngine).startNetLogToDisk(filePath, false,
                            5 * 1024 * 1024);
                }
            }
        } catch (Exception e) {
            // A failure only logs a warning; the caller is never told whether logging started.
            PLog.warn("startCronetLog exception....", e);
        }
    }

    private static void stopNetLog() {
        // Also creates an engine if none exists before stopping its net log.
        CronetEngine cronetEngine = CronetNetworkManager.getCronetEngine();
        cronetEngine.stopNetLog();
    }
}
