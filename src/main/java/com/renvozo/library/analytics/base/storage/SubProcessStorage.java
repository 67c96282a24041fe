/*
 * Serves a JSON-backed file as a read-only store for processes other than the main one: it watches
 * its file and reloads when it changes, and all four put overloads discard the value and return
 * this.
 */
package com.renvozo.library.analytics.base.storage;

import com.renvozo.library.analytics.base.logging.BaseLog;

import filewatch.FileWatcher;
import logfile.WatchedFile;

class SubProcessStorage extends JsonStorage implements WatchedFile.FileChangeListener {

    public SubProcessStorage(WatchedFile f) {
        super(f);
        // Watch the backing file so writes from the main process get reloaded here
        WatchedFile watched = this.watchedFile;
        // A WatchedFile that already has an observer is left as it is, and this instance is not
        // registered as its listener.
        if (watched.observer != null) {
            return;
        }
        watched.listener = this;
        FileWatcher watcher = new FileWatcher(watched, watched.file.getAbsolutePath());
        watcher.startWatching();
        watched.observer = watcher;
    }

    @Override
    public void onFileChanged(WatchedFile file) {
        BaseLog.i("SubProcessStorage", "Start reload on file changed:" + file.file.getAbsolutePath());
        reload();
    }

    /**
     * Writes are dropped in this process, so only main-process writes reach the file.
     */
    @Override
    public Storage put(String key, String value) {
        return this;
    }

    @Override
    public Storage put(String key, int value) {
        return this;
    }

    @Override
    public Storage put(String key, long value) {
        return this;
    }

    @Override
    public Storage put(String key, boolean value) {
        return this;
    }

}
