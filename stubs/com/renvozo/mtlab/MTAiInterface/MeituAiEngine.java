// Stand-in for the native AI engine SDK (com.renvozo.mtlab.MTAiInterface, native models that no
// registry serves). The face module hands on to the platform's android.media.FaceDetector; the
// other modules of the SDK are not rebuilt.
package com.renvozo.mtlab.MTAiInterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineResult;

import java.util.HashMap;
import java.util.Map;

public class MeituAiEngine {
    /** The module kind of the face detector in registerModule. */
    public static final int MTAI_FACE = 0;
    private static final int MAX_FACES = 10;

    private final Context context;
    private final int mode;
    private final Map<Integer, MTAiEngineOption> modules = new HashMap<>();
    private String modelDirectory;

    public MeituAiEngine(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setModelDirectory(String modelDirectory) {
        this.modelDirectory = modelDirectory;
    }

    /** Returns 0 on success, as the SDK does. */
    public int registerModule(int module, MTAiEngineOption option) {
        modules.put(module, option);
        return 0;
    }

    public MTAiEngineResult run(MTAiEngineFrame frame, MTAiEngineEnableOption enableOption) {
        MTAiEngineResult result = new MTAiEngineResult();
        if (frame == null || frame.colorImage == null || enableOption == null || enableOption.faceOption == null
                || !(modules.get(MTAI_FACE) instanceof MTFaceOption)) {
            return result;
        }
        Bitmap bitmap = frame.colorImage.getBitmap();
        if (bitmap == null) {
            return result;
        }
        result.faceResult = new MTFaceResult(detectFaces(bitmap));
        bitmap.recycle();
        return result;
    }

    /** The platform detector wants RGB_565 pixels and an even width. */
    private static MTFace[] detectFaces(Bitmap source) {
        int width = source.getWidth() & ~1;
        int height = source.getHeight();
        if (width <= 0 || height <= 0) {
            return new MTFace[0];
        }
        Bitmap rgb565 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb565).drawBitmap(source, 0f, 0f, null);
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(width, height, MAX_FACES).findFaces(rgb565, found);
        rgb565.recycle();
        MTFace[] faces = new MTFace[count];
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            found[i].getMidPoint(mid);
            float half = found[i].eyesDistance();
            faces[i] = new MTFace(new RectF(mid.x - half, mid.y - half, mid.x + half, mid.y + half));
        }
        return faces;
    }
}
