/*
 * Wraps a new, empty list per instance; GidStateHolder gives each cached-record task its own.
 */
package app.monitor;

import java.util.ArrayList;

public final class UploadQueue {
    public final ArrayList items;

    public UploadQueue() {
        items = new ArrayList();
    }
}
