package com.renvozo.library.analytics.base.storage;

import logfile.WatchedFile;

/**
 * The main process's writable store: its own file, mirrored into the shared file when there is
 * one. On start, keys only the shared file holds are taken over.
 */
class MainProcessStorage extends JsonStorage {

    private final WatchedFile sharedFile;

    MainProcessStorage(WatchedFile dataFile, WatchedFile sharedFile) {
        super(dataFile);
        this.sharedFile = sharedFile;
    }

    @Override
    public synchronized void reload() {
        super.reload();
        if (sharedFile != null && sharedFile.file.exists()) {
            JsonStorage shared = new JsonStorage(sharedFile);
            shared.reload();
            overlay(shared, false, false);
        }
    }

    @Override
    protected void onChanged() {
        super.onChanged();
        if (sharedFile != null) {
            write(sharedFile, data);
        }
    }
}
