/*
 * Abstract base for playlists that hold a base URL, a tag list and an independent-segments flag.
 * Tags are exposed through an unmodifiable view, so they can't be changed through this field,
 * though the list passed in still backs that view.
 */
package media.hls;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.offline.FilterableManifest;

/**
 * Immutable playlist data.
 * */
public abstract class BasePlaylist implements FilterableManifest<BasePlaylist> {
    /** Base uri. */
    public final String baseUrl;

    /** Tags. */
    public final List<String> tags;

    public final boolean hasIndependentSegments;

    public BasePlaylist(boolean hasIndependentSegments, List tags, String baseUrl) {
        this.baseUrl = baseUrl;
        this.tags = Collections.unmodifiableList(tags);
        this.hasIndependentSegments = hasIndependentSegments;
    }
}
