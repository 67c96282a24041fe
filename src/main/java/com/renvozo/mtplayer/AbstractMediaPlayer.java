/*
 * Keeps the listener registrations for a media player and passes player events on to them. Each
 * event type can have one listener set through a set method, and also a list that is created on
 * first use and filled through an add method. Subclasses call the notify methods when the engine
 * reports an event, and each notify method calls both kinds of listener. For events that return a
 * boolean, only the single listener's answer is returned; the answers from the list are dropped.
 * resetListeners clears both kinds at once, while the statistics object stays for the whole life
 * of the player.
 */
package com.renvozo.mtplayer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMediaPlayer
  implements IMediaPlayer
{
  /**
   * Each list field stays null until its first add call, and the remove and notify methods treat
   * null as empty. A set method never touches these lists.
   */
  private List<IMediaPlayer.OnNativeInvokeListener> mOnNativeInvokeListenerList;
  /**
   * Each single-listener slot holds at most one listener, so calling a set method replaces the
   * previous one. The slots are protected, so subclasses can read them directly.
   */
  protected IMediaPlayer.OnNativeInvokeListener mOnNativeInvokeListener;
  private List<IMediaPlayer.OnVideoSizeChangedListener> mOnVideoSizeChangedListenerList;
  protected IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
  private List<IMediaPlayer.OnInfoListener> mOnInfoListenerList;
  protected IMediaPlayer.OnInfoListener mOnInfoListener;
  private List<IMediaPlayer.OnErrorListener> mOnErrorListenerList;
  protected IMediaPlayer.OnErrorListener mOnErrorListener;
  private List<IMediaPlayer.OnSeekCompleteListener> mOnSeekCompleteListenerList;
  protected IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
  private List<IMediaPlayer.OnIsBufferingListener> mOnIsBufferingListenerList;
  protected IMediaPlayer.OnIsBufferingListener mOnIsBufferingListener;
  private List<IMediaPlayer.OnCompletionListener> mOnCompletionListenerList;
  protected IMediaPlayer.OnCompletionListener mOnCompletionListener;
  private List<IMediaPlayer.OnPlayStateChangeListener> mOnPlayStateChangeListenerList;
  protected IMediaPlayer.OnPlayStateChangeListener mOnPlayStateChangeListener;
  private List<IMediaPlayer.OnPreparedListener> mOnPreparedListenerList;
  protected IMediaPlayer.OnPreparedListener mOnPreparedListener;
  /**
   * Buffering progress has only a single slot and no list. It receives only 0 or 100, which
   * notifyOnBufferingUpdate derives from the buffering flag.
   */
  protected IMediaPlayer.OnBufferingProgressListener mOnBufferingProgressListener;
  /**
   * The same object is returned by getStatistics for the whole life of the player.
   * notifyonPrepared records the prepare event on it, and resetListeners leaves it untouched.
   */
  protected final PlayerStatistics statistics = new PlayerStatistics();
  
  /**
   * Creates the list on first use and then appends the listener. Duplicates are not filtered, so a
   * listener added twice is called twice for each event.
   */
  public final void addOnCompletionListener(IMediaPlayer.OnCompletionListener listener)
  {
    List<IMediaPlayer.OnCompletionListener> list = this.mOnCompletionListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnCompletionListenerList = list;
    }
    list.add(listener);
  }
  
  /**
   * Follows the same lazy creation as the completion list. Listeners are notified in the order
   * they were added.
   */
  public final void addOnErrorListener(IMediaPlayer.OnErrorListener listener)
  {
    List<IMediaPlayer.OnErrorListener> list = this.mOnErrorListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnErrorListenerList = list;
    }
    list.add(listener);
  }
  
  public final void addOnInfoListener(IMediaPlayer.OnInfoListener listener)
  {
    List<IMediaPlayer.OnInfoListener> list = this.mOnInfoListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnInfoListenerList = list;
    }
    list.add(listener);
  }
  
  /**
   * These listeners are called after the single buffering listener and the progress listener.
   */
  public final void addOnIsBufferingListener(IMediaPlayer.OnIsBufferingListener listener)
  {
    List<IMediaPlayer.OnIsBufferingListener> list = this.mOnIsBufferingListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnIsBufferingListenerList = list;
    }
    list.add(listener);
  }
  
  /**
   * Listeners in this list receive only the event code and the Bundle, not the player.
   */
  public final void addOnNativeInvokeListener(IMediaPlayer.OnNativeInvokeListener listener)
  {
    List<IMediaPlayer.OnNativeInvokeListener> list = this.mOnNativeInvokeListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnNativeInvokeListenerList = list;
    }
    list.add(listener);
  }
  
  public final void addOnPlayStateChangeListener(IMediaPlayer.OnPlayStateChangeListener listener)
  {
    List<IMediaPlayer.OnPlayStateChangeListener> list = this.mOnPlayStateChangeListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnPlayStateChangeListenerList = list;
    }
    list.add(listener);
  }
  
  public final void addOnPreparedListener(IMediaPlayer.OnPreparedListener listener)
  {
    List<IMediaPlayer.OnPreparedListener> list = this.mOnPreparedListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnPreparedListenerList = list;
    }
    list.add(listener);
  }
  
  public final void addOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener)
  {
    List<IMediaPlayer.OnSeekCompleteListener> list = this.mOnSeekCompleteListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnSeekCompleteListenerList = list;
    }
    list.add(listener);
  }
  
  public final void addOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener)
  {
    List<IMediaPlayer.OnVideoSizeChangedListener> list = this.mOnVideoSizeChangedListenerList;
    if (list == null)
    {
      list = new ArrayList<>();
      this.mOnVideoSizeChangedListenerList = list;
    }
    list.add(listener);
  }
  
  public PlayerStatistics getStatistics()
  {
    return this.statistics;
  }
  
  /**
   * Order of calls here: the single buffering listener first, then the progress listener, then the
   * list. Example: buffering set to false sends false to both buffering listeners and 100 to the
   * progress listener.
   */
  public final void notifyOnBufferingUpdate(boolean buffering)
  {
    IMediaPlayer.OnIsBufferingListener isBufferingListener = this.mOnIsBufferingListener;
    if (isBufferingListener != null) {
      isBufferingListener.onIsBuffering(this, buffering);
    }
    IMediaPlayer.OnBufferingProgressListener progressListener = this.mOnBufferingProgressListener;
    if (progressListener != null) {
      // 0 while buffering, 100 once buffering has finished
      progressListener.onBufferingProgress(this, buffering ? 0 : 100);
    }
    List<IMediaPlayer.OnIsBufferingListener> list = this.mOnIsBufferingListenerList;
    if (list != null) {
      // The loop reads size() on every pass. A listener added during dispatch is therefore called
      // in the same round, and removing one during dispatch can skip the entry after it.
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onIsBuffering(this, buffering);
      }
    }
  }
  
  /**
   * All listeners in the list run before the single listener, and their return values are dropped.
   * The result is the single listener's return value, or false if none is set. For example, if a
   * list listener returns true and no single listener is set, the result is false.
   */
  public final boolean notifyOnCompletion()
  {
    List<IMediaPlayer.OnCompletionListener> list = this.mOnCompletionListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onCompletion(this);
      }
    }
    IMediaPlayer.OnCompletionListener listener = this.mOnCompletionListener;
    if (listener != null) {
      return listener.onCompletion(this);
    }
    return false;
  }
  
  /**
   * The what and extra codes are passed unchanged to every listener. As with completion, only the
   * single listener decides the return value, and the result is false when it is absent.
   */
  public final boolean notifyOnError(int what, int extra)
  {
    List<IMediaPlayer.OnErrorListener> list = this.mOnErrorListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onError(this, what, extra);
      }
    }
    IMediaPlayer.OnErrorListener listener = this.mOnErrorListener;
    if (listener != null) {
      return listener.onError(this, what, extra);
    }
    return false;
  }
  
  /**
   * Follows the same order and return rule as notifyOnError, with the info codes passed through
   * unchanged.
   */
  public final boolean notifyOnInfo(int what, int extra)
  {
    List<IMediaPlayer.OnInfoListener> list = this.mOnInfoListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onInfo(this, what, extra);
      }
    }
    IMediaPlayer.OnInfoListener listener = this.mOnInfoListener;
    if (listener != null) {
      return listener.onInfo(this, what, extra);
    }
    return false;
  }
  
  /**
   * Every listener receives the same Bundle object. A change one listener makes to args is
   * therefore seen by the listeners called after it.
   */
  public final boolean notifyOnNativeInvoked(int event, Bundle args)
  {
    List<IMediaPlayer.OnNativeInvokeListener> list = this.mOnNativeInvokeListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onNativeInvoke(event, args);
      }
    }
    // Only this single listener's return value reaches the caller. The result is false when no
    // single listener is set.
    IMediaPlayer.OnNativeInvokeListener listener = this.mOnNativeInvokeListener;
    if (listener != null) {
      return listener.onNativeInvoke(event, args);
    }
    return false;
  }
  
  public final void notifyOnPlayStateChange(int state)
  {
    List<IMediaPlayer.OnPlayStateChangeListener> list = this.mOnPlayStateChangeListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onPlayStateChange(state);
      }
    }
    IMediaPlayer.OnPlayStateChangeListener listener = this.mOnPlayStateChangeListener;
    if (listener != null) {
      listener.onPlayStateChange(state);
    }
  }
  
  /**
   * The integer result becomes a boolean: only 1 counts as success, so 0, -1 or 2 all report
   * failure.
   */
  public final void notifyOnSeekComplete(int result)
  {
    List<IMediaPlayer.OnSeekCompleteListener> list = this.mOnSeekCompleteListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onSeekComplete(this, result == 1);
      }
    }
    IMediaPlayer.OnSeekCompleteListener listener = this.mOnSeekCompleteListener;
    if (listener != null) {
      listener.onSeekComplete(this, result == 1);
    }
  }
  
  /**
   * Width, height and both sar values are passed unchanged to the list first and then to the
   * single listener.
   */
  public final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen)
  {
    List<IMediaPlayer.OnVideoSizeChangedListener> list = this.mOnVideoSizeChangedListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onVideoSizeChanged(this, width, height, sarNum, sarDen);
      }
    }
    IMediaPlayer.OnVideoSizeChangedListener listener = this.mOnVideoSizeChangedListener;
    if (listener != null) {
      listener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
    }
  }
  
  /**
   * Statistics are updated before any listener runs, so a listener that reads getStatistics sees
   * the prepare already recorded. Unlike the other notifiers, the single listener is called before
   * the list.
   */
  public final void notifyonPrepared()
  {
    getStatistics().onPrepared();
    IMediaPlayer.OnPreparedListener listener = this.mOnPreparedListener;
    if (listener != null)
    {
      listener.onPrepared(this);
    }
    List<IMediaPlayer.OnPreparedListener> list = this.mOnPreparedListenerList;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).onPrepared(this);
      }
    }
  }
  
  /**
   * Does nothing if nothing was ever added. List.remove drops only the first equal entry, so a
   * listener added twice still stays in the list once.
   */
  public final void removeOnCompletionListener(IMediaPlayer.OnCompletionListener listener)
  {
    if (this.mOnCompletionListenerList == null) {
      return;
    }
    this.mOnCompletionListenerList.remove(listener);
  }
  
  public final void removeOnErrorListener(IMediaPlayer.OnErrorListener listener)
  {
    if (this.mOnErrorListenerList == null) {
      return;
    }
    this.mOnErrorListenerList.remove(listener);
  }
  
  public final void removeOnInfoListener(IMediaPlayer.OnInfoListener listener)
  {
    if (this.mOnInfoListenerList == null) {
      return;
    }
    this.mOnInfoListenerList.remove(listener);
  }
  
  public final void removeOnIsBufferingListener(IMediaPlayer.OnIsBufferingListener listener)
  {
    if (this.mOnIsBufferingListenerList == null) {
      return;
    }
    this.mOnIsBufferingListenerList.remove(listener);
  }
  
  public final void removeOnNativeInvokeListener(IMediaPlayer.OnNativeInvokeListener listener)
  {
    if (this.mOnNativeInvokeListenerList == null) {
      return;
    }
    this.mOnNativeInvokeListenerList.remove(listener);
  }
  
  public final void removeOnPlayStateChangeListener(IMediaPlayer.OnPlayStateChangeListener listener)
  {
    if (this.mOnPlayStateChangeListenerList == null) {
      return;
    }
    this.mOnPlayStateChangeListenerList.remove(listener);
  }
  
  public final void removeOnPreparedListener(IMediaPlayer.OnPreparedListener listener)
  {
    if (this.mOnPreparedListenerList == null) {
      return;
    }
    this.mOnPreparedListenerList.remove(listener);
  }
  
  public final void removeOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener)
  {
    if (this.mOnSeekCompleteListenerList == null) {
      return;
    }
    this.mOnSeekCompleteListenerList.remove(listener);
  }
  
  public final void removeOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener)
  {
    if (this.mOnVideoSizeChangedListenerList == null) {
      return;
    }
    this.mOnVideoSizeChangedListenerList.remove(listener);
  }
  
  /**
   * Clears every single-listener slot, including buffering progress, and drops every list. A later
   * add call creates a fresh list, while the statistics object is kept.
   */
  public void resetListeners()
  {
    this.mOnPreparedListener = null;
    this.mOnCompletionListener = null;
    this.mOnBufferingProgressListener = null;
    this.mOnIsBufferingListener = null;
    this.mOnSeekCompleteListener = null;
    this.mOnErrorListener = null;
    this.mOnPlayStateChangeListener = null;
    this.mOnInfoListener = null;
    this.mOnVideoSizeChangedListener = null;
    this.mOnNativeInvokeListener = null;
    this.mOnPreparedListenerList = null;
    this.mOnCompletionListenerList = null;
    this.mOnIsBufferingListenerList = null;
    this.mOnSeekCompleteListenerList = null;
    this.mOnErrorListenerList = null;
    this.mOnPlayStateChangeListenerList = null;
    this.mOnInfoListenerList = null;
    this.mOnVideoSizeChangedListenerList = null;
    this.mOnNativeInvokeListenerList = null;
  }
  
  /**
   * Sets the progress slot, the only listener that receives the 0 or 100 values from
   * notifyOnBufferingUpdate.
   */
  public final void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingProgressListener listener)
  {
    this.mOnBufferingProgressListener = listener;
  }
  
  /**
   * Passing null clears the slot. Listeners added through addOnCompletionListener are not
   * affected.
   */
  public final void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener)
  {
    this.mOnCompletionListener = listener;
  }
  
  public final void setOnErrorListener(IMediaPlayer.OnErrorListener listener)
  {
    this.mOnErrorListener = listener;
  }
  
  public final void setOnInfoListener(IMediaPlayer.OnInfoListener listener)
  {
    this.mOnInfoListener = listener;
  }
  
  public final void setOnIsBufferingListener(IMediaPlayer.OnIsBufferingListener listener)
  {
    this.mOnIsBufferingListener = listener;
  }
  
  public final void setOnNativeInvokeListener(IMediaPlayer.OnNativeInvokeListener listener)
  {
    this.mOnNativeInvokeListener = listener;
  }
  
  public final void setOnPlayStateChangeListener(IMediaPlayer.OnPlayStateChangeListener listener)
  {
    this.mOnPlayStateChangeListener = listener;
  }
  
  public final void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener)
  {
    this.mOnPreparedListener = listener;
  }
  
  public final void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener)
  {
    this.mOnSeekCompleteListener = listener;
  }
  
  public final void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener)
  {
    this.mOnVideoSizeChangedListener = listener;
  }
}
