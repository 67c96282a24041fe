/*
 * Keeps one SaveData reference for the editing flow and passes the key editing_repo and the number
 * 1 to BaseRepository.
 */
package com.lormeren.video.data.repository;

import com.lormeren.video.business.save.SaveData;
import com.nordadex.androidx.arch.core.data.repository.BaseRepository;

public final class EditingRepository extends BaseRepository {
    /**
     * Starts null until a setter runs; whichever setter ran last decides what both getters return.
     */
    public SaveData saveController;

    public EditingRepository() {
        super("editing_repo", 1);
    }

    /**
     * The same field under the names the save and export screens assign it by.
     */
    public SaveData getSaveData() {
        return saveController;
    }

    public void setSaveData(SaveData saveData) {
        this.saveController = saveData;
    }

    public SaveData getExportedMedia() {
        return saveController;
    }

    public void setExportedMedia(SaveData exportedMedia) {
        this.saveController = exportedMedia;
    }
}
