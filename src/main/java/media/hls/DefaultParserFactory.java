/*
 * ParserFactory that returns ExoPlayer's HlsPlaylistParser with no wrapping. The default parser is
 * built from the empty multivariant playlist and no previous media playlist. createParser passes
 * both given playlists straight to the parser's constructor.
 */
package media.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Default parsers.
 * */
public final class DefaultParserFactory implements ParserFactory {
    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createDefaultParser() {
        return new HlsPlaylistParser(HlsMultivariantPlaylist.EMPTY, null);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
        return new HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
    }
}
