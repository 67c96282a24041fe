/*
 * The class measures the milliseconds from onPrepareAsync to the first onPrepared, using
 * elapsedRealtime. connect_time stays -1 until then, and later onPrepared calls leave it
 * unchanged.
 */
package com.renvozo.mtplayer;

import android.os.SystemClock;

public class PlayerStatistics {

    // 建立连接所花时间，-1 为还没有连接
    private int connect_time = -1;

    // prepareAsync时候时间
    private long startPrepareTime = -1;


    public int getConnect_time() {
        return connect_time;
    }

    public void onPrepareAsync() {
        startPrepareTime = SystemClock.elapsedRealtime();
    }

    public void onPrepared(){
        if(connect_time != -1){
           return;
        }
        // Without an earlier onPrepareAsync, the start is taken now, so the measured time is about
        // 0.
        if(startPrepareTime == -1){
            startPrepareTime = SystemClock.elapsedRealtime();
        }
        // For example, a start at 1000 and a prepare at 1350 give 350.
        connect_time = (int)(SystemClock.elapsedRealtime() - startPrepareTime);
    }
}
