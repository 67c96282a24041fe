/*
 * Fields every editor context carries; AldaTro checks editorHelper before its lookups and
 * getTimeline run.
 */
package app.aldatro;

import app.player.MediaKitPlayer;

import android.app.Application;

import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;

/**
 * 编辑器共用的上下文对象
 */
public abstract class BaseEditorContext {
    public Application application;
    public MediaKitPlayer player;
    public MTMVCoreApplication mvCoreApplication;
    public CanvasSize mediaModel;
    public MTEditHelper editorHelper;
}
