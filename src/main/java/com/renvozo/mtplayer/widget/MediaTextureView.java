/*
 * Shows a media player's video in a TextureView and sizes, clips, rotates and mirrors it. When the
 * view's SurfaceTexture becomes available, a Surface wrapping it is created on demand, cached in a
 * map shared by every instance, and handed to the player. On destruction the player is asked
 * whether that Surface may be released before the cache entry is dropped. Setters for video size,
 * sample aspect ratio, window size, rotation, flips, clip region and layout mode store their value
 * and rerun relayout. relayout asks VideoLayoutHelper for a target size, updates the layout
 * params, applies a clip transform and then sets the view's rotation and mirror scales.
 */
package com.renvozo.mtplayer.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.renvozo.mtplayer.IMediaPlayer;
import com.renvozo.mtplayer.utils.DebugLog;
import com.renvozo.mtplayer.utils.VideoLayoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MediaTextureView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener
{
    private static final String TAG = "MediaTextureView";

    protected IMediaPlayer mPlayer;
    /**
     * Static and weakly keyed by texture, so one Surface per texture is reused across calls and
     * instances; an entry disappears when its texture is no longer strongly reachable or when
     * removeSurface drops it.
     */
    private static WeakHashMap<SurfaceTexture, Surface> weakSurfaceMap = new WeakHashMap<SurfaceTexture, Surface>();
    /**
     * Holds the player's last onSurfaceTextureDestroying answer and persists between calls, so
     * when no player is set the previous answer decides whether the Surface is released.
     */
    private boolean canIDestroySurface = true;

    protected int mVideoWidth = 0;
    protected int mVideoHeight = 0;
    protected int mVideoSarNum = 0;
    protected int mVideoSarDen = 0;
    private int mLayoutMode = 1;

    /**
     * Stays -1 until setWindowSize supplies the window dimensions, and is passed unchanged to
     * VideoLayoutHelper.
     */
    private int mWindowWidth = -1;
    private int mWindowHeight = -1;
    private float mRatio = 1.0f;

    protected int mRotationDegree = 0;
    protected boolean mHorizontallyFlip = false;
    protected boolean mVerticallyFlip = false;
    protected int mWidthPadding = 0;
    protected int mHeightPadding = 0;
    /**
     * Shared by setVideoPadding and the clip path of relayout, each of which overwrites or resets
     * it before use.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Clip region as fractions of the video frame, multiplied by pixel sizes in relayout; an empty
     * rect means no clip.
     */
    private RectF mClipRectF = new RectF();

    /**
     * Created on the first add; null and empty both mean there is nothing to forward to.
     */
    private List<SurfaceTextureListener> mSurfaceTextureListeners = null;

    public MediaTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MediaTextureView(Context context)
    {
        super(context);
        init();
    }

    /**
     * hasSurface passes false, so checking for a Surface never allocates one; only binding creates
     * and caches it.
     */
    private static Surface getSurface(SurfaceTexture surfaceTexture, boolean create_ifnotexist)
    {
        if (surfaceTexture == null)
        {
            return null;
        }

        Surface surface = weakSurfaceMap.get(surfaceTexture);
        if (surface == null && create_ifnotexist)
        {
            surface = new Surface(surfaceTexture);
            weakSurfaceMap.put(surfaceTexture, surface);
        }

        return surface;
    }

    public SurfaceTexture getPlayerSurfaceTexture()
    {
        return getSurfaceTexture();
    }

    /**
     * Registers this view as its own texture listener, so the callbacks below drive binding and
     * release.
     */
    @SuppressWarnings("deprecation")
    private void init()
    {
        setSurfaceTextureListener(this);
    }

    /**
     * Only drops the cache entry; callers must release the returned Surface themselves.
     */
    private static Surface removeSurface(SurfaceTexture surfaceTexture)
    {
        return weakSurfaceMap.remove(surfaceTexture);
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice, and each remove takes out
     * one occurrence.
     */
    public void addSurfaceTextureListener(SurfaceTextureListener listener)
    {
        if (mSurfaceTextureListeners == null)
        {
            mSurfaceTextureListeners = new ArrayList<>();
        }

        mSurfaceTextureListeners.add(listener);
    }

    public void removeSurfaceTextureListener(SurfaceTextureListener listener)
    {
        if (mSurfaceTextureListeners == null)
        {
            return;
        }

        mSurfaceTextureListeners.remove(listener);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        DebugLog.d(TAG, "----------onSurfaceTextureAvailable " + surface);
        // Binding runs before the listeners are told, so when a player is set it has already been
        // given the Surface by the time they hear of the texture.
        bindToMediaPlayer();

        if (mSurfaceTextureListeners == null || mSurfaceTextureListeners.isEmpty())
        {
            return;
        }

        for (int i = 0; i < mSurfaceTextureListeners.size(); i++)
        {
            mSurfaceTextureListeners.get(i).onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        if (mSurfaceTextureListeners == null || mSurfaceTextureListeners.isEmpty())
        {
            return;
        }

        for (int i = 0; i < mSurfaceTextureListeners.size(); i++)
        {
            mSurfaceTextureListeners.get(i).onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        DebugLog.d(TAG, "----------onSurfaceTextureDestroyed");
        if (mPlayer != null) {
            // The player decides whether the Surface may go; only then is it detached from the
            // player and released.
            canIDestroySurface = mPlayer.onSurfaceTextureDestroying(surface);
            if (canIDestroySurface) {
                mPlayer.setSurface(null);
            }
        }

        if (canIDestroySurface) {
            Surface sur = removeSurface(surface);
            if (sur != null) {
                sur.release();
            }
        }
        if (mSurfaceTextureListeners != null && !mSurfaceTextureListeners.isEmpty())
        {
            for (int i = 0; i < mSurfaceTextureListeners.size(); i++)
            {
                mSurfaceTextureListeners.get(i).onSurfaceTextureDestroyed(surface);
            }
        }
        // Per TextureView's contract, true lets the view release the SurfaceTexture and false
        // keeps it alive.
        return canIDestroySurface;
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        if (mSurfaceTextureListeners == null || mSurfaceTextureListeners.isEmpty())
        {
            return;
        }

        for (int i = 0; i < mSurfaceTextureListeners.size(); i++)
        {
            mSurfaceTextureListeners.get(i).onSurfaceTextureUpdated(surface);
        }
    }

    @Override
    public boolean hasSurface()
    {
        // True only when a Surface was already created for the current texture; with no texture it
        // is false.
        return getSurface(getPlayerSurfaceTexture(), false) != null;
    }

    @Override
    public int getRenderViewType()
    {
        return 1;
    }

    @Override
    public void releaseDisplay() {
        // Follows the same steps as onSurfaceTextureDestroyed for the current texture, but also
        // drops the player, so later texture callbacks bind nothing until setPlayer runs again.
        SurfaceTexture texture  = getPlayerSurfaceTexture();
        if (mPlayer != null) {
            canIDestroySurface = mPlayer.onSurfaceTextureDestroying(texture);
            if (canIDestroySurface) {
                mPlayer.setSurface(null);
            }
        }
        mPlayer = null;
        if (canIDestroySurface) {
            Surface sur = removeSurface(texture);
            if (sur != null) {
                sur.release();
            }
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight)
    {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        relayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen)
    {
        mVideoSarNum = videoSarNum;
        mVideoSarDen = videoSarDen;
        relayout();
    }

    @Override
    public void setWindowSize(int w, int h)
    {
        mWindowWidth = w;
        mWindowHeight = h;
        relayout();
    }

    /**
     * Needs both a texture and a player, so whichever of onSurfaceTextureAvailable or setPlayer
     * happens second does the binding.
     */
    public void bindToMediaPlayer() {
        SurfaceTexture texture = getPlayerSurfaceTexture();
        if (texture != null && mPlayer != null) {
            mPlayer.setSurface(getSurface(texture, true));
        }
    }

    @Override
    public void setVideoRotation(int degree)
    {
        mRotationDegree = degree;
        relayout();
    }

    public void clipVideo(RectF rect) {
        mClipRectF.set(rect);
        relayout();
    }

    @Override
    public void setVideoFlip(boolean horizontally, boolean vertically)
    {
        mHorizontallyFlip = horizontally;
        mVerticallyFlip = vertically;
        relayout();
    }

    @Override
    public void setVideoPadding(int widthPadding, int heightPadding)
    {
        mWidthPadding = widthPadding;
        mHeightPadding = heightPadding;
        // A zero dimension would divide by zero, so no transform is set until the video size is
        // known.
        if (mVideoWidth == 0 || mVideoHeight == 0)
        {
            return;
        }
        // Each axis scales by (padding + 1) / video size + 1; padding 0 on a 1920-wide video gives
        // 1/1920 + 1, about 1.0005.
        mMatrix.setScale(((float)mWidthPadding + 1) / mVideoWidth + 1, ((float)mHeightPadding + 1) / mVideoHeight + 1);
        setTransform(mMatrix);
    }

    @Override
    public void setLayoutMode(int layoutMode)
    {
        mLayoutMode = layoutMode;
        relayout();
    }

    @Override
    public void setPlayer(IMediaPlayer player)
    {
        // Setting the same player again is ignored, which avoids a repeated setSurface call.
        if (mPlayer == player)
        {
            return;
        }
        mPlayer = player;
        // With no texture yet, binding is left to onSurfaceTextureAvailable.
        if (player != null && getPlayerSurfaceTexture() != null)
        {
            bindToMediaPlayer();
        }
        invalidate();
        requestLayout();
    }

    private void relayout() {
        // Until setVideoSize gives positive dimensions, the other setters only store their values.
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }

        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        // With a clip, the view is sized for the clipped part, e.g. a 1920x1080 video clipped to
        // half its width is laid out as 960x1080.
        if (!mClipRectF.isEmpty()) {
            videoWidth = (int) (videoWidth * mClipRectF.width());
            videoHeight = (int) (videoHeight * mClipRectF.height());
        }

        int[] size = VideoLayoutHelper.getVideoLayoutSize(getContext(), mLayoutMode, mWindowWidth, mWindowHeight,
                videoWidth, videoHeight, mVideoSarNum, mVideoSarDen, mRotationDegree);
        // A null size leaves layout, transform and rotation as they were.
        if (size == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && (size[0] != layoutParams.width || size[1] != layoutParams.height)) {
            // At 90 or 270 degrees the bounds are given swapped, so after the view rotation at the
            // end they cover size[0] by size[1] on screen.
            if (mRotationDegree == 90 || mRotationDegree == 270) {
                layoutParams.width = size[1];
                layoutParams.height = size[0];
            } else {
                layoutParams.width = size[0];
                layoutParams.height = size[1];
            }
            setLayoutParams(layoutParams);
        }

        // Scale and shift the full-size video so that only the clipped region fills the view
        if (!mClipRectF.isEmpty()) {
            // size1 is the layout size of the whole, unclipped video, while size is that of the
            // clipped part.
            int[] size1 = VideoLayoutHelper.getVideoLayoutSize(getContext(), mLayoutMode, mWindowWidth, mWindowHeight,
                    mVideoWidth, mVideoHeight, mVideoSarNum, mVideoSarDen, mRotationDegree);
            if (size1 == null) {
                return;
            }

            // mapRect writes the rotated rect into a copy of mClipRectF, turning it about the centre
            // (0.5, 0.5) of unit space.
            RectF clip = new RectF(mClipRectF);
            if (mRotationDegree != 0) {
                mMatrix.reset();
                // At 90 degrees the turn is 270, so the left half (0, 0, 0.5, 1) becomes the
                // bottom half (0, 0.5, 1, 1).
                mMatrix.postRotate(360 - mRotationDegree, 0.5f, 0.5f);
                mMatrix.mapRect(clip);
            }

            // Both sizes are swapped into the view's unrotated frame for the transform and swapped
            // back below, so the ratio passed to setRotation keeps the original order.
            if (mRotationDegree == 90 || mRotationDegree == 270) {
                int tmp = size1[0];
                size1[0] = size1[1];
                size1[1] = tmp;

                tmp = size[0];
                size[0] = size[1];
                size[1] = tmp;
            }

            mMatrix.reset();

            // Trace with no rotation, both sizes 1000x500 and clip (0.25, 0.25, 0.75, 0.75): rect
            // is (250, 125, 750, 375), a scale of 2 on each axis maps it to (500, 250, 1500, 750),
            // the second scale is 1, and translating by (-500, -250) places the clip at (0, 0,
            // 1000, 500), filling the view.
            RectF rect = new RectF(clip.left * size1[0], clip.top * size1[1],
                    clip.right * size1[0], clip.bottom * size1[1]);

            mMatrix.postScale(size[0] * 1.0f / rect.width(), size[1] * 1.0f / rect.height());
            // rect is mapped before the second scale, so the translation uses its corner after the
            // first scale only.
            mMatrix.mapRect(rect);
            mMatrix.postScale(size1[0] * 1.0f / size[0], size1[1] * 1.0f / size[1]);
            mMatrix.postTranslate(-rect.left, -rect.top);
            setTransform(mMatrix);

            if (mRotationDegree == 90 || mRotationDegree == 270) {
                int tmp = size1[0];
                size1[0] = size1[1];
                size1[1] = tmp;

                tmp = size[0];
                size[0] = size[1];
                size[1] = tmp;
            }
        }

        // The ratio is width over height of the laid-out size.
        setRotation(mRotationDegree, size[0] * 1.0f / size[1]);
    }

    private void setRotation(int degree, float ratio)
    {
        // A zero width or height makes the ratio 0 or infinite, and then no rotation or flip is
        // applied.
        if (ratio == 0 || ratio == Float.POSITIVE_INFINITY || ratio == Float.NEGATIVE_INFINITY)
        {
            DebugLog.w(TAG, "setRotation, invalid ration: " + ratio);
            return;
        }

        // At 90 or 270 degrees the view's axes are turned, so a horizontal flip of the picture
        // becomes a Y scale on the view and a vertical flip an X scale.
        if (Math.abs(degree) == 90 || Math.abs(degree) == 270)
        {
            if (mHorizontallyFlip)
            {
                setScaleY(-1);
            } else {
                setScaleY(1);
            }
            if (mVerticallyFlip) {
                setScaleX(-1);
            } else {
                setScaleX(1);
            }
        } else {
            if (mHorizontallyFlip)
            {
                setScaleX(-1);
            } else {
                setScaleX(1);
            }
            if (mVerticallyFlip) {
                setScaleY(-1);
            } else {
                setScaleY(1);
            }
        }
        // This is View.setRotation, which turns the whole view rather than the texture transform.
        setRotation(degree);
    }

}
