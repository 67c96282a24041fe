package com.renvozo.media.mtmvcore;

/**
 * {NativeSupportDoc:这是一个由多幅静态图片组成的片段对象}
 *MTFrameTrack
 *
 */
public class MTFrameTrack extends MTIMediaTrack {

    public MTFrameTrack(long nativeContext) {
        super(nativeContext);
    }

    public MTFrameTrack(long nativeContext, boolean referenceWeak) {
        super(nativeContext, referenceWeak);
    }

    /**
     * {NativeSupportDoc:从MTFrameSource 创建一个frameTrack}
     *
     * @param timeLine 参见 {@link MTMVTimeLine}MTMVTimeLine
     * @param source   参见 {@link MTFrameSource}MTFrameSource
     * @return MTFrameTrack 或者 null
     */
    public static MTFrameTrack create(long timeLine, long source) {
        // The native side returns 0 when creation fails; returning null keeps any wrapper from
        // holding a zero handle.
        long nativeContext = nativeCreate(timeLine, source);
        if(nativeContext == 0) {
            return null;
        }
        return new MTFrameTrack(nativeContext);
    }

    /**
     * {NativeSupportDoc:追加frame}
     *
     *@param imagePath 这个轨道的图片路径
     *@param frameWidth 这个轨道的图片宽度
     *@param frameHeight 这个轨道的图片高度
     *@param startTime 添加到的位置
     *@param duration  添加图片的时间
     */
    public void addFrame(String imagePath, int frameWidth, int frameHeight, int startTime, int duration) {
        addFrame(MTITrack.getCPtr(this), imagePath, frameWidth, frameHeight, startTime, duration);
    }

    private native static long nativeCreate(long timeLine, long source);

    private native void addFrame(long timeLine, String imagePath, int frameWidth, int frameHeight, int startTime, int duration);
}
