/*
 * Serializable holder for one animation's config path, start time, duration, playback speed and
 * mount place, filled through setters or read back from a Parcel.
 */
package com.renvozo.library.mtmediakit.ar.model;

import app.media.FloatUtils;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTARAnimationPlace;

import java.io.Serializable;

/**
 * AR 动画模型类
 */
@Keep
public class MTARAnimationOnPlaceModel implements Serializable {

    private static final long serialVersionUID = 7570922431059503801L;

    /**
     * 配置文件路径
     */
    private String mConfigPath;

    /**
     * 动画特效开始时间
     */
    private long mStartTime;

    /**
     * 动画特效持续时长
     */
    private long mDuration;

    /**
     * 变速回放
     */
    private float mSpeed;

    /**
     * 挂载位置
     */
    private MTARAnimationPlace mPlace;

    public MTARAnimationOnPlaceModel() {
    }

    /**
     * Resets the path to the empty string, duration and speed to 0, and place to null. mStartTime
     * is left unchanged.
     */
    public void clearAnimation() {
        mConfigPath = "";
        mDuration = 0;
        mSpeed = 0;
        mPlace = null;
    }

    public String getConfigPath() {
        return mConfigPath;
    }

    public void setConfigPath(String config) {
        this.mConfigPath = config;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public MTARAnimationPlace getPlace() {
        return mPlace;
    }

    public void setPlace(MTARAnimationPlace place) {
        this.mPlace = place;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        // NaN and infinite speeds are ignored, so the previous value is kept.
        if (!FloatUtils.isFinite(speed)) {
            return;
        }
        this.mSpeed = speed;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public MTARAnimationOnPlaceModel(MTARAnimationPlace place) {
        this.mPlace = place;
    }

    /**
     * Fields are read in the order path, duration, speed, place name, so the writer must use that
     * order. mStartTime is not read and stays 0. Enum.valueOf throws if the place name is null or
     * unknown.
     */
    public MTARAnimationOnPlaceModel(Parcel in) {

        this.mConfigPath = in.readString();
        this.mDuration = in.readLong();
        this.mSpeed = in.readFloat();
        this.mPlace = MTARAnimationPlace.valueOf(in.readString());
    }
}
