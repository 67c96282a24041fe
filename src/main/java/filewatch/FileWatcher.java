package filewatch;

import android.os.FileObserver;

import logfile.WatchedFile;

/**
 * Watches the file at {@code path} and tells the {@link WatchedFile}'s listener each time a writer
 * closes it or it is replaced.
 */
public final class FileWatcher extends FileObserver {

    private static final int EVENTS = FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO;

    private final WatchedFile watched;

    @SuppressWarnings("deprecation")
    public FileWatcher(WatchedFile watched, String path) {
        super(path, EVENTS);
        this.watched = watched;
    }

    @Override
    public void onEvent(int event, String path) {
        if ((event & EVENTS) != 0) {
            watched.notifyChanged();
        }
    }
}
