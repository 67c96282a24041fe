package fileio;

import android.net.Uri;
import android.text.TextUtils;

/**
 * File-name helpers of the web view: the extension of a path, and the base name of the file a URL
 * points at.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The text after the last '.' of the last path segment, "" when there is none. */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The last path segment of the URL without its extension, e.g. "https://h/a/topic.zip?v=2"
     * gives "topic"; "" when the URL has no path.
     */
    public static String fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(segment)) {
            return "";
        }
        int dot = segment.lastIndexOf('.');
        return dot <= 0 ? segment : segment.substring(0, dot);
    }
}
