package media.hls;

import com.google.android.exoplayer2.source.hls.playlist.c_2;
import com.google.android.exoplayer2.source.hls.playlist.d_2;
import com.google.android.exoplayer2.upstream.i_2;

/**
 * Source of playlist parsers. An implementation may wrap another, as FilteringParserFactory wraps
 * DefaultParserFactory.
 */
public interface ParserFactory {
    /**
     * Default parser.
     * */
    i_2.a_2<BasePlaylist> createDefaultParser();

    /**
     * Creates a parser from the given playlists.
     * */
    i_2.a_2<BasePlaylist> createParser(d_2 playlist,
                                      c_2 prevMediaPlaylist);
}
