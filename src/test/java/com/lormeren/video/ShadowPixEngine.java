package com.lormeren.video;

import com.nordadex.pixrendercore.node.PEBrushModel;
import com.nordadex.pixrendercore.node.PEFrame;
import com.nordadex.pixrendercore.node.PEGestureDeliver;
import com.nordadex.pixrendercore.node.PEMaskModel;
import com.nordadex.pixrendercore.node.PEPipeline;
import com.nordadex.pixrendercore.node.PERenderImage;
import com.nordadex.pixrendercore.params.PEBaseParams;
import com.nordadex.pixrendercore.params.PEBrushParams;
import com.nordadex.pixrendercore.params.PEOverlayMaskParams;
import com.nordadex.pixrendercore.params.PESegmentParams;
import com.nordadex.pixrendercore.tools.PEImageConvertUtils;
import com.nordadex.pixrendercore.tools.PEUtils;
import com.renvozo.visualfunctions.VFCBaseImage;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the picture engine's native half (PixRenderCore, com.nordadex.pixrendercore), whose library
 * exists for Android ABIs only. It draws nothing. A picture loaded into a frame is held as it is and is the frame's
 * image and origin image, so processing and export hand back the current picture unchanged (a frame answers its own
 * handle for its pipeline and images). A params object added to a frame is attached to it; the strokes of its gesture
 * deliverer (whose handle, like its brush and mask models', is the params' own) mark the circles of the brush size that
 * they pass over in the params' mask, kept at the picture's size, each stroke one undo step (a brush's reset clears its
 * mask; an effect pushed with a mask marks that mask's area, one undo step); a segment params' mask is
 * reset to the opaque area (alpha) of the picture it is given. The image converter changes an image's channel count;
 * a mask's alpha turns to grey.
 * Pixels are read as the host's bitmaps write them, an ARGB int each. Only the native calls that the photo eraser, the
 * cutout, the AI background and AI replace make are here; each shadow below stands for the class it implements.
 */
public class ShadowPixEngine {
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    private static long add(Object object) {
        long handle = LAST_HANDLE.incrementAndGet();
        OBJECTS.put(handle, object);
        return handle;
    }

    private static <T> T find(long handle, Class<T> type) {
        Object object = OBJECTS.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /** A picture as the engine holds it: its size, channel count and bytes, row after row. */
    static final class Picture {
        final int width, height, channel;
        final byte[] data;

        Picture(int width, int height, int channel, byte[] data) {
            this.width = width;
            this.height = height;
            this.channel = channel;
            this.data = data;
        }

        static Picture of(VFCBaseImage image) {
            if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) return null;
            return new Picture(image.getWidth(), image.getHeight(), image.getChannel(), image.getDataPtr().clone());
        }

        /** A new image holding these pixels in [channels] channels. */
        VFCBaseImage toImage(int channels) {
            byte[] out = new byte[width * height * channels];
            if (channels == channel) System.arraycopy(data, 0, out, 0, out.length);
            else for (int i = 0; i < width * height; i++) {
                int value = alpha(i);
                if (channels == 1) out[i] = (byte) value;
                else { out[i * 4] = (byte) 0xff; out[i * 4 + 1] = out[i * 4 + 2] = out[i * 4 + 3] = (byte) value; }
            }
            VFCBaseImage image = new VFCBaseImage();
            image.setWidth(width);
            image.setHeight(height);
            image.setChannel(channels);
            image.setStride(width * channels);
            image.setDataPtr(out);
            return image;
        }

        /** The opacity of pixel [i]: a one-channel picture's value, else its ARGB int's alpha. */
        int alpha(int i) {
            return (channel == 1 ? data[i] : data[i * channel]) & 0xff;
        }

        /** The index of the pixel under ([x], [y]) of a [toWidth]x[toHeight] grid laid over this picture. */
        int under(int x, int y, int toWidth, int toHeight) {
            return y * height / toHeight * width + x * width / toWidth;
        }
    }

    /** A frame: the picture it holds. */
    static final class Frame {
        volatile Picture picture;
    }

    /** A params object: the frame it is attached to, its brush and its mask with the strokes' undo and redo steps. */
    static final class Params {
        volatile Frame frame;
        float paintSize = 1f, eraserSize = 1f, viewScale = 1f;
        boolean erase;
        byte[] mask;
        int maskWidth, maskHeight;
        byte[] beforeStroke;
        float lastX, lastY;
        final Deque<byte[]> undo = new ArrayDeque<>();
        final Deque<byte[]> redo = new ArrayDeque<>();

        synchronized void attach(Frame to) {
            frame = to;
            Picture picture = to == null ? null : to.picture;
            if (picture != null && (mask == null || maskWidth != picture.width || maskHeight != picture.height)) {
                maskWidth = picture.width;
                maskHeight = picture.height;
                mask = new byte[maskWidth * maskHeight];
            }
        }

        /** The mask reset to [picture]'s opacity, scaled to the mask's size (the picture's own when none is set yet). */
        synchronized void resetMask(Picture picture) {
            if (picture == null) return;
            if (mask == null) attach(frame);
            if (mask == null) {
                maskWidth = picture.width;
                maskHeight = picture.height;
                mask = new byte[maskWidth * maskHeight];
            }
            for (int y = 0; y < maskHeight; y++) {
                for (int x = 0; x < maskWidth; x++) {
                    mask[y * maskWidth + x] = (byte) picture.alpha(picture.under(x, y, maskWidth, maskHeight));
                }
            }
        }

        synchronized void touchStart(float x, float y) {
            if (mask == null) attach(frame);
            if (mask == null) return;
            beforeStroke = mask.clone();
            lastX = x;
            lastY = y;
            mark(x, y);
        }

        /** Marks the brush's circles from the last point to ([x], [y]), half a radius apart. */
        synchronized void touchMove(float x, float y) {
            if (beforeStroke == null) return;
            float radius = radius();
            int steps = (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / Math.max(1f, radius / 2f));
            for (int i = 1; i <= steps; i++) mark(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
            lastX = x;
            lastY = y;
        }

        synchronized void touchEnd(float x, float y) {
            if (beforeStroke == null) return;
            touchMove(x, y);
            undo.push(beforeStroke);
            redo.clear();
            beforeStroke = null;
        }

        /** Marks the area that [effectMask] covers (its grey above 0, scaled to the mask's size), one undo step. */
        synchronized void push(Picture effectMask) {
            if (mask == null) attach(frame);
            if (mask == null || effectMask == null) return;
            undo.push(mask.clone());
            redo.clear();
            for (int y = 0; y < maskHeight; y++) {
                for (int x = 0; x < maskWidth; x++) {
                    int i = effectMask.under(x, y, maskWidth, maskHeight);
                    if (effectMask.data[effectMask.channel == 1 ? i : i * effectMask.channel + 1] != 0) mask[y * maskWidth + x] = (byte) 0xff;
                }
            }
        }

        synchronized void touchCancel() {
            if (beforeStroke != null) mask = beforeStroke;
            beforeStroke = null;
        }

        synchronized void undo() {
            if (undo.isEmpty()) return;
            redo.push(mask);
            mask = undo.pop();
        }

        synchronized void redo() {
            if (redo.isEmpty()) return;
            undo.push(mask);
            mask = redo.pop();
        }

        private float radius() {
            float size = erase ? eraserSize : paintSize;
            return Math.max(1f, size / (viewScale > 0f ? viewScale : 1f));
        }

        private void mark(float cx, float cy) {
            float radius = radius();
            byte value = (byte) (erase ? 0 : 0xff);
            int top = Math.max(0, (int) (cy - radius)), bottom = Math.min(maskHeight - 1, (int) (cy + radius));
            int left = Math.max(0, (int) (cx - radius)), right = Math.min(maskWidth - 1, (int) (cx + radius));
            for (int y = top; y <= bottom; y++) {
                for (int x = left; x <= right; x++) {
                    if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius) mask[y * maskWidth + x] = value;
                }
            }
        }

        synchronized VFCBaseImage maskImage() {
            if (mask == null) return null;
            return new Picture(maskWidth, maskHeight, 1, mask.clone()).toImage(1);
        }
    }

    @Implements(PEFrame.class)
    public static class ShadowPEFrame {
        @Implementation
        protected long nCreate(long contextInstance) {
            return add(new Frame());
        }

        @Implementation
        protected void nSetupWithVFCBaseImage(long instance, long imageInstance) {
            Frame frame = find(instance, Frame.class);
            if (frame != null) frame.picture = Picture.of(VFCBaseImage.of(imageInstance));
        }

        @Implementation
        protected void nSetupWithFrame(long instance, long otherFrame, boolean isOrigin) {
            Frame frame = find(instance, Frame.class), other = find(otherFrame, Frame.class);
            if (frame != null && other != null) frame.picture = other.picture;
        }

        @Implementation
        protected long nGetImage(long instance) {
            return OBJECTS.containsKey(instance) ? instance : 0L;
        }

        @Implementation
        protected long nGetOriginImage(long instance) {
            return nGetImage(instance);
        }

        @Implementation
        protected long nGetPipeline(long instance) {
            return nGetImage(instance);
        }

        @Implementation
        protected void nSetSingleParams(long instance, long params) {
            Params attached = find(params, Params.class);
            if (attached != null) attached.attach(find(instance, Frame.class));
        }

        @Implementation
        protected void nRelease(long instance) {
            OBJECTS.remove(instance);
        }
    }

    @Implements(PEPipeline.class)
    public static class ShadowPEPipeline {
        @Implementation
        protected void nAddParams(long instance, long paramsInstance, int index) {
            Params params = find(paramsInstance, Params.class);
            if (params != null) params.attach(find(instance, Frame.class));
        }

        @Implementation
        protected void nRemoveParams(long instance, long paramsInstance) {
            Params params = find(paramsInstance, Params.class);
            if (params != null && params.frame == find(instance, Frame.class)) params.frame = null;
        }
    }

    @Implements(PERenderImage.class)
    public static class ShadowPERenderImage {
        /** Fills the image [image] names with the frame's picture. */
        @Implementation
        protected void nGetImage(long instance, long image) {
            Frame frame = find(instance, Frame.class);
            VFCBaseImage target = VFCBaseImage.of(image);
            Picture picture = frame == null ? null : frame.picture;
            if (target == null || picture == null) return;
            target.setWidth(picture.width);
            target.setHeight(picture.height);
            target.setChannel(picture.channel);
            target.setStride(picture.width * picture.channel);
            target.setDataPtr(picture.data.clone());
        }

        @Implementation
        protected int nWidth(long instance) {
            Frame frame = find(instance, Frame.class);
            return frame == null || frame.picture == null ? 0 : frame.picture.width;
        }

        @Implementation
        protected int nHeight(long instance) {
            Frame frame = find(instance, Frame.class);
            return frame == null || frame.picture == null ? 0 : frame.picture.height;
        }
    }

    @Implements(PEBaseParams.class)
    public static class ShadowPEBaseParams {
        @Implementation
        protected boolean nIsAttach(long instance) {
            Params params = find(instance, Params.class);
            return params != null && params.frame != null;
        }

        @Implementation
        protected void nFinalize(long instance) {
            OBJECTS.remove(instance);
        }
    }

    // Each params class declares its own natives, and a shadow's methods are looked up on its own class: the three name
    // the same ones each.
    @Implements(PEOverlayMaskParams.class)
    public static class ShadowPEOverlayMaskParams extends ShadowPEBaseParams {
        @Implementation
        protected long nCreate() {
            return add(new Params());
        }

        @Implementation
        protected long nGetGestureDeliver(long instance) {
            return instance;
        }

        @Implementation
        protected long nGetBrushModel(long instance) {
            return instance;
        }

        @Implementation
        protected long nGetMaskModel(long instance) {
            return instance;
        }

        /** A removal's result pushed with its mask: the mask's area is marked, one undo step; nothing is drawn. */
        @Implementation
        protected void nPushManualEffect(long manager, long image, long mask) {
            Params params = find(manager, Params.class);
            if (params != null) params.push(Picture.of(VFCBaseImage.of(mask)));
        }
    }

    @Implements(PEBrushParams.class)
    public static class ShadowPEBrushParams extends ShadowPEBaseParams {
        @Implementation
        protected long nCreate() {
            return add(new Params());
        }

        @Implementation
        protected long nGetGestureDeliver(long instance) {
            return instance;
        }

        @Implementation
        protected long nGetBrushModel(long instance) {
            return instance;
        }

        @Implementation
        protected long nGetMaskModel(long instance) {
            return instance;
        }

        @Implementation
        protected VFCBaseImage nGetMaskImage(long instance) {
            Params params = find(instance, Params.class);
            return params == null ? null : params.maskImage();
        }

        /** The brush's mask cleared. */
        @Implementation
        protected void nResetStatus(long instance) {
            Params params = find(instance, Params.class);
            if (params != null) synchronized (params) { if (params.mask != null) params.mask = new byte[params.mask.length]; }
        }
    }

    @Implements(PESegmentParams.class)
    public static class ShadowPESegmentParams extends ShadowPEBaseParams {
        @Implementation
        protected long nCreate() {
            return add(new Params());
        }

        @Implementation
        protected long nGetGestureDeliver(long instance) {
            return instance;
        }

        @Implementation
        protected long nGetBrushModel(long instance) {
            return instance;
        }

        @Implementation
        protected long nGetMaskModel(long instance) {
            return instance;
        }

        @Implementation
        protected void nResetMask(long instance, long mask) {
            Params params = find(instance, Params.class);
            if (params != null) params.resetMask(Picture.of(VFCBaseImage.of(mask)));
        }

        /** Modes 0 and 2 add to the selection, 1 and 3 erase from it. */
        @Implementation
        protected void nSetMode(long instance, int value) {
            Params params = find(instance, Params.class);
            if (params != null) params.erase = value % 2 == 1;
        }
    }

    @Implements(PEBrushModel.class)
    public static class ShadowPEBrushModel {
        @Implementation
        protected long nCreate(long instance) {
            return instance;
        }

        @Implementation
        protected void nSetPaintSize(long instance, float radius) {
            Params params = find(instance, Params.class);
            if (params != null) params.paintSize = radius;
        }

        @Implementation
        protected void nSetEraserSize(long instance, float size) {
            Params params = find(instance, Params.class);
            if (params != null) params.eraserSize = size;
        }

        @Implementation
        protected void nSetViewScale(long instance, float scale) {
            Params params = find(instance, Params.class);
            if (params != null) params.viewScale = scale;
        }

        /** Mode 1 erases from the mask, 0 paints it. */
        @Implementation
        protected void nSetBrushMode(long instance, int mode) {
            Params params = find(instance, Params.class);
            if (params != null) params.erase = mode == 1;
        }
    }

    @Implements(PEMaskModel.class)
    public static class ShadowPEMaskModel {
        @Implementation
        protected long nCreate(long instance) {
            return instance;
        }
    }

    @Implements(PEGestureDeliver.class)
    public static class ShadowPEGestureDeliver {
        private static Params params(long instance) {
            Params params = find(instance, Params.class);
            return params == null ? new Params() : params;
        }

        @Implementation
        protected void nTouchStart(long instance, float x, float y) {
            params(instance).touchStart(x, y);
        }

        @Implementation
        protected void nTouchMove(long instance, float x, float y) {
            params(instance).touchMove(x, y);
        }

        @Implementation
        protected void nTouchEnd(long instance, float x, float y) {
            params(instance).touchEnd(x, y);
        }

        @Implementation
        protected void nTouchCancel(long instance) {
            params(instance).touchCancel();
        }

        @Implementation
        protected boolean nCanUndo(long instance) {
            Params params = params(instance);
            synchronized (params) { return !params.undo.isEmpty(); }
        }

        @Implementation
        protected boolean nCanRedo(long instance) {
            Params params = params(instance);
            synchronized (params) { return !params.redo.isEmpty(); }
        }

        @Implementation
        protected void nUndo(long instance) {
            params(instance).undo();
        }

        @Implementation
        protected void nRedo(long instance) {
            params(instance).redo();
        }

        @Implementation
        protected void nClearStack(long instance) {
            Params params = params(instance);
            synchronized (params) {
                params.undo.clear();
                params.redo.clear();
            }
        }
    }

    @Implements(PEImageConvertUtils.class)
    public static class ShadowPEImageConvertUtils {
        /** The image in [channelTarget] channels (a one-channel value spread to grey, a picture's alpha taken as its value). */
        @Implementation
        protected VFCBaseImage nVfcBaseImageFromVFCBaseImage(long imageInstance, int channelMode, int channelTarget, int binaryThreshold) {
            Picture picture = Picture.of(VFCBaseImage.of(imageInstance));
            return picture == null ? null : picture.toImage(channelTarget);
        }
    }

    @Implements(PEUtils.class)
    public static class ShadowPEUtils {
        /** A grey mask of [alphaMask]'s opacity: each pixel's alpha as its grey value, opaque. */
        @Implementation
        protected Bitmap nProcessMaskAlphaToGray(Bitmap alphaMask, int width, int height) {
            int[] pixels = new int[width * height];
            alphaMask.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int alpha = pixels[i] >>> 24;
                pixels[i] = 0xff000000 | alpha << 16 | alpha << 8 | alpha;
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
