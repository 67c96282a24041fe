/*
 * A BaseRepository subclass built with a null key and 0 that adds no members.
 */
package com.lormeren.video.data.repository;

import com.nordadex.androidx.arch.core.data.repository.BaseRepository;

public final class GenericRepository extends BaseRepository {
    protected GenericRepository() {
        super((String) null, 0);
    }
}
