/*
 * Drives an on-screen playback controller bound to a player through
 * IMediaController.MediaPlayerControl, wiring touch, click and seek listeners onto views found by
 * id in a supplied layout. A single Handler carries two messages: FADE_OUT hides the controller
 * after a timeout, and SHOW_PROGRESS refreshes the seek bar and time labels, rescheduling itself
 * once per playback second while the controller is shown, playing and not being dragged. show()
 * and hide() toggle the mShowing flag and the progress group's visibility. Seek-bar positions use
 * a fixed scale of 0..1000 and are converted to milliseconds against the player's duration.
 */
package com.renvozo.mtplayer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lormeren.video.R;

import java.util.Formatter;
import java.util.Locale;

public class MTMediaController implements IMediaController {
    /**
     * Milliseconds the controller stays visible after a seek ends, and the initial value of
     * mShowTimeOut.
     */
    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    
    private IMediaController.MediaPlayerControl mPlayer;
    private ProgressBar mPlayProgress;
    private ProgressBar mBufferingProgress;
    private TextView mProgressText;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private boolean mShowing;
    private boolean mDragging;
    private StringBuilder mFormatBuilder;
    private Formatter  mFormatter;
    private View mPauseButton;
    private View mPlayButton;
    private View mMediaProgressGroup;
    /**
     * Optional listener set through setOnTouchListener; on ACTION_UP it gets the first chance to
     * handle the touch before the show/hide toggle.
     */
    private View.OnTouchListener mOnTouchListener;
    
    /**
     * Timeout used by show() and refreshAllState(); changed through setShowingTime.
     */
    private int mShowTimeOut = sDefaultTimeout;
    
