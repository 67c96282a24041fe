// Stand-in for the media SDK's player view options (com.renvozo.library.mtmediakit.model; no
// registry serves the SDK): where the player view goes, how it is drawn and how layers snap while
// they are moved, rotated or pushed to the margins. The player reads it in initView and
// applyEditorConfig and drops the attached view on release.
package com.renvozo.library.mtmediakit.model;

import android.view.View;
import android.view.ViewGroup;

import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.mtmvcore.backend.android.AndroidApplicationConfiguration;

public class EditorSession {
    /** The view group the player view is added to; without one the player shows nothing. */
    public ViewGroup container;
    /** The player view while it is attached. */
    public View attachedView;
    public AndroidApplicationConfiguration.GLViewType glViewType = AndroidApplicationConfiguration.GLViewType.GLSurfaceView;
    /** Canvas background, as "#RRGGBB" or "#AARRGGBB". */
    public String backgroundColor = "#000000";

    public int moveAdsorbX;
    public int moveAdsorbY;
    public MTMVConfig.MTLayerAdsorbDatumLine[] datumLines = new MTMVConfig.MTLayerAdsorbDatumLine[0];
    public boolean rotateAdsorbEnabled;
    public int rotateAdsorbThreshold;
    public int rotateAdsorbAngle;
    public float[] datumAngles = new float[0];
    public boolean marginAdsorbEnabled;
    public int marginAdsorbThreshold;
    public int marginAdsorbGap;
    public MTMVConfig.MTLayerAdsorbDatumLine[] marginDatumLines = new MTMVConfig.MTLayerAdsorbDatumLine[0];
    /** Whether layers take touches on the player view. */
    public boolean layerTouchEnabled;
    public String[] touchEventFlags;
}
