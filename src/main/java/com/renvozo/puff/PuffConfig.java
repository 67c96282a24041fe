/*
 * Holds upload settings in three groups: fixed constants, process-wide static switches, and
 * per-instance fields that a Builder fills in and build() hands out. Creating a Builder also
 * stores the application context in PuffContext, so that happens even if build() is never called.
 * A PuffConfig can cross a Parcel, but only the fields written in writeToParcel travel with it;
 * every other field comes back with its initializer value.
 */
package com.renvozo.puff;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.puff.log.PLog;

public class PuffConfig implements Parcelable {

    /**
     * Constant Explanation
     */
    public static class Constant {
        /**
         * 262144 bytes; DEFAULT_THRESHOLD_SIZE is derived from it.
         */
        public static final int DEFAULT_CHUNK_SIZE = 1 << 18;//256k
        /**
         * 4194304 bytes, sixteen times DEFAULT_CHUNK_SIZE.
         */
        public static final long BLOCK_SIZE = 1 << 22;//4M
        /**
         * The int product is widened to long: 262144 * 2 = 524288 bytes.
         */
        public static final long DEFAULT_THRESHOLD_SIZE = DEFAULT_CHUNK_SIZE * 2;
        /**
         * 60000 ms, the same value the uploadReadTimeoutMillis field starts with.
         */
        public static final long UPLOAD_READ_TIMEOUT_MILLIS = 1 * 60 * 1000;//1.0min
        public static final long UPLOAD_WRITE_TIMEOUT_MILLIS = 30 * 1000;//30s;
        public static final long UPLOAD_CONNECT_TIMEOUT_MILLIS = 5000;//5s;

        /**
         * The token timeout fields below start from their own literals, not from these constants,
         * so changing a constant does not change those field defaults.
         */
        public static final long TOKEN_CONNECT_TIMEOUT_MILLIS = 10 * 1000;//10S
        public static final long TOKEN_READ_TIMEOUT_MILLIS = 30 * 1000;//30S
        public static final int MAX_TOKEN_RETRY_COUNT = 1;//token 重试一次
        public static final int MAX_TASK_SIZE = 1;//最大上传任务数量

        public static final int MAX_CACHE_TOKEN_SIZE = 10; //最大预加载Token数量
        public static final int UPLOAD_THREADS = 4; //上传同时最大线程数
        public static final int MAX_CONTEXT_VALID_DAYS = 518400;

        public enum ApiEnv {
            Normal, STARII, EVELAB, NORDADEX
        }
    }

    /**
     * api环境切换
     */
    public static Constant.ApiEnv GLOBAL_API_ENV = Constant.ApiEnv.Normal;//default Normal

    /**
     * Static and mutable, so a value written here is shared by every config in the process.
     */
    public static int GLOBAL_TIME_OFFSET = 0;

    /**
     * 是否启用 cloud backup 功能
     */
    public static final boolean ENABLE_CLOUD_BACKUP = true;

    public static final boolean ENABLE_TIME_PRINT = false; // 是否打印上传操作耗时情况

    public static final boolean ENABLE_KEEP_FILE_SUFFIX = false; // Puff 是否支持保留源文件后缀

    public static boolean ENABLE_NEW_MD5 = true;



    /**
     * Through the Builder this can only be raised, so it never drops below 1 that way.
     */
    public int maxRetryCount = 1; //最大重试次数
    public int retryInterval = 0; //重试间隔

    /**
     * The Builder stores any value here unchecked, including zero or negative.
     */
    public int maxTaskSize = 1; //任务池
    public long tokenConnectTimeoutMillis = 10000L; //token 连接超时时间
    public long tokenReadTimeoutMillis = 30000L; // token 读取内容超时时间

    public long uploadReadTimeoutMillis = 60000L; //上传读取内容超时时间
    public int maxCacheTokenSize = 10; //缓存 token 数量
    public boolean isTestServer = false; //是否用测试服务器

    /**
     * Each new config gets its own PuffOption; setPuffOption replaces the reference and accepts
     * null.
     */
    public PuffOption puffOption = new PuffOption();

    public boolean enableQuic = false; //默认 false 不开启 quic 传输, false http 方式传输

