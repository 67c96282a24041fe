/*
 * Does one of two jobs chosen by kind. Kind 0 builds a metadata log line for a path and its File,
 * and any other kind feeds a touch point array into an eliminate mode's eraser and returns Unit.
 * The two untyped fields are cast according to kind, so the caller must pair them correctly or
 * invoke throws ClassCastException.
 */
package com.lormeren.video.business.save;

import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode;
import com.nordadex.pixcontainer.PECanvasContainer;

import java.io.File;
import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileMetadataAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Serializable second;

    public FileMetadataAction(Object first, Serializable second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = (String) this.first;
                File file = (File) this.second;
                // exists() and length() are read when invoke runs, so the line shows the file as
                // it is at logging time; a missing file reports length=0.
                return "[Metadata] read path=" + str + " exists=" + file.exists() + " length=" + file.length();
            default:
                PEEliminateMode mode = (PEEliminateMode) this.first;
                float[] points = (float[]) this.second;
                PECanvasContainer canvasContainer = mode.getPeEnvironment().getCanvasContainer();
                if (canvasContainer != null) {
                    // Converts the points in place into content coordinates before the eraser sees
                    // them; with no container the raw points go to the eraser unchanged.
                    canvasContainer.mapPointsToContent(points);
                }
                mode.currentEraser.onPointMove(points);
                return Unit.INSTANCE;
        }
    }
}
