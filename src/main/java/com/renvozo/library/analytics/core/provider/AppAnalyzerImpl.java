/*
 * Turns activity lifecycle records into analytics sessions and launch start/end rows. onPageActive
 * and onPageInactive keep a set of active identity hashes and a counter. The first active page
 * starts or resumes a session and records an app start. The last inactive page records an app end
 * and posts a delayed SessionStopTask. If a page becomes active before that task runs,
 * startSession removes the task and keeps the same session id, so a short trip to the background
 * stays in one session. Session fields are changed while holding the sessionInfo monitor.
 */
package com.renvozo.library.analytics.core.provider;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import broadcast.LocalBroadcastCompanion;

import com.renvozo.library.analytics.base.utils.RandomUtil;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.job.JobEngine;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class AppAnalyzerImpl {

    /**
     * Shared by the page callbacks and SessionStopTask. Here active means a stop is pending, not
     * that the app is in the foreground: scheduleStop sets it and startSession or the task clears
     * it.
     */
    public static class SessionInfo {
        public boolean active;
        public long rowId;
        public String sessionId;

        private SessionInfo() {
        }
    }

    /**
     * Posted to the job scheduler after the last page goes inactive. It carries the session id it
     * was posted for.
     */
    public class SessionStopTask implements Runnable {
        private long rowId;
        private String sessionId;

        public SessionStopTask(long rowId, String sessionId) {
            this.rowId = rowId;
            this.sessionId = sessionId;
        }

        @Override
        public void run() {
            // Cleared first, so a later startSession does not try to remove a task that is already
            // running.
            AppAnalyzerImpl.this.pendingStopTask.set(null);
            synchronized (AppAnalyzerImpl.this.sessionInfo) {
                String tempId = AppAnalyzerImpl.this.sessionInfo.sessionId;
                // Ends the session only if the current id still matches the one captured when the
                // task was posted.
                if (TextUtils.equals(this.sessionId, tempId)) {
                    AppAnalyzerImpl.this.sessionInfo.active = false;
                    AppAnalyzerImpl.this.sessionInfo.sessionId = null;
                    // Stores a row with an empty id and keeps its row id. The end broadcast pairs
                    // that new row id with the ended session's id.
                    AppAnalyzerImpl.this.sessionInfo.rowId = AppAnalyzerImpl.this.sessionStore.insertSession("");
                    AppAnalyzerImpl.this.sendSessionBroadcast("com.renvozo.library.analytics.ACTION_SESSION_END", AppAnalyzerImpl.this.sessionInfo.rowId, tempId);
                }
            }
        }
    }

    private final EventSink launchStore;
    private final AtomicBoolean startFlag = new AtomicBoolean(true);
    private final AtomicBoolean stopFlag = new AtomicBoolean(true);
    private final AtomicBoolean firstResumeFlag = new AtomicBoolean(true);
    private final AtomicBoolean firstPauseFlag = new AtomicBoolean(true);
    /**
     * Set when startSession creates a session id, and consumed by the next launch start row.
     */
    private final AtomicBoolean newSessionFlag = new AtomicBoolean(false);
    /**
     * Tracks the size of activeIds, so a page is counted once however many times onPageActive sees
     * it.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);
    private final Set<Integer> activeIds = new HashSet(8);
    private final SessionInfo sessionInfo;
    private final GidRequestBuilder sessionStore;
    /**
     * The first page opened while nothing is active. It supplies the path and referrer for the
     * launch start when the resuming page has no path. Being soft, it may be cleared under memory
     * pressure.
     */
    private SoftReference<ActivityTaskParam> firstPageRef;
    /**
     * 2 after the first page becomes active, 1 after the first page opens or the last one goes
     * inactive, 0 after the last one closes.
     */
    private int state = 0;
    private String pageName;
    private ContentValues startExtras = null;
    private ContentValues stopExtras = null;
    private final AtomicReference<SessionStopTask> pendingStopTask = new AtomicReference();

    public AppAnalyzerImpl() {
        this.pageName = null;
        this.sessionInfo = new SessionInfo();
        this.sessionStore = new DefaultSessionStore();
        this.launchStore = new LaunchCollector();
    }

    public int onPageActive(ActivityTaskParam p) {
        // Example: pages A then B become active, giving counts 1 and 2, and only A's call starts
        // the session. A repeated call for A leaves count at -1 and just returns state.
        int count = -1;
        if (!this.activeIds.contains(p.mHashCode)) {
            this.activeIds.add(p.mHashCode);
            count = this.activeCount.incrementAndGet();
        }
        if (count == 1) {
            // True only on the first foreground transition in this instance's lifetime.
            boolean firstResume = this.firstResumeFlag.getAndSet(false);
            startSession(p);
            storeLaunchStart(firstResume, p);
            this.state = 2;
        }
        return this.state;
    }

    public int onPageInactive(ActivityTaskParam p) {
        int count = -1;
        if (this.activeIds.contains(p.mHashCode)) {
            this.activeIds.remove(p.mHashCode);
            count = this.activeCount.decrementAndGet();
        }
        // Only the last tracked page going inactive reaches this branch. A hash that onPageActive
        // never saw leaves count at -1.
        if (count == 0) {
            // Dropped so the next foreground can record a new first page.
            this.firstPageRef = null;
            storeLaunchStop(this.firstPauseFlag.getAndSet(false), p);
            scheduleStop(p);
            this.state = 1;
        }
        return this.state;
    }

    private void startSession(ActivityTaskParam p) {
        // A pending stop means the app came back within the timeout; removing the task keeps the
        // session alive.
        SessionStopTask task = this.pendingStopTask.getAndSet(null);
        if (task != null) {
            JobEngine.scheduler().remove(task);
        }
        synchronized (this.sessionInfo) {
            this.sessionInfo.active = false;
            if (TextUtils.isEmpty(this.sessionInfo.sessionId)) {
                this.newSessionFlag.set(true);
                // A new 32-character id. This happens on the first start, or after SessionStopTask
                // has nulled the id.
                this.sessionInfo.sessionId = RandomUtil.generateString(32);
                TeemoLog.d("AppAnalyzerImpl", "Start new session:" + this.sessionInfo.sessionId);
                this.sessionInfo.rowId = this.sessionStore.insertSession(this.sessionInfo.sessionId);
                if (this.sessionInfo.rowId <= 0) {
                    TeemoLog.e("AppAnalyzerImpl", "Failed store session start:" + this.sessionInfo.rowId);
                }
                sendSessionBroadcast("com.renvozo.library.analytics.ACTION_SESSION_START", this.sessionInfo.rowId, this.sessionInfo.sessionId);
            } else {
                // Resuming writes the existing id into the row that scheduleStop inserted.
                this.sessionStore.updateSession(this.sessionInfo.rowId, this.sessionInfo.sessionId);
            }
        }
    }

    // Ends the current session after the cloud-configured timeout unless a page becomes active again.
    private void scheduleStop(ActivityTaskParam p) {
        synchronized (this.sessionInfo) {
            // A stop is already pending, so no second task is posted.
            if (this.sessionInfo.active) {
                return;
            }
            if (TextUtils.isEmpty(this.sessionInfo.sessionId)) {
                TeemoLog.w("AppAnalyzerImpl", "current session is already empty!");
                return;
            }
            TeemoContext context = TeemoContext.instance();
            if (context == null) {
                return;
            }
            // 10000 is the default passed to the cloud lookup.
            int timeout = context.getCloudControlCenter().getSessionTimeout(10000);
            // A placeholder row with an empty id. On resume, startSession's updateSession fills in
            // the session id here.
            this.sessionInfo.rowId = this.sessionStore.insertSession("");
            this.sessionInfo.active = true;
            // A stop task is posted only for a positive row id.
            if (this.sessionInfo.rowId > 0) {
                SessionStopTask task = new SessionStopTask(this.sessionInfo.rowId, this.sessionInfo.sessionId);
                this.pendingStopTask.set(task);
                JobEngine.scheduler().post(task, timeout);
                TeemoLog.d("AppAnalyzerImpl", "Stop Session delay:" + timeout);
            } else {
                TeemoLog.e("AppAnalyzerImpl", "Stop Session failed:" + this.sessionInfo.sessionId);
            }
        }
    }

    public int getActiveCount() {
        return this.activeCount.get();
    }

    public void setCurrentPage(String page) {
        this.pageName = page;
    }

    public int onPageOpened(ActivityTaskParam p) {
        // Only a 0-to-1 transition of the counts sets state to 1.
        if (p.countBefore == 0 && p.countAfter == 1) {
            this.startFlag.getAndSet(false);
            this.state = 1;
        }
        // Saved only while no page is active, and only if the page has a path.
        if (this.firstPageRef == null && this.activeCount.get() == 0 && !TextUtils.isEmpty(p.mPath)) {
            this.firstPageRef = new SoftReference<>(p);
            TeemoLog.d("AppAnalyzerImpl", "Save first opened PageInfo[%s]", p);
        }
        return this.state;
    }

    public int onPageClosed(ActivityTaskParam p) {
        // Only a 1-to-0 transition of the counts sets state to 0.
        if (p.countAfter == 0 && p.countBefore == 1) {
            this.stopFlag.getAndSet(false);
            this.state = 0;
        }
        return this.state;
    }

    public void initSessionIdIfEmpty() {
        synchronized (this.sessionInfo) {
            // No id is generated here; only a row with an empty id is inserted and its row id
            // kept.
            if (TextUtils.isEmpty(this.sessionInfo.sessionId)) {
                this.sessionInfo.rowId = this.sessionStore.insertSession("");
            }
        }
    }

    public void setStopExtras(ContentValues cv) {
        // Used by the next launch end row, then cleared.
        this.stopExtras = cv;
    }

    public void setStartExtras(ContentValues cv) {
        // Used by the next launch start row. It is cleared after that row or after any launch end.
        this.startExtras = cv;
    }

    private void sendSessionBroadcast(String action, long row, String id) {
        // Nothing is sent when TeemoContext.instance() is null.
        TeemoContext context = TeemoContext.instance();
        if (context != null) {
            Intent intent = new Intent(action);
            intent.putExtra("EXTRA_SESSION_ID", id);
            intent.putExtra("EXTRA_SESSION_ROW_ID", row);
            LocalBroadcastCompanion.getInstance(context.getContext()).sendBroadcast(intent);
        }
    }

    private void storeLaunchStart(boolean isFirstResumed, ActivityTaskParam p) {
        ActivityTaskParam param = null;
        if (this.firstPageRef != null) {
            param = this.firstPageRef.get();
        }
        boolean doReplace = false;
        // The first page replaces the current values only if it has a path and the current page
        // has none. Then both path and referrer come from it, the referrer being its target.
        if (!(param == null || TextUtils.isEmpty(param.mPath))) {
            doReplace = true;
        }
        boolean isEmpty = TextUtils.isEmpty(p.mPath);
        String path = p.mPath;
        String referer = p.target;
        if (doReplace && isEmpty) {
            path = param.mPath;
            referer = param.target;
            TeemoLog.d("AppAnalyzerImpl", "Override page started info[%s], referrer[%s]", path, referer);
        }
        // Each new session marks at most one start row as its first.
        boolean b = this.newSessionFlag.getAndSet(false);
        long row = this.launchStore.insertAppStart(isFirstResumed, b, p.mTime, path, referer, this.pageName, this.startExtras);
        this.startExtras = null;
        if (row <= 0) {
            TeemoLog.e("AppAnalyzerImpl", "Failed store launch start:" + row);
        }
    }

    private void storeLaunchStop(boolean isLastPaused, ActivityTaskParam p) {
        // Cleared so the page name does not carry into the next start row.
        this.pageName = null;
        long row = this.launchStore.insertAppEnd(isLastPaused, p.mTime, p.mPath, this.stopExtras);
        this.stopExtras = null;
        this.startExtras = null;
        if (row <= 0) {
            TeemoLog.e("AppAnalyzerImpl", "Failed store launch stop:" + row);
        }
    }
}