    public boolean dynamicChunkSize = false;//是否动态片大小，默认 false
    public boolean enableAutoUploadAmp = false;//默认 false
    public boolean disableTimeOffset = false;//默认 false
    public int timeOffset = 0; //时间偏移量

    public boolean enableS3LocalCache = false; //是否开启 S3 本地缓存，默认不开启
    public PuffS3CacheKeyGenerator puffS3CacheKeyGenerator = null; //用于生成本地缓存 key 的 generator，默认 null

    /**
     * 是否禁用并行模式
     */
    private boolean disableParallelMode;


    /**
     * Not written to the Parcel, so it is false on any config read back from one.
     */
    private boolean forceFormUpload;//禁用分片，使用表单上传

    public boolean ctxExtraInfoReport; //是否开启ctx extra信息上报, 默认 false

    public PuffConfig() {

    }

    /**
     * Reads must follow the exact order of writeToParcel; fields such as maxRetryCount,
     * retryInterval, uploadReadTimeoutMillis and timeOffset are not read and keep their
     * initializer values.
     */
    public PuffConfig(Parcel in) {
        maxTaskSize = in.readInt();
        tokenConnectTimeoutMillis = in.readLong();
        tokenReadTimeoutMillis = in.readLong();
        maxCacheTokenSize = in.readInt();
        // Booleans travel as a single byte, where any nonzero value reads as true.
        isTestServer = in.readByte() != 0;
        // puffOption is restored through PuffOption's own Parcel logic; if null was written, null
        // comes back.
        puffOption = (PuffOption) in.readParcelable(PuffOption.class.getClassLoader());
        enableQuic = in.readByte() != 0;
        disableParallelMode = in.readByte() != 0;
    }

    public boolean isDisableParallelMode() {
        return disableParallelMode;
    }

    public boolean isForceFormUpload() {
        return forceFormUpload;
    }

    public void setDisableParallelMode(boolean disableParallelMode) {
        this.disableParallelMode = disableParallelMode;
    }

    public void setForceFormUpload(boolean forceFormUpload) {
        this.forceFormUpload = forceFormUpload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxTaskSize);
        dest.writeLong(tokenConnectTimeoutMillis);
        dest.writeLong(tokenReadTimeoutMillis);
        dest.writeInt(maxCacheTokenSize);
        dest.writeByte((byte) (isTestServer ? 1 : 0));
        dest.writeParcelable(puffOption, flags);
        dest.writeByte((byte) (enableQuic ? 1 : 0));
        dest.writeByte((byte) (disableParallelMode ? 1 : 0));
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a PuffConfig from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator<PuffConfig> CREATOR = new Creator<PuffConfig>() {
        @Override
        public PuffConfig createFromParcel(Parcel in) {
            return new PuffConfig(in);
        }

        @Override
        public PuffConfig[] newArray(int size) {
            return new PuffConfig[size];
        }
    };

    public static class Builder {
        private final PuffConfig config;

        /**
         * PuffContext keeps the application context in one static field, so the most recently
         * created Builder sets it.
         */
        public Builder(Context context) {
            config = new PuffConfig();
            PuffContext.holdContext(context);
        }

        /**
         * Returns preValue (the caller's new input) when it is positive, else newValue (the
         * current setting): checkValid(0, 10000) gives 10000 and checkValid(15000, 10000) gives
         * 15000.
         */
        private long checkValid(long preValue, long newValue) {
            return (preValue > 0 ? preValue : newValue);
        }

        /**
         * enable report ctx extra info
         */
        public Builder ctxExtraInfoReport(boolean enable) {
            config.ctxExtraInfoReport = enable;
            return this;
        }

        /**
         * disable timeOffset upload
         */
        public Builder disableTimeOffset(boolean disableTimeOffset) {
            config.disableTimeOffset = disableTimeOffset;
            return this;
        }

        /**
         * enableAutoUploadAmp
         */
        public Builder enableAutoUploadAmp(boolean enableAutoUploadAmp) {
            config.enableAutoUploadAmp = enableAutoUploadAmp;
            return this;
        }

        /**
         * enableDynamicChunkSize
         */
        public Builder enableDynamicChunkSize(boolean enable) {
            config.dynamicChunkSize = enable;
            return this;
        }

