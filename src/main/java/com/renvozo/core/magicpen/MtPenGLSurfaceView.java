/*
 * Hosts a touch-driven drawing surface on OpenGL ES 2.0, with undo, redo, backgrounds, brush and
 * mosaic setup, and export to bitmaps. The constructor builds one MtPenRenderer and takes its
 * NativeGLMagicPen once; every later call reaches the native pen through that pair. Nearly every
 * public method wraps its native call in a Runnable, queues it through the renderer's pen or
 * background queue, and then calls requestRender, because the view redraws only when asked.
 * Touches are flipped to a bottom-left origin and turned into down, move and up strokes. Results
 * come back through the small callback interfaces at the end, which are called from inside the
 * queued work.
 */
package com.renvozo.core.magicpen;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.renvozo.core.magicpen.parser.PEXXmlParser;
import com.renvozo.core.types.NativeBitmap;

import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Description: 这个类就是手绘SDK的View，通过这个View可以得到相应的Renderer
 */
public class MtPenGLSurfaceView extends GLSurfaceView implements IMtPen {
    /* 绘图Renderer */
    private MtPenRenderer mRenderer;

    /* 手绘相关接口 */
    private NativeGLMagicPen mMtNativePen;

    /* 捏合缩放操作Gesture */
    protected ScaleGestureDetector mScaleGestureDetector = null;

    /**
     * Receives touch and drawing notifications; it is kept here and also pushed into the renderer
     * by setCallback, so both sides report to the same listener.
     */
    private IMtPenCallback mListener;

    /**
     * True while exactly one finger is drawing; a second finger turns it off so moves stop feeding
     * strokes until only one finger is left.
     */
    protected boolean mIsSingleMode = false;
    protected boolean mIsProcessing = false;
    protected boolean mIsOperated = false;

    /**
     * Last touch position in view coordinates, with y measured from the top; it is flipped against
     * getHeight() before it reaches the native pen.
     */
    protected float mDrawPointX = 0f;
    protected float mDrawPointY = 0f;

    /**
     * Time of the latest down or pointer change; ACTION_MOVE ignores movement until 80 ms have
     * passed since this value.
     */
    protected long mDownTime = 0;

    public MtPenGLSurfaceView(Context context) {
        super(context);
        initGL(context);
    }

