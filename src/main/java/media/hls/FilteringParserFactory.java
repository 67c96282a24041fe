/*
 * Decorator over another ParserFactory. Each parser it returns comes from the delegate and is
 * wrapped in ExoPlayer's FilteringManifestParser with the stored stream keys, so parsed playlists
 * keep only the listed streams. Both factory methods wrap in the same way. The constructor accepts
 * only a DefaultParserFactory, although the field is typed as the interface.
 */
package media.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.offline.FilteringManifestParser;

public final class FilteringParserFactory implements ParserFactory {
    public final ParserFactory delegate;
    /**
     * The list is stored without a copy and shared by every parser this factory creates.
     */
    public final List<StreamKey> filters;

    public FilteringParserFactory(DefaultParserFactory parserFactory, List<StreamKey> filters) {
        delegate = parserFactory;
        this.filters = filters;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createDefaultParser() {
        return new FilteringManifestParser<>(delegate.createDefaultParser(), filters);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
        return new FilteringManifestParser<>(delegate.createParser(multivariantPlaylist, previousMediaPlaylist), filters);
    }
}
