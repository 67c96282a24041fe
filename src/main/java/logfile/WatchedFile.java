package logfile;

import android.os.FileObserver;

import java.io.File;

/**
 * A storage or log file of the analytics SDK, with the observer that watches it for writes from
 * another process and the listener told about them.
 */
public final class WatchedFile {

    /** Told when another process has written the file. */
    public interface FileChangeListener {
        void onFileChanged(WatchedFile file);
    }

    /** The file itself, {@code name} inside {@code dir}. */
    public final File file;

    /** Who hears about changes; null until a reader registers. */
    public volatile FileChangeListener listener;

    /** The observer attached to the file, if any; a file gets at most one. */
    public volatile FileObserver observer;

    public WatchedFile(File dir, String name) {
        this.file = new File(dir, name);
    }

    /** Passes a change on to {@link #listener}, if there is one. */
    public void notifyChanged() {
        FileChangeListener l = listener;
        if (l != null) {
            l.onFileChanged(this);
        }
    }

    @Override
    public String toString() {
        return file.getAbsolutePath();
    }
}