        /**
         * 是否使用 quic传输, 默认 false；需要存在 Cronet 才会生效
         */
        public Builder enableQuic(boolean enable) {
            // When enable is false the flag is set to true and the class lookup is skipped, so the
            // final AND depends only on enable.
            boolean containCronetClz;
            if (enable) {
                try {
                    // When Cronet is not on the classpath, Class.forName throws
                    // ClassNotFoundException, which the catch turns into false.
                    Class.forName("org.chromium.net.CronetEngine");
                    containCronetClz = true;
                } catch (Exception e) {
                    PLog.debug("enableQuic() find class fail.");
                    containCronetClz = false;
                }
            } else {
                containCronetClz = true;
            }
            // Enabling without Cronet gives false, enabling with Cronet gives true, and disabling
            // always gives false.
            config.enableQuic = enable && containCronetClz;
            if (PLog.isPrintInfoLogPriority()) {
                PLog.info("enableQuic() config.enableQuic = %b , containCronetClz = %b", config.enableQuic, containCronetClz);
            }
            return this;
        }

        /**
         * 禁用分片，使用表单上传
         */
        public Builder forceFormUpload(boolean forceFormUpload) {
            config.forceFormUpload = forceFormUpload;
            return this;
        }

        /**
         * 是否使用测试服务器， 默认 是 false
         */
        public Builder isTestServer(boolean isTestServer) {
            config.isTestServer = isTestServer;
            return this;
        }

        /**
         * 默认最大重试次数 1
         */
        public Builder setMaxRetryConfig(int retryCount, int retryInterval) {
            // Values only go up: setMaxRetryConfig(0, 500) keeps maxRetryCount 1 and sets
            // retryInterval to 500, while setMaxRetryConfig(3, 0) sets the count to 3 and keeps
            // the interval at 0.
            if (retryCount > config.maxRetryCount) {
                config.maxRetryCount = retryCount;
            }
            if (retryInterval > config.retryInterval) {
                config.retryInterval = retryInterval;
            }
            return this;
        }

        /**
         * 设置上传任务数量， 默认 1
         */
        public Builder setMaxTaskSize(int maxSize) {
            // No range check is made, unlike the token timeouts, which ignore non-positive input.
            config.maxTaskSize = maxSize;
            return this;
        }

        /**
         * 设置缓存 token 数量 ，默认为 10
         */
        public Builder setMaxTokenCacheSize(int maxCacheTokenSize) {
            config.maxCacheTokenSize = maxCacheTokenSize;
            return this;
        }

        /**
         * 请求额外信息Option
         */
        public Builder setPuffOption(PuffOption options) {
            config.puffOption = options;
            return this;
        }

        /**
         * 设置 S3 缓存的 key 生成器
         *
         * @param puffS3CacheKeyGenerator 自定义 key 生成器
         */
        public Builder setS3CacheKeyGenerator(PuffS3CacheKeyGenerator puffS3CacheKeyGenerator) {
            config.puffS3CacheKeyGenerator = puffS3CacheKeyGenerator;
            return this;
        }

        /**
         * 是否开启 S3 本地缓存
         *
         * @param enabled 默认不开启
         */
        public Builder setS3LocalCacheEnabled(boolean enabled) {
            config.enableS3LocalCache = enabled;
            return this;
        }

        public Builder setTimeOffset(int offset) {
            config.timeOffset = offset;
            return this;
        }

        /**
         * token 连接与请求的超时时间，非正数保持原值，默认连接 10s  读取 30s
         */
        public Builder setTokenTimeoutMillis(long connect, long read) {

            // Non-positive arguments leave the current value: setTokenTimeoutMillis(0, 15000)
            // keeps connect at 10000 and sets read to 15000.
            config.tokenConnectTimeoutMillis = checkValid(connect, config.tokenConnectTimeoutMillis);
            config.tokenReadTimeoutMillis = checkValid(read, config.tokenReadTimeoutMillis);
            return this;
        }

        /**
         * 设置上传读取超时时间
         */
        public Builder setUploadReadTimeoutMills(long millis) {
            // Stored as given, with no positivity check.
            config.uploadReadTimeoutMillis = millis;
            return this;
        }

        /**
         * 创建配置
         *
         * @return 配置对象
         */
        public PuffConfig build() {
            // Returns the same instance the Builder keeps editing, so Builder calls made after
            // build() still change the built config.
            return config;
        }


    }

}
