/*
 * Builds an error log line from a player error code and extra value. It pairs the readable name
 * from MtVideoPlayer.toErrorName with the raw code and adds the owner's current source path, read
 * at invoke time. The text is produced only when invoke is called.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class PlaybackErrorLog implements Function0 {
    public final MtVideoPlayer owner;
    public final int what;
    public final int extra;

    public PlaybackErrorLog(MtVideoPlayer owner, int what, int extra) {
        this.owner = owner;
        this.what = what;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MtVideoPlayer mtVideoPlayer = this.owner;
        int what = this.what;
        String errorName = MtVideoPlayer.toErrorName(what);
        String str = mtVideoPlayer.getSourcePath();
        // For example, what=1 and extra=-5 give text that starts with the looked-up name, then
        // "(1) extra=-5".
        StringBuilder builder = new StringBuilder("[MT] onError what=").append(errorName).append("(").append(what).append(") extra=");
        builder.append(this.extra);
        builder.append(" softwareOnly=");
        builder.append(true);
        builder.append(" path=");
        builder.append(str);
        return builder.toString();
    }
}
