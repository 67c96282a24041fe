/*
 * A BaseRepository subclass built with a null key and 0 that adds no members.
 */
package com.lormeren.video.data.repository.template;

import com.nordadex.androidx.arch.core.data.repository.BaseRepository;

public final class TemplateRepository extends BaseRepository {
    protected TemplateRepository() {
        super((String) null, 0);
    }
}
