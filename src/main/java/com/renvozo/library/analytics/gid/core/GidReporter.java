/*
 * Builds analytics events for gid fetching and the gid extend flow and hands each one to every
 * registered EventTracker. Each public report method first checks its own switch, which
 * setDisabledEvents sets all at once, and returns without sending when the switch is on.
 * reportGetGidFail also merges repeated errors. Codes 1002, 1003 and 1005 send at most one event
 * per 10 minutes with a count, and 1001 sends at most one per 5 seconds. flushPendingCounts and
 * code -1001 push out what has piled up. Tracker registration and dispatch both lock on the class.
 */
package com.renvozo.library.analytics.gid.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.contract.EventTracker;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;
import com.renvozo.library.analytics.base.utils.GsonHelper;
import com.renvozo.library.analytics.gid.GidExtendResult;

import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 * gid 相关数据上报
 */
public class GidReporter {

    /**
     * Keyed by appId. Insertion order sets the order in which trackers receive events, and
     * re-registering a key replaces its tracker without moving it.
     */
    private static LinkedHashMap<String, EventTracker> trackers = new LinkedHashMap(4);
    /**
     * 0 means no 1001 error has been seen since start, or since the last -1001 flush.
     */
    private static long lastError1001Time = 0L;
    /**
     * Holds the 1001 errors held back within the current 5-second window. Unlike the 10-minute
     * codes, the count sent does not include the current call.
     */
    private static short errorCount1001 = 0;

    //gid 获取失败事件开关
    private static boolean disableGetFailTrack = false;
    //gid 获取成功事件开关
    private static boolean disableGetSuccessTrack = false;
    //自动获取 gid 结果成功事件开关
    private static boolean disableExtendResultSuccessTrack = false;
    //自动获取 gid 结果失败事件开关
    private static boolean disableExtendResultFailTrack = false;
    //自动获取 gid 结果事件开关
    private static boolean disableExtendResultTrack = false;
    //自动获取 gid 设置失败事件开关
    private static boolean disableExtendSetFailTrack = false;

    /**
     * Time of the last sent event for each merged code. 0 means none yet, so the next error of
     * that code is sent at once.
     */
    private static long lastError1003Time = 0L;
    private static long lastError1002Time = 0L;
    private static long lastError1005Time = 0L;

    /**
     * Errors swallowed since the last sent event of each code; each is reset to 0 whenever an
     * event for that code goes out.
     */
    private static short errorCount1003 = 0;
    private static short errorCount1002 = 0;
    private static short errorCount1005 = 0;

    /**
     * 强制上报累积的 1003、1002、1005 错误计数
     */
    public static void flushPendingCounts() {
        // forceReport skips the 10-minute window, and each event still carries the pending count
        // plus one, as in the normal path. 1001 counts are not flushed here but through code
        // -1001.
        if (errorCount1003 > 0) {
            reportGetGidFail(1003, 2, 0, "", true);
        }
        if (errorCount1002 > 0) {
            reportGetGidFail(1002, 2, 0, "", true);
        }
        if (errorCount1005 > 0) {
            reportGetGidFail(1005, 2, 0, "", true);
        }
    }

