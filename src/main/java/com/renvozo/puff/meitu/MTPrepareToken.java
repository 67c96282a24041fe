/*
 * Fetches upload tokens from a strategy server and turns the JSON reply into token cache items.
 * requestTokens drives the flow: getTokenParams builds the ordered query parameters and signs them
 * through appendHttpSig, requestStrategy picks a host (the per-call request token URL, else
 * getApiEnvString), sends a GET and returns the body, and the parse loop builds one Puff.Token per
 * listed server. The call's token failed count is shared state: requestStrategy raises it on each
 * failure, and getApiEnvString uses it to rotate between production hosts on the next attempt.
 * setServerTimeOffset stores the clock difference into the config during each request.
 */
package com.renvozo.puff.meitu;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.error.HttpException;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.interceptor.PrepareToken;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.token.S3Credentials;
import com.renvozo.puff.token.TokenCache;
import com.renvozo.puff.uploader.wrapper.AwsUploaderFactory;
import com.renvozo.puff.utils.DeviceUtil;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.secret.SigEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义了自己的获取 token 的格式
 * 继承 {@link PrepareToken}，重写一些方法实现特定的获取 token 逻辑：
 * 1. 根据需求补充请求参数
 * 2. 响应结果解析
 */
public class MTPrepareToken extends PrepareToken {
    /**
     * Application id passed to SigEntity.generatorSig when signing token requests.
     */
    private static final String HTTPSIG_APPID = "YOUR_HTTPSIG_APP_ID";

    /**
     * Production hosts chosen by failed count modulo the array length, so later entries serve as
     * fallbacks after failures.
     */
    private static final String HOST_FORMAL_APIS[] = {"https://strategy.primary.example/",
            "https://strategy-secondary.backup.example/"};
    private static final String HOST_NORDADEX_API = "https://strategy.brand-p.example/";
    /**
     * Rotated the same way as the production hosts when not on the test server.
     */
    private static final String HOST_STARII_APIS[] = {"https://strategy.brand-s.example/",
            "https://strategy.brand-s-dynamic.example/"};
    private static final String HOST_TEST = "https://prestrategy.base.example/";
    private static final String HOST_NORDADEX_PRE = "https://prestrategy.brand-p.example/";
    private static final String HOST_STARII_PRE = "https://prestrategy.brand-s.example/";
    private static final String HOST_EVELAB_API = "https://strategy.brand-e.example/";
    /**
     * Appended to every host and also passed as the signed URI, so the signed path matches the
     * requested one.
     */
    private static final String TOKEN_PATH = "upload/policy";

    @Override
    public String getInterceptorName() {
        return "MTPrepareToken";
    }

    /**
     * Uses a LinkedHashMap so insertion order is fixed; appendHttpSig signs the values in that
     * same order, so reordering or adding puts here changes the signature. app_version is added
     * only when a context exists, giving 7 or 8 entries before sig, sigTime and sigVersion are
     * appended.
     */
    public HashMap<String, String> getTokenParams(PuffCall call, int count) {
        PuffBean bean = call.getPuffBean();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("app", bean.getModule()); //申请空间请提供此参数
        map.put("type", bean.getPuffFileType().getTag()); //文件类型
        map.put("count", String.valueOf(count));
        map.put("version", "1.1.11.0"); //Puff 版本号
        if (PuffContext.getContext() != null) {
            map.put("app_version", DeviceUtil.getAppVersionName(PuffContext.getContext()));
        }
        map.put("support_s3_upload", String.valueOf(AwsUploaderFactory.isSupportS3()));

        String suffix = bean.getFileSuffix();
        // A null suffix is sent as an empty string, so the parameter and its signed value are
        // always present.
        map.put("suffix", (suffix == null) ? "" : suffix);
        map.put("platform", "android");

        appendHttpSig(TOKEN_PATH, map, call);
        return map;
    }

    /**
     * 添加签名网络请求校验
     */
    public void appendHttpSig(String TokenUri, Map<String, String> tokenParams, PuffCall call) {
        // args holds every parameter value in map iteration order, plus the access token in the
        // last slot when one is set; e.g. 8 parameters and a token give a 9-element array with the
        // token at index 8. The sig fields are put afterwards, so they are not part of what is
        // signed.
        Object accessToken = call.getPuffBean().getPuffOption().getExtra("accessToken");
        String[] args;
        if (accessToken == null || TextUtils.isEmpty(String.valueOf(accessToken))) {
            args = new String[tokenParams.size()];
        } else {
            args = new String[tokenParams.size() + 1];
            args[tokenParams.size()] = String.valueOf(accessToken);
        }
        int index = 0;
        for (Map.Entry<String, String> entry : tokenParams.entrySet()) {
            args[index] = entry.getValue();
            index++;
        }
        SigEntity sigEntity = SigEntity.generatorSig(TokenUri, args, HTTPSIG_APPID);
        tokenParams.put("sig", sigEntity.sig);
        tokenParams.put("sigTime", sigEntity.sigTime);
        tokenParams.put("sigVersion", sigEntity.sigVersion);

    }

