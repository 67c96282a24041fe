package app.body;

import java.util.ArrayList;

/**
 * Told which body parts the AR body detection found (app.player.LayoutTask), one BodyInfo a part.
 */
public interface BodyDetectionListener {
    void onBodyPartsDetected(ArrayList<BodyInfo> bodyInfos);
}
