/*
 * Static, process-wide holders: one shared linked list and a volatile uploading flag, with no
 * locking of their own.
 */
package app.monitor;

import java.util.LinkedList;

public final class UploadStore {
    public static final LinkedList queue = new LinkedList<>();

    public static final class Marker {

    }

    public static volatile boolean uploading;

}
