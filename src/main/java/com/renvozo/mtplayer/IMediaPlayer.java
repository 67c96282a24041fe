/*
 * Declares the playback contract: data source, surface and display setup, control of preparing,
 * starting, pausing, seeking and stopping, state queries, and options grouped into categories.
 * Nested callback interfaces describe the events a player reports. AbstractMediaPlayer stores
 * these callbacks and calls them, and the boolean ones return their result to the code that raised
 * the event.
 */
package com.renvozo.mtplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

public abstract interface IMediaPlayer
{
  public abstract long getCurrentPosition();
  
  public abstract String getDataSource();
  
  public abstract long getDuration();
  
  /**
   * The options are looked up by both a category number and a name.
   */
  public abstract long getOptionLong(int category, String name);
  
  public abstract int getPlayState();
  
  public abstract int getVideoHeight();
  
  public abstract int getVideoSarDen();
  
  public abstract int getVideoSarNum();
  
  public abstract int getVideoWidth();
  
  public abstract boolean isLooping();
  
  public abstract boolean isPlaying();
  
  /**
   * Returns a boolean; its meaning is left to each implementation.
   */
  public abstract boolean onSurfaceTextureDestroying(SurfaceTexture surfaceTexture);
  
  public abstract void pause();
  
  public abstract void prepareAsync();
  
  public abstract void release();
  
  public abstract void reset();
  
  public abstract void seekTo(long position);
  
  public abstract void setAudioVolume(float volume);
  
  public abstract void setAutoPlay(boolean autoPlay);
  
  public abstract void setDataSource(String path);
  
  public abstract void setDisplay(SurfaceHolder holder);
  
  public abstract void setLooping(boolean looping);
  
  /**
   * This default does nothing, so an implementation that does not override it ignores every option
   * set through it. The same holds for the String form below.
   */
  public default void setOption(int category, String name, long value) {}
  
  public default void setOption(int category, String name, String value) {}
  
  public abstract void setPlaybackRate(float rate);
  
  public abstract void setScreenOnWhilePlaying(boolean screenOn);
  
  public abstract void setScreenOnWhilePlaying(boolean screenOn, SurfaceHolder holder);
  
  public abstract void setSurface(Surface surface);
  
  public abstract void setWakeMode(Context context, int mode);
  
  public abstract void start();
  
  public abstract void stop();
  
  public static abstract interface OnBufferingProgressListener
  {
    /**
     * AbstractMediaPlayer only ever passes 0 or 100 as the percent value.
     */
    public abstract void onBufferingProgress(IMediaPlayer player, int percent);
  }
  
  public static abstract interface OnCompletionListener
  {
    /**
     * AbstractMediaPlayer returns this value from notifyOnCompletion, but only when it comes from
     * the single listener.
     */
    public abstract boolean onCompletion(IMediaPlayer player);
  }
  
  public static abstract interface OnErrorListener
  {
    public abstract boolean onError(IMediaPlayer player, int what, int extra);
  }
  
  public static abstract interface OnInfoListener
  {
    public abstract boolean onInfo(IMediaPlayer player, int what, int extra);
  }
  
  public static abstract interface OnIsBufferingListener
  {
    public abstract void onIsBuffering(IMediaPlayer player, boolean buffering);
  }
  
  public static abstract interface OnNativeInvokeListener
  {
    /**
     * These are string constants, and args is a Bundle, which stores its values under string keys.
     */
    public static final String ARG_HTTP_CODE = "code";
    public static final String ARG_REMOTE_IP = "ip";
    public static final String ARG_TIMESPAN_FROM_OPEN = "timespan_from_open";
    public static final String ARG_TIMESTAMP = "timestamp";
    /**
     * The event codes come in blocks by name prefix: 1 to 3 for media events, 1001 to 1004 for TCP
     * and 2001 to 2002 for HTTP.
     */
    public static final int EVENT_HTTP_OPEN_BEGIN = 2001;
    public static final int EVENT_HTTP_OPEN_END = 2002;
    public static final int EVENT_MEDIA_AVFORMAT_OPEN_INPUT = 2;
    public static final int EVENT_MEDIA_OPENED = 1;
    public static final int EVENT_TCP_GETADDRINFO_END = 1002;
    public static final int EVENT_TCP_OPEN_BEGIN = 1001;
    public static final int EVENT_TCP_OPEN_END = 1003;
    public static final int EVENT_TCP_REPORT_IP = 1004;
    public static final int EVENT_VIDEO_RENDERING_START = 3;
    
    public abstract boolean onNativeInvoke(int event, Bundle args);
  }
  
  public static abstract interface OnPlayStateChangeListener
  {
    public abstract void onPlayStateChange(int state);
  }
  
  public static abstract interface OnPreparedListener
  {
    public abstract void onPrepared(IMediaPlayer player);
  }
  
  public static abstract interface OnSeekCompleteListener
  {
    /**
     * succeeded is true only when the raw result given to notifyOnSeekComplete equals 1.
     */
    public abstract void onSeekComplete(IMediaPlayer player, boolean succeeded);
  }
  
  public static abstract interface OnVideoSizeChangedListener
  {
    /**
     * The two sar values are forwarded exactly as notifyOnVideoSizeChanged receives them.
     */
    public abstract void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen);
  }
}