    /**
     * Any pending FADE_OUT is dropped first, so only one hide is ever queued; a timeout of zero or
     * less leaves none, keeping the controller visible until hide() is called.
     */
    private void recreateFadeOutTimer(int timeout) {
        mHandler.removeMessages(FADE_OUT);
        if (timeout > 0) {
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);;
        }
    }
    
    public MTMediaController(View view) {
        initControllerView(view);
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            // Only the finger-up event toggles visibility; returning true for the other events
            // keeps Android delivering the rest of the gesture to this listener.
            if(ev.getAction() == MotionEvent.ACTION_UP) {
                if (mOnTouchListener != null && mOnTouchListener.onTouch(view, ev)) {
                    // When the external listener consumes the touch, the toggle is skipped and the
                    // event is reported as not handled.
                    return false;
                }
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
            }
            return true;
        }
    };
    
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // stop fade out, but we do not know the time range,
            // so pass a max time 
            show(60 * 60 * 1000);
            // While set, setProgress() returns early and SHOW_PROGRESS stops rescheduling, so the
            // thumb is not pulled back under the finger.
            mDragging = true;
            // don't update the progress until tracking stops
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Maps the 0..1000 bar scale to milliseconds, e.g. progress 250 of a 120000 ms video
            // gives 30000; only the current-time label changes, the actual seek waits for
            // onStopTrackingTouch.
            long newposition = (mPlayer.getDuration() * progress) / 1000L;
            if (mCurrentTime != null)
                mCurrentTime.setText(stringForTime((int) newposition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            long newposition = (mPlayer.getDuration() * bar.getProgress()) / 1000L;
            // This is the only place a seek is issued, and it needs mPlayer to be set.
            mPlayer.seekTo((int) newposition);
            setProgress();
            updatePausePlay();
            // Restarts the normal fade timer in place of the one-hour timeout set when tracking
            // started.
            show(sDefaultTimeout);

            // begin show progress bar
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    @Override
    public void doPauseResume() {
        // Toggles on the player's own state rather than on the visible button, so both buttons
        // share one listener.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }
    
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
        }
    };
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FADE_OUT:
                hide();
                break;
            case SHOW_PROGRESS:
                long pos = setProgress();
                // The next refresh is queued only while nobody is dragging, the controller is
                // shown and playback runs, so the chain ends by itself when any of these stops.
                if (!mDragging && mShowing && mPlayer.isPlaying()) {
                    msg = obtainMessage(SHOW_PROGRESS);
                    // Delays until the next whole second of playback, e.g. position 12345 ms gives
                    // 1000 - 345 = 655 ms.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
            }
        }
    };
    
    @Override
    public void hide() {
        // SHOW_PROGRESS is removed here; a queued FADE_OUT may still fire later, but calling
        // hide() while already hidden does nothing.
        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mShowing = false;
            if (mMediaProgressGroup != null) {
                mMediaProgressGroup.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Formats milliseconds as H:MM:SS when there is at least one hour, else MM:SS, e.g. 3725000
     * gives 1:02:05 and 65000 gives 01:05.
     */
    private String stringForTime(long timeMs) {
        int totalSeconds = (int)(timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // The Formatter appends to mFormatBuilder, so the builder is emptied before each use; the
        // method is not reentrant because this buffer is shared.
        mFormatBuilder.setLength(0);;
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Returns the current position in milliseconds, or 0 when no player is set or a drag is in
     * progress, leaving the views untouched in those cases.
     */
    private long setProgress() {
        if (mPlayer == null || mDragging)
            return 0;

        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mPlayProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = (long)1000L * position / duration;
                mPlayProgress.setProgress((int) pos);
            } else {
                // A zero or unknown duration disables the bar, since no position can be mapped
                // onto it.
                setEnabled(false);
            }
        }

        if (mEndTime != null)
            mEndTime.setText( stringForTime(duration) );
        if (mCurrentTime != null)
            mCurrentTime.setText( stringForTime(position) );

        return position;
    }
    
    /**
     * May run again through setControllerView; every view reference is replaced, and views missing
     * from the layout stay null and are skipped everywhere else.
     */
    public void initControllerView(View v) {
        v.setOnTouchListener(mTouchListener);
        mPauseButton = v.findViewById(R.id.media_controller_pause);
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(mPauseListener);
        }
        
        mPlayButton = v.findViewById(R.id.media_controller_play);
        if (mPlayButton != null) {
            mPlayButton.setOnClickListener(mPauseListener);
        }
        
        mPlayProgress = (ProgressBar)v.findViewById(R.id.media_controller_play_progress);
        if (mPlayProgress != null) {
            if (mPlayProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mPlayProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // Fixes the bar's scale to 0..1000, which the seek listener and setProgress() both
            // rely on.
            mPlayProgress.setMax(1000);
        }
        
        mBufferingProgress = (ProgressBar)v.findViewById(R.id.media_controller_buffering_progress);
        mProgressText = (TextView)v.findViewById(R.id.media_controller_progress_text);
        dismissBufferingProgress();
        
        mEndTime = (TextView) v.findViewById(R.id.media_controller_duration);
        mCurrentTime = (TextView) v.findViewById(R.id.media_controller_time_current);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        
        // The group starts hidden so that the first show() makes it visible.
        mMediaProgressGroup = v.findViewById(R.id.media_controller_group);
        if (mMediaProgressGroup != null)
            mMediaProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void refreshAllState(boolean playing) {
        if (!playing) {
            // When paused, the controller is shown with a negative timeout, so no fade is queued
            // and it stays up.
            show(-1);
        } else if (isShowing()) {
            final int delay = 500;
            mHandler.removeMessages(SHOW_PROGRESS);
            // Refreshes the progress after half a second and restarts the fade timer, so it fades
            // out as usual once playback resumes.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, delay);
            
            recreateFadeOutTimer(mShowTimeOut);
        }
        updatePausePlay(playing);
    }

    @Override
    public void setControllerView(View view) {
        initControllerView(view);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPlayProgress != null) {
            mPlayProgress.setEnabled(enabled);
        }
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        mPlayer = player;
        // Syncs the play/pause buttons at once; the player passed here must not be null, because
        // the private updatePausePlay() queries it.
        updatePausePlay();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    public void show(int timeout) {
        if (!mShowing) {
            if (mMediaProgressGroup != null) {
                mMediaProgressGroup.setVisibility(View.VISIBLE);
            }
            setProgress();
            mShowing = true;
        }
        updatePausePlay();
        // A SHOW_PROGRESS is sent on every call, even when already shown, so a refresh chain
        // stopped by pause or dragging starts again.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        
        recreateFadeOutTimer(timeout);
    }

    @Override
    public void show() {
        show(mShowTimeOut);
    }

    @Override
    public void updatePausePlay(boolean playing) {
        if (playing) {
            if (mPlayButton != null)
                mPlayButton.setVisibility(View.GONE);
            if (mPauseButton != null)
                mPauseButton.setVisibility(View.VISIBLE);
        } else {
            if (mPlayButton != null)
                mPlayButton.setVisibility(View.VISIBLE);
            if (mPauseButton != null)
                mPauseButton.setVisibility(View.GONE);
            
            // Leaving the playing state also clears any buffering indicator.
            dismissBufferingProgress();
        }
    }

    private void updatePausePlay() {
        updatePausePlay(mPlayer.isPlaying());
    }

    public void setMediaProgressGroup(View progress) {
        mMediaProgressGroup = progress;
    }

    @Override
    public void dismissBufferingProgress() {
        if (mBufferingProgress != null && mBufferingProgress.getVisibility() == View.VISIBLE) {
            mBufferingProgress.setVisibility(View.GONE);
        }
        if (mProgressText != null) {
            mProgressText.setText("");;
        }
    }

    @Override
    public void updateBufferingProgress(int buffering_progress) {
        if (mBufferingProgress != null && mBufferingProgress.getVisibility() != View.VISIBLE) {
            mBufferingProgress.setVisibility(View.VISIBLE);
        }
        // A value of zero or less shows the bar but keeps the earlier text, e.g. 0 does not
        // overwrite "45%".
        if (mProgressText != null && buffering_progress > 0) {
            mProgressText.setText("" + buffering_progress + "%");
        }
    }

    public void setShowingTime(int timeout) {
        mShowTimeOut = timeout;
    }
}
