package media.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.c_2;
import com.google.android.exoplayer2.source.hls.playlist.d_2;
import com.google.android.exoplayer2.upstream.i_2;

/**
 * Default parsers.
 * */
public final class DefaultParserFactory implements ParserFactory {
    /**
     * Parser with d_2.n as the multivariant playlist and no previous media playlist.
     */
    @Override
    public i_2.a_2<BasePlaylist> createDefaultParser() {
        return new HlsPlaylistParser(d_2.n, null);
    }

    /**
     * Both playlists are passed to the parser unchanged.
     */
    @Override
    public i_2.a_2<BasePlaylist> createParser(d_2 multivariantPlaylist, c_2 previousMediaPlaylist) {
        return new HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
    }
}
