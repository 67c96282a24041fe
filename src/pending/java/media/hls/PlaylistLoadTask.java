/*
 * Runnable that keeps a loader and a uri so the loader's load step can run later, on whichever
 * thread runs it, with the uri given at construction.
 */
package media.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.a_2;

public final class PlaylistLoadTask implements Runnable {
    public final a_2.b_2 loader;
    public final Uri uri;

    public PlaylistLoadTask(a_2.b_2 loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public final void run() {
        loader.i = false;
        loader.b(uri);
    }
}
