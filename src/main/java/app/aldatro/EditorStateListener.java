package app.aldatro;

import app.player.MediaKitPlayer;

import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

/**
 * 编辑状态 listener
 */
public interface EditorStateListener {

    /**
     * 播放开始
     */
    void onPlayStart();

    /**
     * 播放暂停
     */
    void onPlayPause();

    /**
     * 播放停止
     */
    void onPlayStop();

    /**
     * 播放器已绑定当前编辑器事件
     *
     * @param player 当前绑定的 {@link MediaKitPlayer} 实例
     */
    void onPlayerBound(MediaKitPlayer player);


    /**
     * MVTimeline 已变更的通知事件
     *
     * @param timeline 当前的 MVTimeline 实例
     */
    void onTimelineChanged(MTMVTimeLine timeline);

    /**
     * Track 轨道片段变更事件
     * @param parent 当前轨道
     * @param index 片段位置
     * @param oldVideoId 旧片段 ID
     * @param newVideoId 新片段 ID
     */
    void onTrackUpdated(MTITrack parent
            , int index
            , int oldVideoId
            , int newVideoId);

    /**
     * 释放通知事件
     */
    void onRelease();
}