    /**
     * gid 计算失败上报
     * @param errorCode 错误码
     * @param type 类型
     * @param retryNum 重试次数
     * @param errorInfo 错误信息
     * @param forceReport 强制上报
     */
    public static void reportGetGidFail(int errorCode, int type, int retryNum, String errorInfo, boolean forceReport) {
        // Debug logging happens only when the log level is at most 3.
        boolean debug = BaseLog.getLevel() <= 3 ;
        if (debug) {
            BaseLog.d("GidStatics", "getGidFailTrack e=" + errorCode + ",t=" + type + ",r=" + retryNum
                    + ",eI=" + errorInfo + ", closeGetGidFail=" + disableGetFailTrack);
        }
        if (disableGetFailTrack) {
            return;
        }

        //合并 1002、1003、1005 错误累计上报，10分钟上报一次，最后统一 flush 一次
        long curTime = SystemClock.elapsedRealtime();
        // Stays null for default codes and for a first 1001, which leaves the event without a
        // count.
        EventParam.Param param = null;

        switch (errorCode) {
            case 1002:
                // Example: a first 1002 at t=100000 sends count=1. Another at t=400000 falls
                // inside the 600000 ms window and only raises errorCount1002 to 1. One at t=800000
                // sends count=2 and resets the counter.
                if (!forceReport && lastError1002Time > 0 && curTime < lastError1002Time + 10 * 60 * 1000) {
                    errorCount1002++;
                    return;
                }
                lastError1002Time = curTime;
                param = new EventParam.Param("count", (errorCount1002 + 1) + "");
                errorCount1002 = 0;
                break;

            case 1005:
                if (!forceReport && lastError1005Time > 0 && curTime < lastError1005Time + 10 * 60 * 1000) {
                    errorCount1005++;
                    return;
                }
                lastError1005Time = curTime;
                param = new EventParam.Param("count", (errorCount1005 + 1) + "");
                errorCount1005 = 0;
                break;

            case 1003:
                if (!forceReport && lastError1003Time > 0 && curTime < lastError1003Time + 10 * 60 * 1000) {
                    errorCount1003++;
                    return;
                }
                lastError1003Time = curTime;
                param = new EventParam.Param("count", (errorCount1003 + 1) + "");
                errorCount1003 = 0;
                break;

            case 1001:
                boolean reportNow = false;
                // Example: a first 1001 at t=10000 only stamps the time and sends without a count.
                // One at t=12000 falls inside 5 s and raises the count to 1. One at t=16000 sends
                // count=1, restamps the time and resets the count.
                if (lastError1001Time > 0) {
                    reportNow = curTime >= (lastError1001Time + 5 * 1000);
                }else { //第一次遇到
                    lastError1001Time = curTime;
                    break;
                }
                if (reportNow) {
                    lastError1001Time = curTime;
                    param = new EventParam.Param("count", errorCount1001 + "");
                    errorCount1001 = 0;
                } else {
                    errorCount1001++;
                    return;
                }
                break;
            case -1001:
                // 上报累积的 1001 错误
                if (errorCount1001 <= 0) {
                    return;
                }
                // Clearing the time makes the next 1001 behave like a first occurrence again.
                lastError1001Time = 0;
                // Sent under code 1001, so -1001 never appears in an event.
                errorCode = 1001;
                param = new EventParam.Param("count", errorCount1001 + "");
                errorCount1001 = 0;
                break;
            default:
                // Any other code is sent on every call with no count parameter.
                break;
        }

        EventParam.Param pError = new EventParam.Param("error_code", String.valueOf(errorCode));
        EventParam.Param pType = new EventParam.Param("type", String.valueOf(type));
        EventParam.Param pCount = new EventParam.Param("retry_num", String.valueOf(retryNum));
        EventParam.Param pErrorInfo = new EventParam.Param("error_info", errorInfo);

        EventParam.Param[] params;
        if (param != null) {
            // The count goes last when present.
            params = new EventParam.Param[]{pError, pType, pCount, pErrorInfo, param};
        } else {
            params = new EventParam.Param[]{pError, pType, pCount, pErrorInfo};
        }
        EventParam eventParam = new EventParam(2, 1,
                "gid_get_fail", 0, 0, params);

        if (debug) {
            BaseLog.d("GidStatics", "gs t-e: e=" + errorCode + ",t=" + type);
        }
        dispatchEvent(eventParam);
    }

