/*
 * Declares project operations keyed by process id; export reports back through a callback given a
 * success flag and a Uri.
 */
package com.lormeren.video.project;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ProjectActions {
    void openProject(String processId);

    void deleteProject(String processId);

    void renameProject(String processId, String name);

    void exportProject(String processId, Function2<? super Boolean, ? super Uri, Unit> onComplete);
}
