/*
 * Hosts a single video render view inside a FrameLayout and relays the player's video geometry to
 * it. The render view is either created from the player_render_view XML attribute or supplied
 * later through setRenderView; only the first one is accepted. Size, sample aspect ratio,
 * rotation, padding and layout mode are cached in fields so a render view attached after playback
 * starts receives them all at once. Player callbacks arriving off the main thread are re-posted to
 * the main thread before they touch any view.
 */
package com.renvozo.mtplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.renvozo.mtplayer.AbstractMediaPlayer;
import com.renvozo.mtplayer.IMediaPlayer;
import com.lormeren.video.R;
import com.renvozo.mtplayer.gles.AlphaVideoGLRender;

public class MTPlayerView extends FrameLayout implements IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener {
    public static final int RENDER_CUSTOM           = -1;
    public static final int RENDER_SURFACEVIEW      = 0;
    public static final int RENDER_TEXTUREVIEW      = 1;
    public static final int RENDER_GLSURFACEVIEW    = 2;
    public static final int RENDER_ALPHA_GLSURFACEVIEW    = 3;
    public static final int RENDER_ALPHA_TEXTUREVIEW    = 4;

    private boolean ignoreVideoSAR = false;
    private boolean autoRotate     = true;
    private boolean autoPadding    = true;
    
    private IRenderView renderView;
    private AbstractMediaPlayer player;
    private int layoutMode = 1;
    private int videoDegree;
    private int sarNum;
    private int sarDen;
    private int videoWidthPadding;
    private int videoHeightPadding;

    private int mVideoWidth  = 0;
    private int mVideoHeight = 0;
    
    public MTPlayerView(Context context) {
        super(context);
        init(null);
    }

    public MTPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MTPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            Context context = getContext();
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MTPlayerView);
            // The default -1 matches RENDER_CUSTOM and creates nothing, leaving setRenderView to
            // the caller; other unknown values do the same.
            int renderType = styledAttributes.getInt(R.styleable.MTPlayerView_player_render_view, -1);
            
            IRenderView renderView = null;
            if (renderType == RENDER_GLSURFACEVIEW) {
                renderView = new MediaGLSurfaceView(context);
            } else if (renderType == RENDER_TEXTUREVIEW) {
                renderView = new MediaTextureView(context);
            } else if (renderType == RENDER_SURFACEVIEW) {
                renderView = new MediaSurfaceView(context);
            } else if (renderType == RENDER_ALPHA_GLSURFACEVIEW) {
                renderView = new MediaGLSurfaceView(context, new AlphaVideoGLRender());
            } else if (renderType == RENDER_ALPHA_TEXTUREVIEW) {
                // Note that the alpha TextureView type is backed by MediaGLTextureView, not by
                // MediaTextureView.
                renderView = new MediaGLTextureView(context);
            }
            
            if (renderView != null) {
                setRenderView(renderView);
            }
            styledAttributes.recycle();
        }
    }

    public boolean getIgnoreVideoSAR() {
        return ignoreVideoSAR;
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    public boolean isAutoPadding() {
        return autoPadding;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    @Override
    public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
        // Comparing loopers detects a call from a non-UI thread; the call is then repeated on the
        // main thread through post(), and false is returned at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    onInfo(mp, what, extra);
                }
            });
            return false;
        }
        // Info codes other than the three below are ignored, and false is returned in all cases.
        switch (what) {
            case 4:
                // rotation change
                if (autoRotate) {
                    setVideoRotation(extra);
                }
                break;
            case 10:
                // width padding change
                if (autoPadding) {
                    // Only the side that changed is taken from extra; the other keeps its cached
                    // value, so the two padding events can arrive in either order.
                    setVideoPadding(extra, videoHeightPadding);
                }
                break;
            case 11:
                // height padding change
                if (autoPadding) {
                    setVideoPadding(videoWidthPadding, extra);
                }
                break;
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderView != null) {
            renderView.setWindowSize(w, h);
        }
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sarNum, final int sarDen) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            });
            return;
        }
        
        // The aspect ratio is stored even without a render view, so setRenderView can replay it
        // later.
        this.sarDen = sarDen;
        this.sarNum = sarNum;
        if (renderView != null) {
            renderView.setVideoSize(width, height);
            // A ratio is applied only when both parts are positive, e.g. 0:1 from a stream without
            // ratio data is skipped.
            if (!ignoreVideoSAR && sarNum > 0 && sarDen > 0) {
                renderView.setVideoSampleAspectRatio(sarNum, sarDen);
            }
        }
    }
    
    private void setVideoPadding(int width, int height) {
        // Cached so setRenderView can pass the padding to a render view attached later.
        this.videoWidthPadding = width;
        this.videoHeightPadding = height;
        if (renderView != null) {
            renderView.setVideoPadding(width, height);
        }
    }
    
    private void setVideoRotation(int degree) {
        videoDegree = degree;
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    public void setAutoPadding(boolean autoPadding) {
        this.autoPadding = autoPadding;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setIgnoreVideoSAR(boolean ignoreVideoSAR) {
        this.ignoreVideoSAR = ignoreVideoSAR;
    }

    @Override
    public void setLayoutMode(int mode) {
        // Stored first so a render view set later receives the same mode; no layout mode is
        // applied to this ViewGroup itself.
        layoutMode = mode;
        if (renderView != null) {
            renderView.setLayoutMode(layoutMode);
        }
    }

    public void setMediaPlayer(AbstractMediaPlayer mp) {
        if (mp == player)
            return;
        
        if (player != null) {
            // The old player is detached from both listeners and its surface cleared, so it no
            // longer draws into or reports to this view.
            player.removeOnVideoSizeChangedListener(this);
            player.removeOnInfoListener(this);
            player.setSurface(null);
        }
        
        player = mp;
        if (player != null) {
            player.addOnVideoSizeChangedListener(this);
            player.addOnInfoListener(this);
        }

        if (player instanceof MTVideoPlayer && renderView != null) {
            ((MTVideoPlayer)player).setRenderView(renderView);
        }
        
        if (renderView != null) {
            // Called even when mp is null, which hands null on to the render view.
            renderView.setPlayer(player);
        }
    }

    public void setRenderView(IRenderView renderView) {
        if (this.renderView != null) {
            // A render view can be set only once; later calls are ignored.
            return;
        }
        
        this.renderView = renderView;
        // If the layout has not happened yet the size is zero, and onSizeChanged supplies it
        // later.
        if (getWidth() > 0 && getHeight() > 0) {
            renderView.setWindowSize(getWidth(), getHeight());
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Index 0 places the render view behind any children already in the layout, such as
        // controller overlays.
        addView((View) renderView, 0, lp);
        if (player instanceof MTVideoPlayer) {
            ((MTVideoPlayer)player).setRenderView(renderView);
        }
        
        if (player != null) {
            renderView.setPlayer(player);
        }
        
        if (player != null && player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
            // Replays the player's current size with the cached aspect ratio, since the
            // size-change event may already have fired before this view existed.
            onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight(), sarNum, sarDen);
        }
        
        setVideoRotation(videoDegree);
        
        // Padding is replayed only while auto padding is on, whereas rotation above is always
        // replayed.
        if (autoPadding) {
            setVideoPadding(videoWidthPadding, videoHeightPadding);
        }
        setLayoutMode(layoutMode);
    }
}
