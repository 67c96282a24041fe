/*
 * Grabs the player's current frame as a bitmap and hands it, with the play position, to a
 * BitmapReadyListener. The run stops the progress task and pauses playback, reads the position,
 * and sizes the output from the requested size or from the canvas model. It then copies 4-byte
 * pixels from the player into an ARGB_8888 bitmap. A disposed player, or an unusable size, gives
 * the listener a null bitmap.
 */
package app.player;

import android.graphics.Bitmap;

import app.analytics.Logger2;
import task.PlaybackCompletionHandler;
import com.renvozo.library.mtmediakit.model.CanvasSize;
import media.listeners.BitmapReadyListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SnapshotTask implements Runnable {
    public final BitmapReadyListener listener;
    public final MediaKitPlayer player;
    public final int outputHeight;
    public final int outputWidth;

    public SnapshotTask(MediaKitPlayer player, BitmapReadyListener listener, int outputWidth, int outputHeight) {
        this.player = player;
        this.listener = listener;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    @Override
    public final void run() {
        // The progress task is switched off and playback paused before the position is read, so
        // the reported position belongs to the grabbed frame.
        PlaybackCompletionHandler progressTask = player.progressTask;
        if (progressTask != null) {
            progressTask.setActive(false);
        }

        player.getPlayer().pause();

        long currentPosition = player.getPlayer().getCurrentPosition();
        // A disposed player still answers the listener, with the position and a null bitmap.
        if (player.isDisposed()) {
            this.listener.onBitmapReady(currentPosition, (Bitmap) null);
        } else {
            CanvasSize size = player.getEditor().mediaModel;
            int width = this.outputWidth;
            int height = this.outputHeight;
            // fall back to the canvas size only when neither dimension is given
            if (width <= 0 && height <= 0) {
                width = size.b;
                height = size.c;
                // The model's values are used only when both are positive; otherwise the listener
                // gets null.
                if (width <= 0 || height <= 0) {
                    Logger2.error("MTMediaKitPlayer", "outputSize is not valid, outputWidth:" + width + ", outputHeight:" + height);
                    this.listener.onBitmapReady(currentPosition, (Bitmap) null);
                    return;
                }
            }
            // round both dimensions up to even values
            if (width % 2 != 0) {
                // Example: 101 by 75 becomes 102 by 76.
                width += 1;
            }

            if (height % 2 != 0) {
                height += 1;
            }

            // Four bytes per pixel, so 102 by 76 takes 31008 bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            player.getPlayer().getCurrentFrame(byteBuffer, width, height, 4);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Rewinding puts the position back at 0, so copyPixelsFromBuffer reads from the first
            // byte.
            byteBuffer.rewind();
            bitmap.copyPixelsFromBuffer(byteBuffer);
            byteBuffer.clear();
            this.listener.onBitmapReady(currentPosition, bitmap);
        }
    }
}
