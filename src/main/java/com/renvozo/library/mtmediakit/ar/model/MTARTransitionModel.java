/*
 * Carries the parameters of one AR transition: a minimum time, a run time, a playback speed and a
 * mode number, all plain values that start at zero.
 */
package com.renvozo.library.mtmediakit.ar.model;

import app.media.FloatUtils;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.model.timeline.MTBaseModel;

import java.io.Serializable;

/**
 * AR转场特效配置
 */
@Keep
public class MTARTransitionModel extends MTBaseModel implements Serializable {

    private static final long serialVersionUID = -9188146348018263443L;
    /*
     * 转场特效的最小运行时间
     */
    private long mMinTime;
    /*
     * 转场特效运行时间
     */
    private long mMixTime;
    /*
     * 转场特效的播放速度
     */
    private float mSpeed;
    /*
     * 转场工具的模式
     */
    private int mTransitionMode;

    /**
     * - 获取转场特效的最小运行时间
     *
     * @return - 最小运行时间
     */
    public long getMinTime() {
        return mMinTime;
    }

    /**
     * - 获取转场特效运行时间
     *
     * @return - 运行耗时
     */
    public long getMixTime() {
        // MTARTransition.invalidateByModel sends this value to the timeline as parameter type 0,
        // and sends the speed as type 1.
        return mMixTime;
    }
    public float getSpeed() {
        return mSpeed;
    }
    /**
     * - 获取转场模式
     *
     * @return - 转场模式
     */
    public int getTransitionMode() {
        return mTransitionMode;
    }

    /**
     * - 设置转场特效的最小运行时间
     *
     * @param minTime - 最小运行时间
     */
    public void setMinTime(long minTime) {
        mMinTime = minTime;
    }

    /**
     * - 设置转场特效运行时间
     *
     * @param mixTime 转场特效运行时间
     */
    public void setMixTime(long mixTime) {
        mMixTime = mixTime;
    }
    /**
     * A NaN or infinite speed is dropped silently and the previous value stays, which is zero on a
     * new model. Finite values, including zero and negatives, are stored as given.
     */
    public void setSpeed(float speed) {
        if (!FloatUtils.isFinite(speed)) {
            return;
        }
        mSpeed = speed;
    }

    /**
     * - 设置转场模式
     *
     * @param transition - 转场模式
     */
    public void setTransition(int transition) {
        // Writes the same field that getTransitionMode reads.
        this.mTransitionMode = transition;
    }
}
