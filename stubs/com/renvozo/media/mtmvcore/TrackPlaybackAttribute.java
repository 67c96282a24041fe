// Stand-in for the native video engine's track playback settings (com.renvozo.media.mtmvcore
// .TrackPlaybackAttribute, part of the engine's Java side that no registry serves): how a track
// loops, mirrors, anchors to time and freezes when played on its own.
package com.renvozo.media.mtmvcore;

public class TrackPlaybackAttribute {
    public boolean playloop;
    public boolean mirrorRange;
    public boolean enableTimeAnchor;
    public long startTime;
    public long duration;
    public long startAnchor;
    public long endAnchor;
    public long keepframe;
    public boolean enableFreezeFrame;
    public long freezeframe;
    public boolean timeProgressive;
}