    public MtPenGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGL(context);
    }

    /**
     * Must run before the surface is attached: the client version and the renderer can only be set
     * once, before setRenderer starts the GL thread.
     */
    private void initGL(Context context) {
        setEGLContextClientVersion(2);
        mRenderer = new MtPenRenderer(context, this);
        mMtNativePen = mRenderer.getMtNativePen();
        setRenderer(mRenderer);
        // Frames are drawn only on request, so each method that queues pen work follows with
        // requestRender to get a new frame.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Static accessor so the anonymous Runnables below can reach the pen field through the outer
     * instance.
     */
    public static NativeGLMagicPen getNativePen(MtPenGLSurfaceView mtPenSurfaceView) {
        return mtPenSurfaceView.mMtNativePen;
    }

    /**
     * Becomes true on the first move that actually draws, and no code shown here sets it back to
     * false.
     */
    public boolean getIsOperated() {
        return mIsOperated;
    }

    /**
     * 获得Renderer
     */
    public MtPenRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public boolean isCanRedo() {
        // Queried directly on the calling thread, not through the pen queue like the
        // state-changing calls.
        return mMtNativePen.CanRedo();
    }

    @Override
    public boolean isCanUndo() {
        return mMtNativePen.CanUndo();
    }

    @Override
    public void onFingerDown(final float x, final float y) {
        // The y argument has already been flipped by onTouchEvent; the false flag is passed
        // unchanged to the native pen.
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).OnFingerDown(x, y, false);
            }
        });
        this.requestRender();
    }

    @Override
    public void onFingerMove(final float x, final float y) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).OnFingerMove(x, y, false);
            }
        });
        this.requestRender();
    }

    @Override
    public void onFingerUp(final float x, final float y) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                // Lifting the finger does not send the up position; it renders the result to the
                // view with true and then tells the listener through onCancelScrawlOperate.
                getNativePen(MtPenGLSurfaceView.this).RenderToView(true);
                if (getListener(MtPenGLSurfaceView.this) != null) {
                    getListener(MtPenGLSurfaceView.this).onCancelScrawlOperate();
                }
            }
        });
        this.requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector stays null unless something assigns it; when set, it sees every event
        // before the drawing logic does.
        if (mScaleGestureDetector != null) {
            mScaleGestureDetector.onTouchEvent(event);
        }

        mDrawPointX = event.getX();
        mDrawPointY = event.getY();
        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP are matched for any
        // finger index.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsSingleMode = true;
                invalidate();

                // The y value is flipped so the origin is at the bottom left, as in GL; with a
                // height of 1000 and a touch at y 200, the pen gets y 800.
                onFingerDown(mDrawPointX, this.getHeight() - mDrawPointY);
                mDownTime = System.currentTimeMillis();
                IMtPenCallback callback = getListener(MtPenGLSurfaceView.this);
                if (callback != null) {
                    callback.onTouchBegan();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDownTime = System.currentTimeMillis();
                // A second finger stops drawing; the strokes already drawn stay, but moves are
                // ignored until one finger is left.
                mIsSingleMode = false;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted, so 2 means one finger
                // will remain, and a fresh stroke starts under it.
                if (event.getPointerCount() == 2) {
                    mDownTime = System.currentTimeMillis();
                    invalidate();
                    mIsSingleMode = true;

                    // If pointer 0 was lifted, the remaining finger is pointer 1, so its position
                    // replaces the getX()/getY() values that came from pointer 0.
                    if (event.getActionIndex() == 0) {
                        mDrawPointX = event.getX(1);
                        mDrawPointY = event.getY(1);
                    }

                    onFingerDown(mDrawPointX, this.getHeight() - mDrawPointY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within 80 ms of the last down are dropped, so a brief tap draws nothing:
                // down at 1000 ms and move at 1050 ms is skipped, while a move at 1090 ms draws.
                if (mIsSingleMode && System.currentTimeMillis() - mDownTime > 80) {
                    mIsOperated = true;
                    mIsProcessing = true;
                    onFingerMove(mDrawPointX, this.getHeight() - mDrawPointY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // If no move ever drew, the stroke is treated as cancelled rather than finished;
                // because mIsOperated is not cleared here, this branch is taken only before the
                // first drawn move.
                if (mIsOperated) {
                    mIsProcessing = false;
                    onFingerUp(mDrawPointX, this.getHeight() - mDrawPointY);
                } else {
                    IMtPenCallback cb = getListener(MtPenGLSurfaceView.this);
                    if (cb != null) {
                        cb.onCancelDrawing();
                    }
                }
                invalidate();
                mIsSingleMode = false;
                IMtPenCallback callbackUp = getListener(MtPenGLSurfaceView.this);
                if (callbackUp != null) {
                    callbackUp.onTouchEnd();
                }
                break;
        }
        // Every event is consumed, so parent views never get touches that land on this surface.
        return true;
    }

    public void setCallback(IMtPenCallback listener) {
        mListener = listener;
        // The renderer is created in the constructor, so this check matters only if it was never
        // set up.
        if (mRenderer != null) {
            mRenderer.setCallback(listener);
        }
    }

    /**
     * Static accessor used from inside the queued Runnables, which may run after the listener has
     * changed; they read whatever listener is current at that time.
     */
    public static IMtPenCallback getListener(MtPenGLSurfaceView mtPenSurfaceView) {
        return mtPenSurfaceView.mListener;
    }

    @Override
    public void releaseGL() {
        // destroy runs on the caller's thread, and the render request after it lets the GL side
        // act on the teardown in its next frame.
        if (mRenderer != null) {
            mRenderer.destroy();
            this.requestRender();
        }
    }

    @Override
    public void save2Bitmap(final FinishSave2Bitmap callback) {
        // With no callback, nothing is queued, since the rendered bitmap would have nowhere to go.
        if (callback != null) {
            runOnDrawPen(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = getNativePen(MtPenGLSurfaceView.this).RenderForSave2Bitmap();
                    callback.successfulSave2Bitmap(bitmap);
                }
            });
            this.requestRender();
        }
    }

    @Override
    public void setBackground(final Bitmap bitmap, final FinishSetBitmapBackgroundCallback callback) {
        if (bitmap != null) {
            // The renderer learns the image size at once on the calling thread, while the pixel
            // upload waits in the background queue.
            mRenderer.setImageSize(bitmap.getWidth(), bitmap.getHeight());

            // Background loading uses its own queue instead of the pen queue, and the callback
            // fires only after backGroundInit returns.
            runOnDrawBackground(new Runnable() {
                @Override
                public void run() {
                    getNativePen(MtPenGLSurfaceView.this).backGroundInit(bitmap);
                    if (callback != null) {
                        callback.successfulSetBackground();
                    }
                }
            });

            this.requestRender();
        }
    }

    @Override
    public void setBackground(final NativeBitmap bitmap, final FinishSetNativeBitmapBackgroundCallback callback) {
        if (bitmap != null) {
            mRenderer.setImageSize(bitmap.getWidth(), bitmap.getHeight());

            runOnDrawBackground(new Runnable() {
                @Override
                public void run() {
                    getNativePen(MtPenGLSurfaceView.this).backGroundInit(bitmap);
                    if (callback != null) {
                        callback.successfulSetBackground();
                    }
                }
            });

            this.requestRender();
        }
    }

    /**
     * 设置背景铺底颜色
     * rgba--->0~255
     */
    @Override
    public void setBackgroundColor(final int r, final int g, final int b, final int a) {
        // The renderer takes 0 to 1 floats while the native pen takes raw 0 to 255 values; for
        // example, r = 128 gives the renderer 0.502 and the native pen 128.
        mRenderer.setBackgroundColor(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).SetBackgroundColor(r, g, b, a);
            }
        });
        this.requestRender();
    }

    public void setIsRenderMask(final boolean isRender) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).SetIsRenderMask(isRender);
            }
        });
        this.requestRender();
    }

    /**
     * The array is handed to the native pen as it is, when the queued task runs, not when this
     * method is called.
     */
    public void setCustomImage(final Bitmap[] bitmaps) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).SetCustomImage(bitmaps);
            }
        });
        this.requestRender();
    }

    //*****************************************              使用笔刷            *********************************************

    //颜色
    @Override
    public void setMtPenColor(final int red, final int green, final int blue, final int alpha) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).SetParticleColor(red, green, blue, alpha);
            }
        });

        this.requestRender();
    }

    //笔刷尺寸
    @Override
    public void setMtPenSize(final float size) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                // One size is applied to both the mosaic pen and the magic pen, so changing the
                // size affects whichever kind is active.
                getNativePen(MtPenGLSurfaceView.this).SetMosaicPenSize(size,false);
                getNativePen(MtPenGLSurfaceView.this).SetMagicPenSize(size,false);
            }
        });

        this.requestRender();
    }

    //设置笔刷素材
    @Override
    public void setMagicPen(final String configPath, final boolean isFromAsset, final String materialFolderPath, final FinishSetMtPen callback) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                // Parsing runs inside the queued task, so the file or asset is read at that time,
                // not on the caller's thread.
                PEXXmlParser parser = new PEXXmlParser();

                PEXXmlParser.PEXEntity config = null;
                try {
                    if (isFromAsset) {
                        config = parser.parse(getContext().getAssets().open(configPath));
                    } else {
                        config = parser.parse(new FileInputStream(configPath));
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If parsing throws or returns nothing, the error is logged and the task ends
                // without calling the callback, so a caller waiting on successfulSetMtPen will not
                // hear back.
                if (config == null) {
                    Log.e("RLog", "ERROR: failed to parse file = " + configPath);
                    return;
                }

                final float[] floatBuffer = config.GetFloatBuffer();
                final String particleFilePath;
                final String maskFilePath;
                // A null folder leaves the material and mask names from the config unchanged;
                // otherwise they are joined with a slash, so folder "brushes" and material "p.png"
                // give "brushes/p.png".
                if (materialFolderPath == null) {
                    particleFilePath = config.GetMaterialFileName();
                    maskFilePath = config.GetMaskFileName();
                } else {
                    particleFilePath = materialFolderPath + "/" + config.GetMaterialFileName();
                    maskFilePath = materialFolderPath + "/" + config.GetMaskFileName();
                }
                final int animationNumber = config.GetType();

                getNativePen(MtPenGLSurfaceView.this).MagicPenInit(floatBuffer, particleFilePath, maskFilePath, animationNumber);
                if (callback != null) {
                    callback.successfulSetMtPen();
                }
            }
        });

        this.requestRender();
    }

    @Override
    public void setMagicDoubleColorPen(final String configPath, final boolean isFromAsset, final String materialFolderPath, final FinishSetMtPen callback) {
        // A null config path skips parsing and sends nulls with type -1 to the native pen, and
        // this path still calls the callback.
        if (configPath == null) {
            runOnDrawPen(new Runnable() {
                @Override
                public void run() {
                    getNativePen(MtPenGLSurfaceView.this).MagicColorPenInit(null, null, -1);
                    if (callback != null) {
                        callback.successfulSetMtPen();
                    }
                }
            });
            this.requestRender();
            return;
        }

        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                PEXXmlParser parser = new PEXXmlParser();

                PEXXmlParser.PEXEntity config = null;
                try {
                    if (isFromAsset) {
                        config = parser.parse(getContext().getAssets().open(configPath));
                    } else {
                        config = parser.parse(new FileInputStream(configPath));
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (config == null) {
                    Log.e("RLog", "ERROR: failed to parse file = " + configPath);
                    return;
                }

                final float[] floatBuffer = config.GetFloatBuffer();
                final String particleFilePath;
                // Unlike setMagicPen, only a material file is resolved here; the double-color pen
                // takes no mask path.
                if (materialFolderPath == null) {
                    particleFilePath = config.GetMaterialFileName();
                } else {
                    particleFilePath = materialFolderPath + "/" + config.GetMaterialFileName();
                }
                final int animationNumber = config.GetType();

                getNativePen(MtPenGLSurfaceView.this).MagicColorPenInit(floatBuffer, particleFilePath, animationNumber);
                if (callback != null) {
                    callback.successfulSetMtPen();
                }
            }
        });
        this.requestRender();
    }

    public void setMosaicMaskColor(final int r, final int g, final int b, final int a) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).SetMaskColor(r, g, b, a);
            }
        });
        this.requestRender();
    }

    public void setMosaicMaskType(final int type) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).SetMaskType(type);
            }
        });
        this.requestRender();
    }

    public void setMosaicMaskData(final NativeBitmap bitmap, final setMosaicMaskDataComplete complete) {
        if (bitmap != null){
            runOnDrawPen(new Runnable() {
                @Override
                public void run() {
                    getNativePen(MtPenGLSurfaceView.this).SetMaskData(bitmap);
                    if (complete != null){
                        complete.complete();
                    }
                }
            });
            this.requestRender();
        }
    }

    /**
     * This method queues its work without calling requestRender, and the task checks that the
     * native pen exists before using it.
     */
    public void setMobileLevel(final boolean isHighPerformance) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                if (getNativePen(MtPenGLSurfaceView.this) != null) {
                    getNativePen(MtPenGLSurfaceView.this).setMobileLevel(isHighPerformance);
                }
            }
        });
    }

    /**
     * Work on this queue reaches the native pen through the renderer instead of running on the
     * calling thread; almost every pen setter in this class goes through it.
     */
    public void runOnDrawPen(Runnable runnable) {
        mRenderer.runOnDrawPen(runnable);
    }

    /**
     * A second queue that only the setBackground overloads use.
     */
    public void runOnDrawBackground(Runnable runnable) {
        mRenderer.runOnDrawBackground(runnable);
    }

    /**
     * 设置马赛克笔刷资源到引擎中
     */
    @Override
    public void setMosaicPen(final MosaicType type, final String configPath, final boolean isFromAsset, final String materialPath, final String maskPath,
                             final FinishSetMtPen callback) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                PEXXmlParser parser = new PEXXmlParser();

                PEXXmlParser.PEXEntity config = null;
                try {
                    if (isFromAsset) {
                        config = parser.parse(getContext().getAssets().open(configPath));
                    } else {
                        config = parser.parse(new FileInputStream(configPath));
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (config == null) {
                    Log.e("RLog", "ERROR: failed to parse config file : " + configPath);
                    return;
                }

                final float[] floatBuffer = config.GetFloatBuffer();

                // Material and mask paths are passed as given, with no folder joining; isFromAsset
                // is sent to the native pen as well as being used for the config read, and the
                // mosaic type is passed as its numeric id.
                getNativePen(MtPenGLSurfaceView.this).MosaicPenInit(floatBuffer, materialPath, maskPath, type.type, isFromAsset);
                if (callback != null) {
                    callback.successfulSetMtPen();
                }
            }
        });
        this.requestRender();

    }

    @Override
    public void setScrawlMode(final String imagePath, final NativeGLMagicPen.MosaicScrawlType modeString) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).SetScrawlMode(imagePath, modeString.type);
            }
        });

        this.requestRender();
    }

    @Override
    public void setScrawlMode(final Bitmap bitmap, final NativeGLMagicPen.MosaicScrawlType modeString) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                // The Bitmap overload passes an extra fixed argument of 4 that the path overload
                // does not pass.
                getNativePen(MtPenGLSurfaceView.this).SetScrawlMode(bitmap, modeString.type, 4);
            }
        });

        this.requestRender();
    }

    @Override
    public void save2NativeBitmap(final FinishSave2NativeBitmap callback) {
        if (callback != null) {
            runOnDrawPen(new Runnable() {
                @Override
                public void run() {
                    NativeBitmap finishBitmap = getNativePen(MtPenGLSurfaceView.this).RenderForSave2NativeBitmap();
                    callback.successfulSave2NativeBitmap(finishBitmap);
                }
            });
            this.requestRender();
        }
    }

    @Override
    public void save2RectBitmap(final FinishSave2RectBitmap callback) {
        if (callback != null) {
            runOnDrawPen(new Runnable() {
                @Override
                public void run() {
                    Bitmap finishBitmap;
                    float[] rect;
                    // A fixed-effect result is exported whole, with a rect covering the full
                    // bitmap; for a 640 by 480 result the rect is {0, 0, 640, 480}.
                    if (getNativePen(MtPenGLSurfaceView.this).resultIsFixedEffect()) {
                        finishBitmap = getNativePen(MtPenGLSurfaceView.this).RenderForSave2Bitmap();
                        rect = new float[]{0, 0, finishBitmap.getWidth(), finishBitmap.getHeight()};
                        callback.successfulSave2RectBitmap(finishBitmap, rect);
                    } else {
                        rect = getNativePen(MtPenGLSurfaceView.this).RenderForSave2Rect();
                        // The rect is used only when it has at least four entries and positive
                        // values at indices 2 and 3, the slots that hold the width and height in
                        // the fixed-effect rect above.
                        if (rect != null && rect.length >= 4 && rect[2] > 0 && rect[3] > 0) {
                            finishBitmap = getNativePen(MtPenGLSurfaceView.this).RenderForSave2RectBitmap(rect);
                            callback.successfulSave2RectBitmap(finishBitmap, rect);
                        } else {
                            // When there is no usable region, the callback still fires but gets
                            // null for both bitmap and rect, so callers must handle that case.
                            callback.successfulSave2RectBitmap(null, null);
                        }
                    }
                }
            });
            this.requestRender();
        }
    }

    //*********************************************          Undo Redo         *************************************************************
    //undo
    @Override
    public void undo(final FinishUndo callback) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).Undo();
                if (callback != null) {
                    callback.successfulUndo();
                }
            }
        });
        this.requestRender();
    }

    //redo
    @Override
    public void redo(final FinishRedo callback) {
        runOnDrawPen(new Runnable() {
            @Override
            public void run() {
                getNativePen(MtPenGLSurfaceView.this).Redo();
                if (callback != null) {
                    callback.successfulRedo();
                }
            }
        });
        this.requestRender();
    }

    // 判断Result是否是固定效果
    public boolean resultIsFixedEffect() {
        // With no native pen, this reports a fixed effect, the case that save2RectBitmap exports
        // as a full bitmap.
        if (getNativePen(this) != null) {
            return getNativePen(this).resultIsFixedEffect();
        } else {
            return true;
        }
    }

    /**
     * Each constant carries the numeric id that setMosaicPen passes to MosaicPenInit; the ids are
     * not contiguous, so use the type field, not ordinal().
     */
    public enum MosaicType {
        MOSAIC_VIVA(4),
        MOSAIC_IMAGE(5),
        MOSAIC_ALGORITHM(6),
        MOSAIC_ERASE(7),
        MOSAIC_TRANSPARENT_IMAGE(8),
        MOSAIC_GRAY_COLOR(10);

        public final int type;

        MosaicType(int typeId) {
            this.type = typeId;
        }
    }

    /**
     * This and the interfaces after it each have one method, called from inside the queued task
     * once the matching native call returns, so they run on whatever thread runs that queue and
     * not on the thread that made the request.
     */
    public interface FinishSetNativeBitmapBackgroundCallback {
        public void successfulSetBackground();
    }

    public interface FinishSetBitmapBackgroundCallback {
        public void successfulSetBackground();
    }

    public interface FinishSetMtPen {
        public void successfulSetMtPen();
    }

    public interface FinishRedo {
        public void successfulRedo();
    }

    public interface FinishUndo {
        public void successfulUndo();
    }

    public interface FinishSave2NativeBitmap {
        public void successfulSave2NativeBitmap(NativeBitmap ret);
    }

    /**
     * Receives the result of RenderForSave2Bitmap as it is, with no null check in save2Bitmap.
     */
    public interface FinishSave2Bitmap {
        public void successfulSave2Bitmap(Bitmap ret);
    }

    public interface FinishSave2RectBitmap {
        public void successfulSave2RectBitmap(Bitmap ret, float[] rect);
    }

    public interface setMosaicMaskDataComplete{
        public void complete();
    }
}
