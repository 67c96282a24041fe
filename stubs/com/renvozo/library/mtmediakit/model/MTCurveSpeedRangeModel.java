// Stand-in for the media SDK's curve-speed range (com.renvozo.library.mtmediakit.model.MTCurveSpeedRangeModel),
// which no registry serves: one range of a clip's curve speed, its speed going from startSpeed at
// startTime to endSpeed at endTime (app.media.TrackUtils turns it into a track shift parameter).
package com.renvozo.library.mtmediakit.model;

public class MTCurveSpeedRangeModel {
    private long startTime;
    private long endTime;
    private float startSpeed;
    private float endSpeed;

    public MTCurveSpeedRangeModel(long startTime, long endTime, float startSpeed, float endSpeed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startSpeed = startSpeed;
        this.endSpeed = endSpeed;
    }

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public float getStartSpeed() { return startSpeed; }
    public float getEndSpeed() { return endSpeed; }
}