    /**
     * Uses the first proxy the default ProxySelector returns for the URL, or a direct connection
     * when it returns none; config is not read.
     */
    private Proxy getRequestProxy(String url, PuffConfig config) {
        List<Proxy> proxyList =
                ProxySelector.getDefault().select(URI.create(url));
        if (proxyList != null && proxyList.size() > 0) {
            return proxyList.get(0);
        }
        return Proxy.NO_PROXY;
    }

    /**
     * Chooses the host by global environment and test flag. For rotating environments failedCount
     * modulo the host count picks the entry: with two hosts, counts 0 and 2 use the first and 1
     * and 3 the second, so each failure switches hosts. EVELAB has a single host and ignores the
     * test flag.
     */
    private StringBuilder getApiEnvString(PuffConfig config, int failedCount) {
        StringBuilder standardHost;
        switch (PuffConfig.GLOBAL_API_ENV) {
            case STARII:
                if (config.isTestServer) {
                    standardHost = new StringBuilder(HOST_STARII_PRE);
                } else {
                    standardHost = new StringBuilder(HOST_STARII_APIS[failedCount % HOST_STARII_APIS.length]);
                }
                break;
            case NORDADEX:
                if (config.isTestServer) {
                    standardHost = new StringBuilder(HOST_NORDADEX_PRE);
                } else {
                    standardHost = new StringBuilder(HOST_NORDADEX_API);
                }
                break;
            case EVELAB:
                standardHost = new StringBuilder(HOST_EVELAB_API);
                break;

            default:
                if (config.isTestServer) {
                    standardHost = new StringBuilder(HOST_TEST);
                } else {
                    standardHost = new StringBuilder(HOST_FORMAL_APIS[failedCount % HOST_STARII_APIS.length]);
                }
                break;
        }
        // The system property puff.strategy.url (with its trailing slash) stands for every environment's host.
        standardHost = new StringBuilder(System.getProperty("puff.strategy.url", standardHost.toString()));
        PLog.debug("getApiEnvString = " + standardHost.toString() + " " + failedCount);
        return standardHost;
    }

