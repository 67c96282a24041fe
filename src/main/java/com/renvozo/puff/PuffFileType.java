/*
 * Pairs an upload tag with a default suffix, provides preset instances, and picks VIDEO, AUDIO or
 * PHOTO from a path or a resource by how it ends. Instances cross a Parcel by writing, then
 * reading, the tag followed by the suffix.
 */
package com.renvozo.puff;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.PuffUtils;

/**
 * 文件类型，用在 tag 配置项中，命名需要规范
 */
public class PuffFileType implements Parcelable {

    public static final PuffFileType AVATAR = new PuffFileType("avatar", "jpg");//头像
    public static final PuffFileType VIDEO = new PuffFileType("video", "mp4");//视频
    public static final PuffFileType AUDIO = new PuffFileType("audio", "mp3");//语音
    public static final PuffFileType PHOTO = new PuffFileType("photo", "jpg");//图片
    public static final PuffFileType VIDEO_CHUNK = new PuffFileType("video-chunk", "video");//分片视频

    private String tag;
    private String suffix;

    /**
     * A null or empty tag or suffix becomes "", so instances built here never return null from the
     * getters.
     */
    public PuffFileType(String tag, String suffix) {
        if (TextUtils.isEmpty(tag)) {
            PLog.debug("PuffFileType tag is empty");
            tag = "";
        }
        if (TextUtils.isEmpty(suffix)) {
            PLog.debug("PuffFileType fileSuffix is empty");
            suffix = "";
        }
        this.tag = tag;
        this.suffix = suffix;
    }

    public static PuffFileType fromFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Matching uses the lowercased ending with no dot: "clip.MOV" gives VIDEO, "a.mp3"
            // gives AUDIO, and "notes.txt" or even "file" gives PHOTO; a null or empty path gives
            // null.
            final String _Path = path.toLowerCase();
            if (_Path.endsWith("mp4") || _Path.endsWith("mov") || _Path.endsWith("3gp")) {
                return VIDEO;
            }
            if (_Path.endsWith("mp3")) {
                return AUDIO;
            }
            return PHOTO;
        }
        return null;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The tag and the suffix both cross a Parcel.
     */
    public PuffFileType(Parcel in) {
        // Strings are read directly without the empty check in the other constructor, so null can
        // come back here.
        tag = in.readString();
        suffix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(suffix);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PuffFileType> CREATOR = new Parcelable.Creator<PuffFileType>() {
        @Override
        public PuffFileType createFromParcel(Parcel in) {
            return new PuffFileType(in);
        }

        @Override
        public PuffFileType[] newArray(int size) {
            return new PuffFileType[size];
        }
    };

    public static PuffFileType fromFile(PuffResource puffResource) {
        if (puffResource != null) {
            //路径有可能是文件路径 uri
            String fp;
            // For a Uri resource, the extension helper's result is used as is, with no lowercasing
            // here; any other resource is cast to PuffResourceFile and its lowercased path is
            // used.
            if (puffResource instanceof PuffResourceUri) {
                fp = PuffUtils.getFileExtensionFromUri(((PuffResourceUri) puffResource).getUri());
            } else {
                fp = ((PuffResourceFile) puffResource).getFilePath().toLowerCase();
            }

            // Same ending rules as fromFile(String): mp4, mov or 3gp gives VIDEO, mp3 gives AUDIO,
            // and everything else gives PHOTO.
            if (fp.endsWith("mp4") || fp.endsWith("mov") || fp.endsWith("3gp")) {
                return VIDEO;
            }
            if (fp.endsWith("mp3")) {
                return AUDIO;
            }
            return PHOTO;
        }
        return null;
    }
}
