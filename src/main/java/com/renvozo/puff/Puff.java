/*
 * Declares the public upload API. A Puff instance creates PuffBean descriptions of files and wraps
 * each one in a Call. A Call runs either synchronously with execute or asynchronously with enqueue
 * and a Callback, and the Puff can cancel or close all of them at once. The static factories build
 * the concrete PuffImpl from a PuffConfig that is either passed in or built from a Context.
 * Results arrive as a Response holding either a status code with a JSON body or an Error. Server
 * holds endpoints, sizes, timeouts and thread count, and Token bundles the credentials, key and
 * Server used for one upload.
 */
package com.renvozo.puff;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.puff.interceptor.Interceptor;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.token.S3Credentials;
import com.renvozo.puff.uploader.library.recorder.ChunkRecorder;
import com.renvozo.puff.uploader.library.recorder.KeyGenerator;
import com.renvozo.puff.utils.PuffStatics;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Puff
{
  /**
   * Uses a config built from the context with every builder default.
   */
  public static Puff newPuff(Context context)
  {
    return new PuffImpl(new PuffConfig.Builder(context).build());
  }

  public static Puff newPuff(PuffConfig config)
  {
    return new PuffImpl(config);
  }

  public abstract void cancelAll();

  public abstract void close();

  public abstract List<Interceptor> copyInterceptors();

  public abstract Call newCall(PuffBean puffBean);

  public abstract PuffBean newPuffBean(String module, String filePath);

  public abstract PuffBean newPuffBean(String module, String filePath, PuffFileType fileType);

  public abstract PuffOption newPuffOption();

  public abstract void preloadTokens(String module, PuffFileType fileType, String accessToken);

  public static abstract interface Call
  {
    public abstract void cancel();

    public abstract void enqueue(Puff.Callback callback);

    /**
     * Returns the response and the statistics collected for the run together as one pair.
     */
    public abstract Pair<Puff.Response, PuffStatics> execute();

    public abstract PuffBean getPuffBean();

    public abstract Puff.Response getResponse();

    public abstract PuffStatics getStatics();

    public abstract boolean isCancelled();

    public abstract boolean isCompleted();

    public abstract boolean isRunning();
  }

  public static abstract interface Callback
  {
    /**
     * Declared to throw JSONException, so an implementation can read the JSON body without
     * catching that exception.
     */
    public abstract void onComplete(Puff.Response response, PuffStatics statics)
      throws JSONException;

    public abstract void onProgress(String key, long uploadedBytes, double progress);

    public abstract void onStarted(PuffBean puffBean);

    public abstract void onUploadRetryWhenFailed(int retryCount);

    public abstract void quicReportOnFailOver(PuffStatics statics);
  }

  /**
   * Describes a failed step. The fields are public and can be changed, so callers may fill in
   * sub_step or rescueMe after construction.
   */
  public static class Error
  {
    public int code;
    public String message;
    /**
     * Every new Error starts with this set to true, whichever constructor is used.
     */
    public boolean rescueMe = true;
    public String step;
    public String sub_step;

    /**
     * Logs the error at warn level through PLog as soon as it is built. The no-argument
     * constructor does not log.
     */
    public Error(String step, String message, int code)
    {
      this.step = step;
      this.message = message;
      this.code = code;
      PLog.warn("OnError " + this);
    }

    public Error() {}

    public String toString()
    {
      // A null or empty sub_step is printed as "none".
      String subStep = TextUtils.isEmpty(this.sub_step) ? "none" : this.sub_step;
      return "Error{step='" + this.step + '\'' + ", sub_step='" + subStep + '\'' + ", message='" + this.message + '\'' + ", code=" + this.code + ", rescueMe=" + this.rescueMe + '}';
    }
  }

  /**
   * Holds either success data or an error, never both from its constructors. The status and body
   * constructor leaves error null. The error constructor leaves response null and copies the
   * error's code into statusCode.
   */
  public static class Response
  {
    public static final int STATUS_CREATE = 201;
    public static final int STATUS_OK = 200;
    public final Error error;
    public HashMap<String, List<String>> headers = new HashMap();
    public String requestId;
    public JSONObject response;
    public final int statusCode;

    public Response(int statusCode, JSONObject response)
    {
      this.statusCode = statusCode;
      this.response = response;
      this.error = null;
    }

    /**
     * The error must be non-null because its code is read here.
     */
    public Response(Puff.Error error)
    {
      this.error = error;
      this.statusCode = error.code;
      this.response = null;
    }

    /**
     * All three conditions must hold: status 200 or 201, no error, and a non-null body. For
     * example, a 200 with a null JSON body still counts as a failure.
     */
    public boolean isSuccess()
    {
      return (((this.statusCode == 200) || (this.statusCode == 201)) && (this.error == null) && (this.response != null));
    }

    public String toString()
    {
      return "Response{statusCode=" + this.statusCode + ", error=" + this.error + ", requestId='" + this.requestId + '\'' + ", response=" + this.response + ", headers=" + this.headers + '}';
    }
  }

  /**
   * Settings for one upload endpoint. The size, timeout and thread setters replace input of zero
   * or less with that field's default.
   */
  public static class Server
  {
    public String bucket;
    public String chunkDataUrl;
    /**
     * The defaults are a 262144-byte chunk, a 524288-byte threshold, a 4194304-byte block, a 5000
     * ms connect timeout, a 30000 ms write timeout and four upload threads. fileSizeLimit starts
     * at 0.
     */
    private long chunkSize = 262144L;
    /**
     * The transient fields (recorder, key generator and URL deque) are skipped by Java
     * serialization. After deserialization they are null until set again.
     */
    private transient ChunkRecorder chunkRecorder;
    private long connectTimeoutMillis = 5000L;
    public final String fop_url;
    public HashMap<String, String> headerFields;
    public boolean isPublic;
    private transient KeyGenerator keyGenerator;
    public final String name;
    public String region;
    private long thresholdSize = 524288L;
    public final String backupUrl;
    private long blockSize = 4194304;
    private long fileSizeLimit = 0;
    public final String quicUrl;
    public transient PuffUrlDeque<String> serverUrlStack;
    public final String url;
    public boolean useVirtualHost;
    private int uploadThreads = 4;
    private long writeTimeoutMillis = 30000L;

    public Server(String name, String quicUrl, String url, String backupUrl, String fopUrl)
    {
      this.name = name;
      this.quicUrl = quicUrl;
      this.url = url;
      this.backupUrl = backupUrl;
      this.fop_url = fopUrl;
    }

    /**
     * Rebuilds the URL deque from scratch on every call, throwing away any earlier contents. Each
     * round adds the QUIC URL (only when requested and non-empty), then the main URL, then the
     * backup URL if needed. Blank URLs are skipped, so the deque can end up empty if all three are
     * blank.
     */
    public void checkServerUrlStackInit(boolean useQucUrl,int fileServerTries){
      // Values below 1, including 0 and negative numbers, are treated as one round.
      int tries = fileServerTries <1 ? 1 :fileServerTries;
      serverUrlStack =new  PuffUrlDeque<>(tries*2);
      for (int i= 0;i<tries;i++){
        int count = 0;
          if (useQucUrl && !TextUtils.isEmpty(quicUrl)){
              serverUrlStack.add(quicUrl);
              count++;
          }
          if(!TextUtils.isEmpty(url)){
              serverUrlStack.offer(url);
              count++;
          }
          // The backup URL is added only to a round that got fewer than two entries, so each round
          // adds at most two, which matches the tries*2 passed when the deque is created. With
          // tries 2, QUIC on and all URLs set, the result is quic, url, quic, url. With QUIC off
          // it is url, backup, url, backup.
          if(count<2 && !TextUtils.isEmpty(backupUrl)){
              serverUrlStack.offer(backupUrl);
          }
      }
      PLog.debug("init serverUrlStack "+tries+" "+serverUrlStack.size());
    }

    public long getBlockSize()
    {
      // The two fixed server names checked here always use 4194304-byte blocks. For other servers,
      // a stored size of zero or less also falls back to 4194304.
      if (("qiniu".equals(this.name)) || ("mtyun".equals(this.name))) {
        return 4194304L;
      }
      if (this.blockSize > 0L) {
        return this.blockSize;
      }
      return 4194304L;
    }

    public String getChunkDataUrl()
    {
      return this.chunkDataUrl;
    }

    public ChunkRecorder getChunkRecorder()
    {
      return this.chunkRecorder;
    }

    public long getChunkSize()
    {
      return this.chunkSize;
    }

    public long getConnectTimeoutMillis()
    {
      return this.connectTimeoutMillis;
    }

    public long getFileSizeLimit()
    {
      return this.fileSizeLimit;
    }

    public KeyGenerator getKeyGenerator()
    {
      return this.keyGenerator;
    }

    public String getRegion()
    {
      return this.region;
    }

    public long getThresholdSize()
    {
      return this.thresholdSize;
    }

    public int getUploadThreads()
    {
      // Returns at least 1 even if the field holds zero or a negative number.
      return Math.max(1, this.uploadThreads);
    }

    public long getWriteTimeoutMillis()
    {
      return this.writeTimeoutMillis;
    }

    public boolean isPublic()
    {
      return this.isPublic;
    }

    /**
     * Returns false when no QUIC URL is configured, whatever argument is passed.
     */
    public boolean isQuicUrl(String url)
    {
      return (this.quicUrl != null) && (this.quicUrl.equals(url));
    }

    public boolean isUseVirtualHost()
    {
      return this.useVirtualHost;
    }

    /**
     * For other servers any value is stored, including zero or negative. getBlockSize then falls
     * back to 4194304.
     */
    public void setBlockSize(long blockSize)
    {
      if (("qiniu".equals(this.name)) || ("mtyun".equals(this.name))) {
        this.blockSize = 4194304L;
        return;
      }
      this.blockSize = blockSize;
    }

    public void setChunkDataUrl(String chunkDataUrl)
    {
      this.chunkDataUrl = chunkDataUrl;
    }

    public void setChunkRecorder(ChunkRecorder chunkRecorder)
    {
      this.chunkRecorder = chunkRecorder;
    }

    public void setFileSizeLimit(long fileSizeLimit)
    {
      // Negative limits are clamped to 0, the field's starting value.
      if(fileSizeLimit < 0){
        fileSizeLimit = 0;
      }
      this.fileSizeLimit = fileSizeLimit;
    }


    public void setHeaderFields(HashMap<String, String> headerFields)
    {
      this.headerFields = headerFields;
    }

    public void setKeyGenerator(KeyGenerator keyGenerator)
    {
      this.keyGenerator = keyGenerator;
    }

    public void setPublic(boolean isPublic)
    {
      this.isPublic = isPublic;
    }

    public void setRegion(String region)
    {
      this.region = region;
    }

    public void setSize(long chunkSize, long thresholdSize, long blockSize)
    {
      // Each size of zero or less takes its default, so setSize(0, 1048576, -1) gives 262144,
      // 1048576 and 4194304. For the two fixed server names the third argument is ignored and the
      // block size stays at 4194304.
      this.chunkSize = chunkSize <= 0L ? 262144L : chunkSize;
      this.thresholdSize = thresholdSize <= 0L ? 524288L : thresholdSize;
      if (("qiniu".equals(this.name)) || ("mtyun".equals(this.name))) {
        this.blockSize = 4194304L;
        return;
      }
      this.blockSize = blockSize <= 0L ? 4194304L : blockSize;
    }

    /**
     * Each timeout is checked separately. A value of zero or less falls back to 5000 ms for
     * connect and 30000 ms for write.
     */
    public void setTimeout(long connectTimeoutMillis, long writeTimeoutMillis)
    {
      this.connectTimeoutMillis = connectTimeoutMillis;
      if (connectTimeoutMillis <= 0L) {
        this.connectTimeoutMillis = 5000L;
      }
      this.writeTimeoutMillis = writeTimeoutMillis;
      if (writeTimeoutMillis <= 0L) {
        this.writeTimeoutMillis = 30000L;
      }
    }

    public void setUploadThreads(int uploadThreads)
    {
      // Zero or a negative count restores the default of 4.
      this.uploadThreads = uploadThreads > 0 ? uploadThreads : 4;
    }

    public void setUseVirtualHost(boolean useVirtualHost)
    {
      this.useVirtualHost = useVirtualHost;
    }

    public String toString()
    {
      return "Server{url='" + this.url + '\'' + ", quicUrl='" + this.quicUrl + '\'' + ", backupUrl='" + this.backupUrl + '\'' + ", name='" + this.name + '\'' + ", chunkSize=" + this.chunkSize + ", thresholdSize=" + this.thresholdSize + ", useVirtualHost=" + this.useVirtualHost + ", connectTimeoutMillis=" + this.connectTimeoutMillis + ", writeTimeoutMillis=" + this.writeTimeoutMillis + '}';
    }
  }

  /**
   * Upload authorization for one file: a token or S3 credentials, the object key, the bucket, the
   * expiry value, and the Server to send to.
   */
  public static class Token
  {
    public String accessUrl;
    public String bucket;
    public S3Credentials credentials;
    public long expireTimeMillis;
    public String key;
    public Puff.Server server;
    public String token;

    /**
     * By default retry is off, with a count and interval of 0.
     */
    public boolean retryEnable = false;
    public int retryCount = 0;
    public int retryInterval = 0;

    /**
     * Boxed so that null can stand as a third state next to true and false.
     */
    public Boolean enableS3LocalCache = null;

    public String toString()
    {
      return "Token{token='" + this.token + '\'' + ", key='" + this.key + '\'' + ", credentials=" + this.credentials + ", accessUrl=" + this.accessUrl + ", expireTimeMillis=" + this.expireTimeMillis + ", server=" + this.server + '}';
    }
  }
}
