// Stand-in for the maker's APM (performance monitoring) SDK's file types
// (com.renvozo.library.optimus.apm.File), which no registry serves: a file attached to an upload,
// and the cache of upload results.
package com.renvozo.library.optimus.apm;

public class File {

    /** One file attached to an APM upload. */
    public static class FileEntry {
        private final java.io.File file;

        public FileEntry(java.io.File file) {
            this.file = file;
        }

        @Override
        public String toString() {
            return String.valueOf(file);
        }
    }

    /** Results of earlier uploads by log type; made when an uploader starts. */
    public static class UploadResultCache {
    }
}
