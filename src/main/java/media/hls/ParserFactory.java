/*
 * Supplies HLS playlist parsers. One is built with no playlist context. The other is built from a
 * multivariant playlist and the previous media playlist, which an implementation may pass to
 * ExoPlayer's parser as they are or wrap.
 */
package media.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public interface ParserFactory {
    /**
     * Default parser.
     * */
    ParsingLoadable.Parser<HlsPlaylist> createDefaultParser();

    /**
     * Creates a parser from the given playlists.
     * */
    ParsingLoadable.Parser<HlsPlaylist> createParser(HlsMultivariantPlaylist playlist,
                                      HlsMediaPlaylist prevMediaPlaylist);
}