    /**
     * gid 计算成功上报
     *
     * @param retryNum        重试次数
     * @param requestTime     请求耗时
     * @param totalTime       总计耗时
     * @param hasGidCache     是否有gid缓存
     * @param preStats        预读状态
     */
    public static void reportGetGidSuccess(int retryNum, int requestTime, int totalTime, boolean hasGidCache,
                                           int preStats) {
        if (BaseLog.getLevel() <= 3) {
            BaseLog.d("GidStatics", "getGidSuccess r=" + retryNum + ",requestTime=" + requestTime + ","
                    + "totalTime=" + totalTime + ",hasGidCache=" + hasGidCache + ",preStats=" + preStats +", closeGetGidSuccess=" +
                    disableGetSuccessTrack);
        }
        if (disableGetSuccessTrack) {
            return;
        }

        // type is 1 with a gid cache and 2 without.
        EventParam.Param pType = new EventParam.Param("type", "" + (hasGidCache ? 1 : 2));
        EventParam.Param pRequestTime = new EventParam.Param("request_time", requestTime + "");
        EventParam.Param pTotalTime = new EventParam.Param("total_time", totalTime + "");
        EventParam.Param pCount = new EventParam.Param("retry_num", retryNum + "");
        EventParam.Param pPreStats = new EventParam.Param("pre_stats", preStats + "");

        EventParam eventParam = new EventParam(2, 1,
                "gid_get_success", 0, 0, pType, pRequestTime, pTotalTime, pCount, pPreStats);
        dispatchEvent(eventParam);
    }

    /**
     * 分发事件给各个 EventTracker
     */
    private static void dispatchEvent(EventParam eventParam) {
        if (eventParam == null) {
            return;
        }
        // Null trackers are skipped. Holding the class lock means registerTracker waits until
        // every track call has returned.
        synchronized (GidReporter.class) {
            for (EventTracker tracker : trackers.values()) {
                if (tracker != null) {
                    tracker.track(eventParam);
                }
            }
        }
    }

    /**
     * 设置需要上报的事件，未包含的事件会被屏蔽
     *
     * @param des 需要上报的事件
     */
    public static void setDisabledEvents(String des) {
        if (BaseLog.getLevel() <= 3) {
            BaseLog.d("GidStatics", "set de " + des);
        }
        // Null or empty input turns off all six events.
        if (TextUtils.isEmpty(des)) {
            disableGetFailTrack = true;
            disableGetSuccessTrack = true;
            disableExtendResultSuccessTrack = true;
            disableExtendResultFailTrack = true;
            disableExtendResultTrack = true;
            disableExtendSetFailTrack = true;
            return;
        }
        // Each event stays on only if its name appears inside quotes. So the name
        // gid_extend_result_success in quotes does not switch on gid_extend_result, because its
        // closing quote comes after _success.
        disableGetFailTrack = !des.contains("\"gid_get_fail\"");
        disableGetSuccessTrack = !des.contains("\"gid_get_success\"");
        disableExtendResultSuccessTrack = !des.contains("\"gid_extend_result_success\"");
        disableExtendResultFailTrack = !des.contains("\"gid_extend_result_fail\"");
        disableExtendResultTrack = !des.contains("\"gid_extend_result\"");
        disableExtendSetFailTrack = !des.contains("\"gid_extend_set_fail\"");
    }

    /**
     * 注册一个 EventTracker
     *
     * @param appId   注册Tracker 的 key，重复时会覆盖
     * @param tracker 需要注册的 EventTracker
     */
    public static void registerTracker(String appId, EventTracker tracker) {
        synchronized (GidReporter.class) {
            // LinkedHashMap accepts a null appId or tracker; a null tracker is then skipped at
            // dispatch.
            trackers.put(appId, tracker);
        }
    }

    /**
     * 上报自动获取 gid 设置失败
     * @param reason        原因
     * @param requestInfo   请求信息
     * @param retry         重试次数
     */
    public static void reportExtendSetFail(String reason, String requestInfo, int retry) {
        if (BaseLog.getLevel() <= 3) {
            BaseLog.d("GidStatics", "auto ger reason=" + reason + ",requestInfo=" + requestInfo + "," +
                    "closeGidExtendSetFail=" + disableExtendSetFailTrack);
        }
        if (disableExtendSetFailTrack) {
            return;
        }

        // Concatenating with an empty string turns a null reason or request info into the text
        // null instead of failing.
        EventParam.Param pReason = new EventParam.Param("reason", "" + reason);
        EventParam.Param pRequestInfo = new EventParam.Param("request_info", "" + requestInfo);
        EventParam.Param pRetry = new EventParam.Param("retry_num", retry + "");
        EventParam event = new EventParam(
                2, 1,
                "gid_extend_set_fail", 0L, 0, pReason, pRequestInfo, pRetry);
        dispatchEvent(event);
    }

