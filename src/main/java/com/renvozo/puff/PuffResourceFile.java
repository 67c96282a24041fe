/*
 * Describes a local file queued for upload by its path, and derives its name, suffix and size from
 * that path. Suffix and size are cached in holders inherited from PuffResource. isResourceValid
 * reads only the cached size, so getResourceSize must run first. Only the path crosses a Parcel.
 */
package com.renvozo.puff;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * <p>
 * 待上传的本地文件资源
 */
public class PuffResourceFile extends PuffResource implements Parcelable {

    private String filePath;

    /**
     * A non-empty cached suffix wins; otherwise it is parsed from the path and cached, null
     * included, so a path without a suffix is parsed again on each call.
     */
    @Override
    public String getResourceSuffix() {
        String suffix = resourceSuffix.get();
        if (!TextUtils.isEmpty(suffix)) {
            return suffix;
        }

        if (!TextUtils.isEmpty(filePath)) {
            int lastDot = filePath.lastIndexOf('.');
            // Only a dot after the last separator counts, and a dot at index 0 gives
            // no suffix. Example: "/sd/a.jpg" gives "jpg".
            suffix = lastDot > 0 && lastDot > filePath.lastIndexOf(File.separatorChar)
                    ? filePath.substring(lastDot + 1) : null;
        }

        resourceSuffix.set(suffix);

        return suffix;
    }

    @Override
    public String getResourceName() {
        return new File(filePath).getName();
    }

    @Override
    public String getResourcePath() {
        return filePath;
    }

    /**
     * Only a positive cached size is reused; zero is stored again for a missing file or a
     * directory, so each later call checks the disk again.
     */
    @Override
    public long getResourceSize() {
        long size = resourceSize.get();
        if (size > 0) {
            return size;
        }
        size = 0;

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile()) {
                size = file.length();
            }
        }

        resourceSize.set(size);

        return size;
    }

    /**
     * Becomes true only after getResourceSize has cached a positive length, and only while the
     * file still exists.
     */
    @Override
    public boolean isResourceValid() {
        return !TextUtils.isEmpty(filePath)
                && new File(filePath).exists()
                && resourceSize.get() > 0;
    }

    public String getFilePath() {
        return filePath;
    }

    private PuffResourceFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
    }

    public PuffResourceFile(String filePath) {
        this.filePath = filePath;
    }

    public PuffResourceFile(Parcel in) {
        this.filePath = in.readString();
    }

    public static final Parcelable.Creator<PuffResourceFile> CREATOR = new Parcelable.Creator<PuffResourceFile>() {
        @Override
        public PuffResourceFile createFromParcel(Parcel source) {
            return new PuffResourceFile(source);
        }

        @Override
        public PuffResourceFile[] newArray(int size) {
            return new PuffResourceFile[size];
        }
    };
}