    /**
     * The host comes from the per-call request token URL when set, otherwise from getApiEnvString;
     * TOKEN_PATH and the URL-encoded query are appended directly, so the host must end with a
     * slash. Any failure raises the call's token failed count before rethrowing, and a step record
     * with the HTTP code, error message and timeouts is added on success and failure alike.
     */
    public String requestStrategy(Map<String, String> params, PuffCall call) throws HttpException, IOException {
        PuffConfig config = call.getPuffConfig();
        PuffOption option = call.getPuffBean().getPuffOption();
        PuffStatics statics = call.getStatics();
        String accessToken = (String) option.getExtra("accessToken");
        HttpURLConnection connection = null;
        int timeoutCon = (int) config.tokenConnectTimeoutMillis;
        int timeoutRead = (int) config.tokenReadTimeoutMillis;
        int httpCode = -1; //[-1]code默认值，[-102]err_msg
        BufferedReader reader = null;
        String response = null;
        String url = null;
        // Stays "no" on success, and the step record reports it as the exception text.
        String errMsg = "no";
        try {
            StringBuilder standardHost = null;
            if (call.getPuffBean() != null && call.getPuffBean().getPuffOption() != null) {
                String requestTokenUrl = call.getPuffBean().getPuffOption().getRequestTokenUrl();
                if (!TextUtils.isEmpty(requestTokenUrl)) {
                    standardHost = new StringBuilder(requestTokenUrl);
                }
            }
            if (standardHost == null) {
                standardHost = getApiEnvString(config, call.getTokenFailedCount());
            }
            standardHost.append(TOKEN_PATH);
            if (params != null && !params.isEmpty()) {
                standardHost.append("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    standardHost.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
                }
                // Removes the trailing '&' left by the loop, e.g. "...?app=a&count=1&" becomes
                // "...?app=a&count=1".
                standardHost.deleteCharAt(standardHost.length() - 1);
            }
            url = standardHost.toString();
            PLog.debug("strategy url : %s", url);
            connection = (HttpURLConnection) (new URL(url)).openConnection(
                    getRequestProxy(url, config));
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Access-Token", accessToken);
            connection.setConnectTimeout(timeoutCon);
            connection.setReadTimeout(timeoutRead);
            connection.setDoOutput(false);
            connection.connect();
            httpCode = connection.getResponseCode();
            // Called before the status is checked, so the clock offset is captured even from an
            // error reply.
            setServerTimeOffset(config, connection);
            InputStream inputStream;
            try {
                // For error statuses getInputStream throws; the error stream is read instead so
                // the HttpException below carries the server's body, and the original error is
                // rethrown only when there is no body.
                inputStream = connection.getInputStream();
            } catch (Throwable e) {
                PLog.debug("请求token 的时候发生读取流异常! error: %s", e.toString());
                inputStream = connection.getErrorStream();
                if (inputStream == null) {
                    throw e;
                }
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String s;
            while ((s = reader.readLine()) != null) {
                stringBuilder.append(s);
            }
            response = stringBuilder.toString();
            PLog.debug("Token Response:" + response);

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                PLog.warn("Puff token response code: " + connection.getResponseCode());
                throw new HttpException(url, connection.getResponseCode(), response);
            }
            // A 200 reply whose body contains err_msg still counts as a failure, reported with
            // code -102.
            if (response.contains("err_msg")) {
                throw new HttpException(url, -102, response);
            }
        } catch (Throwable e) {
            // Raising the count here makes the next getApiEnvString call rotate to the other
            // production host.
            call.increaseTokenFailedCount();
            errMsg = e.getMessage();
            PLog.debug(e);
            // Errors classed with status 1 are rewrapped as an HttpException with code -1 and the
            // original text; all others propagate unchanged.
            if (PuffError.statusCodeByThrowable(e) == 1) {
                //所有导致token请求失败的问题都归结为网络连接问题
                throw new HttpException(url, -1, e.toString());
            }
            throw e;
        } finally {
            StringBuilder builder = new StringBuilder();
            builder.append(getInterceptorName()).append(".requestStrategy(httpCode:").append(httpCode).append(",exception:");
            builder.append(errMsg);
            builder.append(",timeoutConfig:connect=").append(timeoutCon).append(",read=").append(timeoutRead).append(")");

            statics.addStepInfo(new PuffStepInfo(builder.toString()));

            // Closing is best-effort: errors are only logged, so they cannot replace the returned
            // body or the exception in flight.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable e) {
                PLog.error(e);
            }
        }
        return response;
    }

    /**
     * Computes local seconds minus the X-Server-Unix header value, e.g. local 1000 and server 990
     * give 10. The offset is written only while config.timeOffset is 0, so once a non-zero value
     * is stored later ones are only logged. A missing header changes nothing and an unparsable
     * value is logged, not thrown.
     */
    private void setServerTimeOffset(PuffConfig config, HttpURLConnection connection) {
        try {
            Map<String, List<String>> map = connection.getHeaderFields();
            if (map != null) {
                List<String> timeList = map.get("X-Server-Unix");
                if (timeList != null && !timeList.isEmpty()) {
                    String serverUnixTime = timeList.get(0);
                    long serverGetTimeMills = Long.parseLong(serverUnixTime);
                    int timeOffset = (int) (System.currentTimeMillis() / 1000 - serverGetTimeMills);
                    if (config.timeOffset == 0) {
                        config.timeOffset = timeOffset;
                    }
                    PLog.debug("请求获得 timeOffset : %d ", timeOffset);
                }
            }
        } catch (Throwable throwable) {
            PLog.error("setServerTimeOffset error : %s ", throwable.getMessage());
        }
    }

    /**
     * The reply is a JSON array: each element becomes one TokenItem, and its "order" array names
     * the sub-objects to read, in that order, as Puff.Token entries. Elements without "order"
     * produce no item; names with no matching object are skipped, so an item may hold fewer tokens
     * than names, or none.
     */
    @Override
    public List<TokenCache.TokenItem> requestTokens(PuffCall call, int count) throws HttpException, IOException,
            JSONException {
        String response = requestStrategy(getTokenParams(call, count), call);
        List<TokenCache.TokenItem> tokenItems = new ArrayList<>();
        JSONArray array;
        try {
            array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray tokenTypes = item.optJSONArray("order");
                if (tokenTypes == null) {
                    continue;
                }
                List<Puff.Token> tokenList = new ArrayList<>();
                for (int j = 0; j < tokenTypes.length(); j++) {
                    String tempName = tokenTypes.optString(j);
                    JSONObject tempItem = item.optJSONObject(tempName);
                    if (tempItem == null) {
                        continue;
                    }

                    Puff.Token puffToken = new Puff.Token();
                    puffToken.key = tempItem.optString("key");
                    // A plain token string takes precedence; otherwise S3 credentials are read,
                    // and if neither is present both stay unset.
                    if (tempItem.has("token")) {
                        puffToken.token = tempItem.getString("token");
                    } else {
                        JSONObject credentials = tempItem.optJSONObject("credentials");
                        if (credentials != null) {
                            String accessKeyID = credentials.optString("access_key");
                            String secretAccessKey = credentials.optString("secret_key");
                            String sessionToken = credentials.optString("session_token");
                            puffToken.credentials = new S3Credentials(accessKeyID, secretAccessKey, sessionToken);
                        }
                    }
                    puffToken.accessUrl = tempItem.optString("access_url");
                    puffToken.bucket = tempItem.optString("bucket");
                    long ttl = tempItem.optLong("ttl");
                    // ttl is in seconds, e.g. 3600 gives an expiry 3,600,000 ms from now; a
                    // missing ttl gives 0, so the token is already expired.
                    puffToken.expireTimeMillis = System.currentTimeMillis() + ttl * 1000;

                    String uploadUrl = tempItem.optString("url");
                    String backUploadUrl = tempItem.optString("backup_url");
                    String quicUrl = tempItem.optString("quic_url");
                    String fopUrl = tempItem.optString("fop_url");
                    String chunkDadaUrl = tempItem.optString("data");

                    Puff.Server server = new Puff.Server(tempName, quicUrl, uploadUrl, backUploadUrl, fopUrl);
                    server.bucket = puffToken.bucket;
                    // Absent size, thread and flag fields default to 0 or false, while
                    // use_virtual_host defaults to true.
                    long fileMaxSize = tempItem.optLong("fsizeLimit", 0L);
                    long longChunkSize = tempItem.optInt("chunk_size", 0);
                    long minThresholdSize = tempItem.optInt("threshold_size", 0);
                    long blockSizeMax = tempItem.optInt("block_size", 0);
                    int uploadThreadNum = tempItem.optInt("thread_num", 0);
                    boolean isPublic = tempItem.optBoolean("is_public", false);
                    String region = tempItem.optString("region");
                    boolean useVirtualHost = tempItem.optBoolean("use_virtual_host", true);

                    //重试策略配置
                    JSONObject retryStrategy = tempItem.optJSONObject("retry_strategy");
                    if (retryStrategy != null) {
                        puffToken.retryEnable = retryStrategy.optBoolean("retryEnable");
                        puffToken.retryCount = retryStrategy.optInt("retryCount");
                        puffToken.retryInterval = retryStrategy.optInt("retryInterval");
                    }

                    // Set only when the key is present, leaving the Token's own default otherwise.
                    if (tempItem.has("enable_s3_local_cache")) {
                        puffToken.enableS3LocalCache = tempItem.optBoolean("enable_s3_local_cache", false);
                    }

                    server.setChunkDataUrl(chunkDadaUrl);

                    HashMap<String, String> headerFields = new HashMap<>(6);
                    // Custom headers are read only for the gcs and azure servers, and
                    // setHeaderFields is called only when a header object exists.
                    if (tempName.equals("gcs") || tempName.equals("azure")) {
                        JSONObject header = tempItem.optJSONObject("header");
                        if (header != null) {
                            for (Iterator<String> iterator = header.keys(); iterator.hasNext(); ) {
                                String key = iterator.next();
                                headerFields.put(key, header.optString(key));
                            }
                            server.setHeaderFields(headerFields);
                        }
                    }
                    server.setPublic(isPublic);
                    server.setRegion(region);
                    server.setFileSizeLimit(fileMaxSize);
                    server.setSize(longChunkSize, minThresholdSize, blockSizeMax);
                    server.setUploadThreads(uploadThreadNum);
                    server.setUseVirtualHost(useVirtualHost);
                    // Seconds from the reply become milliseconds, e.g. 10 gives 10000; missing
                    // values give 0.
                    long connectTimeout = tempItem.optLong("connect_timeout") * 1000;
                    long socketTimeout = tempItem.optLong("socket_timeout") * 1000;
                    server.setTimeout(connectTimeout, socketTimeout);
                    puffToken.server = server;
                    tokenList.add(puffToken);
                }
                TokenCache.TokenItem tt = new TokenCache.TokenItem(tokenList.toArray(new Puff.Token[tokenList.size()]));
                // Tags the item with the environment it was fetched from.
                tt.isTest = call.getPuffConfig().isTestServer;
                tokenItems.add(tt);
            }
        } catch (Throwable e) {
            PLog.error(e);
            // Any parse error is logged and rethrown, so a partial list is never returned.
            throw e;
        }

        PLog.debug("请求获得token 数量: %d", tokenItems.size());
        return tokenItems;
    }
}
