/*
 * Holds the inputs for setting up an editor: context, session, user data, raw clip, track, group
 * and effect lists, canvas model, frame count and scale.
 */
package app.aldatro;

import android.content.Context;

import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.library.mtmediakit.model.EditorSession;

import java.util.ArrayList;

public final class EditorConfig {
    public Context context;
    public EditorSession modelConfig;
    public Object userData;

    public ArrayList clips;
    public ArrayList tracks;
    public ArrayList groups;
    public ArrayList effects;

    public CanvasSize mediaModel;
    public int frameCount;
    public float scale;
}
