/*
 * Formats a media-info log line from the what and extra codes, but only when invoked. Known what
 * values map to constant names, and the raw number is kept alongside each name.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class MediaInfoLog implements Function0 {
    public final MtVideoPlayer player;
    public final int what;
    public final int extra;

    @Override
    public final Object invoke() {
        int mediaInfo = this.what;
        String infoName;
        // Names cover what codes 2 through 11 and 13; codes 1, 12 and any others fall to UNKNOWN.
        // The raw code is always appended, so unnamed values can still be told apart.
        switch (mediaInfo) {
            case 2:
                infoName = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case 3:
                infoName = "MEDIA_INFO_AUDIO_RENDERING_START";
                break;
            case 6:
                infoName = "MEDIA_INFO_VIDEO_DECODER_OPENED";
                break;
            case 7:
                infoName = "MEDIA_INFO_VIDEO_DECODED_START";
                break;
            case 8:
                infoName = "MEDIA_INFO_AUDIO_DECODED_START";
                break;
            case 9:
                infoName = "MEDIA_INFO_VIDEO_CURRENT_PKTS";
                break;
            case 10:
                infoName = "MEDIA_INFO_VIDEO_WIDTH_PADDING";
                break;
            case 11:
                infoName = "MEDIA_INFO_VIDEO_HEIGHT_PADDING";
                break;
            case 13:
                infoName = "MEDIA_INFO_LOOP_TO_START";
                break;
            case 5:
                infoName = "MEDIA_INFO_AUDIO_EXIST";
                break;
            case 4:
                infoName = "MEDIA_INFO_VIDEO_ROTATION";
                break;
            default:
                infoName = "UNKNOWN";
                break;
        }
        // With what=2 and extra=0 the result is "[MT] onInfo
        // what=MEDIA_INFO_VIDEO_RENDERING_START(2) extra=0"; what=12 gives "what=UNKNOWN(12)".
        return new StringBuilder("[MT] onInfo what=").append(infoName).append("(").append(mediaInfo).append(") extra=").append(extra)
                .toString();
    }

    public MediaInfoLog(MtVideoPlayer player, int what, int extra) {
        this.player = player;
        this.what = what;
        this.extra = extra;
    }
}
