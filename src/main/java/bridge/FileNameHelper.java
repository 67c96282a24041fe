package bridge;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.renvozo.webview.utils.FileUtils2;

/**
 * Names the files the web view saves to the media store: the base-36 MD5 of the source (so the same
 * image saved twice keeps one name) and the extension of the MIME type, jpg when it has none.
 */
public final class FileNameHelper {
    public static final FileNameHelper INSTANCE = new FileNameHelper();

    private FileNameHelper() {
    }

    public String buildFileName(Context context, String source, String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            extension = "jpg";
        }
        return FileUtils2.md5Base36(source) + "." + extension;
    }
}
