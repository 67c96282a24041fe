/*
 * Drives the transition of one timeline group, chosen by group id and mode, through a player's
 * editor and timeline. setTimeLine must run first: it stores the timeline and player and looks up
 * the native transition for the group. The group is only looked up in mode 2, so in any other mode
 * setTimeLine fails and nothing can be changed. setMixTime and setSpeed lock the player, resolve
 * the group again, push one parameter to the timeline, then unlock, which also invalidates the
 * timeline's transition. invalidateByModel copies a whole MTARTransitionModel in one pass without
 * taking the lock.
 */
package com.renvozo.library.mtmediakit.ar.transition;

import app.player.MediaKitPlayer;

import app.analytics.Logger2;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.ar.model.MTARTransitionModel;
import com.renvozo.media.mtmvcore.MTITransition;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import app.aldatro.AldaTro;

/**
 * AR转场
 */
@Keep
public class MTARTransition {
    private static final String TAG = "MTARTransition";

    private MediaKitPlayer mMediaPlayer;

    private MTMVTimeLine mMTMVTimeline;

    private int mGroupId;

    /**
     * 转场工具
     */
    private MTITransition mMTITransition;

    // 转场模式，仅模式 2 时按分组查找
    private int mTransitionMode;

    public MTARTransition(int groupId, int mode) {
        mGroupId = groupId;
        mTransitionMode = mode;
    }

    private boolean lockPlayer() {
        return mMediaPlayer.lockPlayer2();
    }

    /**
     * Invalidation runs while the player is still locked, just before it is released. Callers
     * ignore the returned unlock result.
     */
    private boolean unlockPlayer() {
        mMTMVTimeline.invalidTransition();
        return mMediaPlayer.unlock();
    }

    public String getConfigPath() {
        if (isDestroy()) {
            return null;
        }
        return mMTITransition == null ? null : mMTITransition.getConfigPath();
    }

    /**
     * Reads straight from the native transition with no null or destroy check, so calling it
     * before a successful setTimeLine throws NullPointerException. The same goes for getMixTime,
     * getSpeed and setMinTime.
     */
    public long getMinTime() {
        return mMTITransition.getMinTime();
    }

    public long getMixTime() {
        return mMTITransition.getMixTime();
    }

    public float getSpeed() {
        return mMTITransition.getSpeed();
    }

    /**
     * Unlike the setters, it neither checks isDestroy nor locks the player, so setTimeLine must
     * already have stored a player and timeline. In any mode other than 2 it returns without
     * changing anything, including the minimum time.
     */
    public void invalidateByModel(MTARTransitionModel effect) {
        int mode = mTransitionMode;
        AldaTro editor = mMediaPlayer.getEditor();
        MTMVGroup group =
                mTransitionMode == 2 ? editor.getGroupById(mGroupId)
                        : null;

        if (group == null) {
            return;
        }
        // 参数类型 1：速度，0：运行时间
        mMTMVTimeline.updateTransition(group, mode, 1,
                effect.getSpeed());
        mMTMVTimeline.updateTransition(group, mode, 0,
                effect.getMixTime());
        setMinTime(effect.getMinTime());
    }

    public boolean isDestroy() {
        return mMediaPlayer == null || mMediaPlayer.isReleased();
    }

    /**
     * - 设置转场特效的最小运行时间
     *
     * @param minTime - 最小运行时间
     */
    public void setMinTime(long minTime) {
        mMTITransition.setMinTime(minTime);
    }

    /**
     * Returns false when the player is released, the lock fails or no group is found, which is
     * always the case outside mode 2. Otherwise it returns the timeline's result. Every path after
     * a successful lockPlayer ends in unlockPlayer.
     */
    public boolean setMixTime(long mixTime) {

        if (isDestroy()) {
            return false;
        }
        mMTMVTimeline.getWeakGroups();
        int mode = mTransitionMode;
        if (!lockPlayer()) {
            return false;
        }
        AldaTro editor = mMediaPlayer.getEditor();
        MTMVGroup group =
                mTransitionMode == 2 ? editor.getGroupById(mGroupId)
                        : null;
        if (group == null) {
            unlockPlayer();
            return false;
        }
        boolean updated = mMTMVTimeline.updateTransition(group, mode, 0,
                mixTime);
        unlockPlayer();
        return updated;
    }

    /**
     * For example, with mode 1 the group is null, so the player is locked and then unlocked and
     * false is returned without touching the timeline.
     */
    public boolean setSpeed(float speed) {
        if (isDestroy()) {
            return false;
        }
        int mode = mTransitionMode;
        if (!lockPlayer()) {
            return false;
        }
        AldaTro editor = mMediaPlayer.getEditor();
        MTMVGroup group =
                mTransitionMode == 2 ? editor.getGroupById(mGroupId)
                        : null;
        if (group == null) {
            unlockPlayer();
            return false;
        }
        boolean updated = mMTMVTimeline.updateTransition(group, mode, 1, speed);
        unlockPlayer();
        return updated;
    }

    public boolean setTimeLine(MTMVTimeLine timeLine, MediaKitPlayer mediaPlayer) {
        mMTMVTimeline = timeLine;
        mMediaPlayer = mediaPlayer;
        AldaTro editor = mediaPlayer.getEditor();
        MTMVGroup group = mTransitionMode == 2
                ? editor.getGroupById(mGroupId) : null;
        if (group == null) {
            Logger2.error(TAG, "MTITransition get fail, is not valid");
            return false;
        }
        mMTITransition = mMTMVTimeline.getWeakTransitionWithGroup(group);
        if (mMTITransition == null) {
            Logger2.error(TAG, "cannot load MTARTransition, " + group.getGroupID());
            return false;
        }
        return true;
    }
}