    /**
     * 上报自动获取 gid 接口返回数据
     *
     * @param isCacheData   是否为重试后的结果
     * @param reason        请求结果描述
     * @param isSuccess     gid 是否计算成功
     * @param extendInfo    GidExtendResult 对象的json
     * @param duration      需要的时间
     */
    public static void reportExtendResult(boolean isCacheData, String reason, boolean isSuccess,
                                          String extendInfo, long duration) {
        if (BaseLog.getLevel() <= 3) {
            BaseLog.d("GidStatics", "auto ger r=" + isCacheData + ",reason=" + reason + ",isSuccess=" +
                    isSuccess + ",extraInfo=" + extendInfo + ",closeGidExtendResult=" + disableExtendResultTrack);
        }
        if (disableExtendResultTrack) {
            return;
        }
        // isCacheData becomes num 1 or 0; GidExtendTask passes true for the result of its retried
        // run.
        EventParam.Param pIsRetry = new EventParam.Param("num", isCacheData ? "1" : "0");
        EventParam.Param pReason = new EventParam.Param("reason", "" + reason);
        EventParam.Param pIsSuccess = new EventParam.Param("status", isSuccess ? "1" : "0");
        // A null extendInfo is sent as the text null; GidExtendTask passes an empty string when it
        // has no result.
        EventParam.Param pExtendInfo = new EventParam.Param("extend_info", "" + extendInfo);
        EventParam.Param pDuration = new EventParam.Param("duration", duration + "");
        EventParam event = new EventParam(
                2, 1,
                "gid_extend_result", 0L, 0, pIsRetry, pReason, pIsSuccess, pExtendInfo, pDuration);
        dispatchEvent(event);
    }

    /**
     * 上报自动获取 gid 结果数据
     *
     * @param isSuccess             是否算成功
     * @param keys                  整个请求流程里面涉及到的key
     * @param jobDetails            整个请求失败成功中的执行过的job数据
     * @param errorCode             错误码
     * @param state                 状态
     * @param duration              需要的时间
     */
    public static void reportExtendResultDetail(boolean isSuccess, String[] keys, List<GidExtendResult.GidExtendJobDetail> jobDetails,
                                                int errorCode, int state, long duration) {
        if (BaseLog.getLevel() <= 3) {
            BaseLog.d("GidStatics", "auto rggef state=" + state + ",errorCode=" + errorCode + ",closeGidExtendResultSuccess=" + disableExtendResultSuccessTrack + "," +
                    "closeGidExtendResultFailure=" + disableExtendResultFailTrack);
        }
        // Success and failure are switched separately, and disableExtendResultTrack does not apply
        // here.
        if (isSuccess && disableExtendResultSuccessTrack) {
            return;
        }
        if (!isSuccess && disableExtendResultFailTrack) {
            return;
        }

        EventParam.Param pErrorCode = new EventParam.Param("errorCode", errorCode + "");
        EventParam.Param pState = new EventParam.Param("state", state + "");
        StringBuilder stImei = new StringBuilder(32);
        if (keys != null && keys.length > 0) {
            // Keys are joined with no separator, so [ab, c] and [a, bc] both give abc. Null or
            // empty keys give an empty input.
            for (String s : keys) {
                stImei.append(s);
            }
        }
        EventParam.Param pKeys = new EventParam.Param("input", stImei + "");
        // Null jobDetails gives an empty output instead of JSON.
        EventParam.Param pJobDetails = new EventParam.Param("output", jobDetails != null ? GsonHelper.toString(jobDetails) : "");

        EventParam.Param pDuration = new EventParam.Param("duration", duration + "");
        EventParam event = new EventParam(
                2, 1,
                isSuccess ? "gid_extend_result_success" : "gid_extend_result_fail", 0L, 0,
                pErrorCode, pState, pKeys, pJobDetails, pDuration);
        dispatchEvent(event);
    }
}
