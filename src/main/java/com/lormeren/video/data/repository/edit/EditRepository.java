/*
 * A BaseRepository subclass built with a null key and 0 that adds no members.
 */
package com.lormeren.video.data.repository.edit;

import com.nordadex.androidx.arch.core.data.repository.BaseRepository;

public final class EditRepository extends BaseRepository {
    protected EditRepository() {
        super((String) null, 0);
    }
}
