package media.hls;

import com.google.android.exoplayer2.source.hls.playlist.c_2;
import com.google.android.exoplayer2.source.hls.playlist.d_2;
import com.google.android.exoplayer2.upstream.i_2;

import java.util.List;

import manifest.FilterKey;
import manifest.FilteringParser;

/**
 * Wraps every parser from the delegate in a FilteringParser with the same filter list. The list is
 * held by reference, so each call passes whatever the caller's list holds at that moment.
 */
public final class FilteringParserFactory implements ParserFactory {
    public final ParserFactory delegate;
    public final List<FilterKey> filters;

    public FilteringParserFactory(DefaultParserFactory parserFactory, List<FilterKey> filters) {
        delegate = parserFactory;
        this.filters = filters;
    }

    @Override
    public i_2.a_2<BasePlaylist> createDefaultParser() {
        return new FilteringParser<>(delegate.createDefaultParser(), filters);
    }

    @Override
    public i_2.a_2<BasePlaylist> createParser(d_2 multivariantPlaylist, c_2 previousMediaPlaylist) {
        return new FilteringParser<>(delegate.createParser(multivariantPlaylist, previousMediaPlaylist), filters);
    }
}
