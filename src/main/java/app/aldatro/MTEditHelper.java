/*
 * Links the edit model's media clips to the native track objects built for them. It fills a clip's
 * missing size and duration from the media file, builds a native track from the clip, and copies
 * the track's ID back as the clip ID. It also looks up clips, tracks and effects by ID or special
 * ID. The media clip list and the group list are read as parallel lists, so index i in one matches
 * index i in the other; the index checks throw in debug builds but only warn and return false or
 * null otherwise. Instance methods reach the editor through a weak reference to resolve effects
 * and their placement, and the constructor sets a process-wide maximum bitmap size once from the
 * device's total memory.
 */
package app.aldatro;

import app.media.TrackUtils;
import app.galvolor.BaseEffect;
import app.galvolor.EffectInfo;
import app.galvolor.GalvoLor;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.library.mtmediakit.constants.MTMediaClipScaleType;
import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.ScaleWrap;
import com.renvozo.library.mtmediakit.model.clip.MTGifClip;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSnapshotClip;
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip;
import com.renvozo.library.mtmediakit.utils.MVEditorTool;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;
import com.renvozo.media.mtmvcore.MTCompositeTrack;
import com.renvozo.media.mtmvcore.MTIMediaTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.media.mtmvcore.MTMVTrack;
import com.renvozo.media.mtmvcore.MTSnapshotTrack;
import com.renvozo.media.mtmvcore.MTSpriteTrack;

import app.analytics.Logger2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import output.BitmapSizeCache;

public class MTEditHelper {
    /**
     * Used wherever the code means plain zero: loop starts, reset rotations and start times, and
     * the lower bound in checkGroupTrack, so changing it shifts all of these at once.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Held weakly so this helper does not keep the editor alive; instance methods read it through
     * getEditor or an explicit null check, because the referent may be cleared at any time.
     */
    public final WeakReference<AldaTroImpl> editorRef;

    static {
        HashMap<MTMediaClipType, MTSingleMediaClip> defaultModels = new HashMap<>(3);
        defaultModels.put(MTMediaClipType.TYPE_VIDEO, new MTVideoClip());
        defaultModels.put(MTMediaClipType.TYPE_PHOTO, new MTPhotoClip());
        defaultModels.put(MTMediaClipType.TYPE_GIF, new MTGifClip());
    }

    /**
     * Stores the editor reference and, only while either cached bitmap limit is still -1, derives
     * both limits from total memory; the limits are static, so the first instance sets them for
     * all later ones.
     */
    public MTEditHelper(WeakReference<AldaTroImpl> editorRef) {
        this.editorRef = editorRef;
        if (BitmapSizeCache.maxBitmapWidth == -1 || BitmapSizeCache.maxBitmapHeight == -1) {
            long startTime = System.currentTimeMillis();
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            String memoryInfo = null;
            try {
                // Only the first line is read; the parsing below expects it to hold the total
                // memory figure in kB, between the ':' and the 'k' of the unit.
                fileReader = new FileReader("/proc/meminfo");
                bufferedReader = new BufferedReader(fileReader, 8);
                memoryInfo = bufferedReader.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            } finally {
                // Both readers are closed whether or not the read succeeded; on failure memoryInfo
                // stays null and totalMem keeps -1, which falls through to the smallest size.
                ObjectUtils.closeAll(fileReader, bufferedReader);
            }

            long totalMem = -1L;
            if (null != memoryInfo) {
                // Example: "MemTotal:  3906000 kB" yields the text between ':' and 'k', which
                // trims to 3906000; a line with no 'k' makes substring throw, and non-integer text
                // makes parseInt throw, out of the constructor.
                String subMemoryInfo = memoryInfo.substring(memoryInfo.indexOf(':') + 1, memoryInfo.indexOf('k'));
                totalMem = Integer.parseInt(subMemoryInfo.trim());
            }
            Logger2.debug("PhoneUtils","getTotalMemory = " + totalMem);

            // Thresholds are in kB: 3.1 GiB is 3250585.6 and 2.1 GiB is 2202009.6. So 3906000 kB
            // gives 1080, 3000000 kB gives 960, and anything up to 2202009 kB, or -1 from a failed
            // read, gives 720.
            int max;
            // more total memory (in kB) allows a larger bitmap size
            if (totalMem > 3.1 * 1024 * 1024) {
                max = 1080;
            } else if (totalMem > 2.1 * 1024 * 1024) {
                max = 960;
            } else {
                max = 720;
            }

            long endTime = System.currentTimeMillis();
            // The elapsed time covers the file read and the parse and is only logged.
            long expend = endTime - startTime;

            Logger2.debug("PhoneUtils","getMaxBitmapSize:" + max + ", time:" + expend);

            // Width and height get the same value, so the limit is a square bound rather than one
            // tied to an aspect ratio.
            BitmapSizeCache.maxBitmapWidth = max;
            BitmapSizeCache.maxBitmapHeight = max;
        }
    }

    /**
     * Throws instead of returning so that callers can use the native timeline right after the
     * check; the message shows whether the timeline was null or was rejected with a given native
     * handle and release flag.
     */
    public static void checkTimeline(MTMVTimeLine timeLine) {
        boolean valid = TrackUtils.isTimeLineValid(timeLine);
        if (!valid) {
            String msg = "invalid timeline, :" + (timeLine == null ? "null" : (timeLine.getNativeTimeLine() + "," + timeLine.isNativeReleased()));
            throw new RuntimeException(msg);
        }
    }

    /**
     * Enforces the one-group-per-media-clip rule that the index-based lookups rely on. A size
     * mismatch throws in debug builds but only logs and returns false in release, so callers must
     * handle false; both lists must be non-null.
     */
    public static boolean checkDataSize(List<MTMediaClip> mediaClips, List<MTMVGroup> groups) {
        if (mediaClips.size() != groups.size()) {
            String msg = "check data fail, " + mediaClips.size() + "," + groups.size();
            if (Logger2.isDebug) {
                throw new RuntimeException(msg);
            } else {
                Logger2.warn("MTEditHelper", msg);
            }
            return false;
        }
        return true;
    }

    /**
     * Runs its checks in order (size match, then clip, then group, then track index) and stops at
     * the first failure; getClipAt and getGroupAt may throw on their own in debug builds. The
     * track check rejects an index at or beyond getTrackNum, for example trackIndex 2 when the
     * group has 2 tracks.
     */
    public static boolean checkGroupTrack(List<MTMediaClip> mediaClips, List<MTMVGroup> groups, int clipIndex, int trackIndex) {
        if (!checkDataSize(mediaClips, groups)) {
            return false;
        }
        MTMediaClip mediaClip = getClipAt(clipIndex, mediaClips);
        if (mediaClip == null) {
            Logger2.warn("MTEditHelper", "check clip failure");
            return false;
        }
        MTMVGroup group = getGroupAt(clipIndex, groups);
        if (group == null) {
            Logger2.warn("MTEditHelper", "check group failure");
            return false;
        }
        if (group.getTrackNum() < DEFAULT_VALUE || trackIndex > group.getTrackNum() - 1) {
            String msg = "check track failure, trackIndex:" + trackIndex;
            if (Logger2.isDebug) {
                throw new RuntimeException(msg);
            } else {
                Logger2.warn("MTEditHelper", msg);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null, or throws in debug builds, for a null or empty list or an index outside
     * 0..size-1; for a 3-item list, index 3 fails and index 2 returns the last clip.
     */
    public static MTMediaClip getClipAt(int clipIndex, List<MTMediaClip> mediaClips) {
        if (mediaClips == null || mediaClips.isEmpty() || clipIndex < 0 || clipIndex > mediaClips.size() - 1) {
            String msg = "check data fail, " + (mediaClips != null ? mediaClips.size() : null) + "," + clipIndex;
            if (Logger2.isDebug) {
                throw new RuntimeException(msg);
            } else {
                Logger2.warn("MTEditHelper", msg);
            }
            return null;
        }
        return mediaClips.get(clipIndex);
    }

    /**
     * Same bounds rule as getClipAt, applied to the group list with the clip index, because groups
     * sit at the same positions as their media clips.
     */
    public static MTMVGroup getGroupAt(int clipIndex, List<MTMVGroup> groups) {
        if (groups == null || groups.isEmpty() || clipIndex < 0 || clipIndex > groups.size() - 1) {
            String msg = "check data fail, " + (groups != null ? groups.size() : null) + "," + clipIndex;
            if (Logger2.isDebug) {
                throw new RuntimeException(msg);
            } else {
                Logger2.warn("MTEditHelper", msg);
            }
            return null;
        }
        return groups.get(clipIndex);
    }

    /**
     * Builds the native track that plays one clip, choosing the track class by clip type, and ties
     * the two together by copying the track ID into the clip. A missing file or a zero-sized rect
     * is only logged and the track is still attempted. The method returns null only when creation
     * fails or the type is none of the five handled here.
     */
    public static MTIMediaTrack createTrack(MTSingleMediaClip clip, Pair<Integer, Integer> canvasSize, long startTimeValue, long durationValue, long fileDurationValue) {
        if (TextUtils.isEmpty(clip.getPath()) || !MediaUtils.fileExists(clip.getPath())) {
            Logger2.error("MTEditHelper", "create track failure, path:" + clip.getPath());
        }
        // Rotations of 90 and 270 both leave 90 after % 180 and swap width and height, so a
        // 1920x1080 clip at 270 gives a 1080x1920 rect; 0 and 180 keep the stored order.
        int rotation = clip.getFileRotation() % 180;
        Rect rect = rotation != 0 ? new Rect(0, 0, clip.getHeight(), clip.getWidth()) :
                new Rect(0, 0, clip.getWidth(), clip.getHeight());
        if (rect.width() == 0 || rect.height() == 0) {
            Logger2.error("MTEditHelper", "create track failure, rect is not valid:" + clip.getPath());
        }
        MTMediaClipType type = clip.getType();
        // Photos become sprite tracks, built from the in-memory bitmap when the clip holds one and
        // from the path otherwise. Videos and GIFs both become MV tracks with the file duration;
        // the video keeps the clip's audio timescale mode while the GIF is forced to 0. Snapshot
        // and composite tracks need only timing.
        MTIMediaTrack track = null;
        //创建轨道
        if (type == MTMediaClipType.TYPE_PHOTO) {
            MTPhotoClip photoClip = (MTPhotoClip) clip;
            if (photoClip.isExistBmRes()) {
                //创建图片+Bitmap
                track = MTSpriteTrack.create(photoClip.getBmPhotoRes(), startTimeValue, durationValue, photoClip.getPath());
                Logger2.debug("MTEditHelper", "create photo by bitmap, " + photoClip.getPath());
            } else {
                track = MTSpriteTrack.create(photoClip.getPath(), startTimeValue, durationValue);
            }
        } else if (type == MTMediaClipType.TYPE_VIDEO) {
            MTVideoClip videoClip = (MTVideoClip) clip;
            track = MTMVTrack.create(videoClip.getPath(), startTimeValue, durationValue, fileDurationValue);
            if (track != null) {
                track.setAudioTimescaleMode(videoClip.getAudioTimescaleMode());
            }
        } else if (type == MTMediaClipType.TYPE_GIF) {
            MTGifClip gifClip = (MTGifClip) clip;
            track = MTMVTrack.create(gifClip.getPath(), startTimeValue, durationValue, fileDurationValue);
            if (track != null) {
                track.setAudioTimescaleMode(0);
            }
        } else if (type == MTMediaClipType.TYPE_SNAPSHOT) {
            track = MTSnapshotTrack.create(startTimeValue, durationValue);
        } else if (type == MTMediaClipType.TYPE_COMPOSITE) {
            track = MTCompositeTrack.create(startTimeValue, durationValue);
        }
        //创建轨道失败
        if (track == null) {
            Logger2.error("MTEditHelper", "create new track failure is null, path:" + clip.getPath() + ", type:" + clip.getType());
            return null;
        }
        //生成ID
        if (track.getTrackID() < 0L) {
            // A negative ID is replaced by the current time in milliseconds, so the clip ID
            // assigned below is never negative.
            Logger2.warn("MTEditHelper", "create new track trackId:" + track.getTrackID() + " path:" + clip.getPath() + ", type:" + clip.getType());
            long currentTimeMillis = System.currentTimeMillis();
            track.setTrackID(currentTimeMillis);
            Logger2.info("MTEditHelper", "create new track MediaKit currentTimeMillis:" + currentTimeMillis);
        }
        // The clip ID now equals the track ID, which is the value findClipWrapById searches for
        // and the value findTrackBySpecialId passes to the editor's getTrackById.
        clip.setClipId(track.getTrackID());
        track.setExtendId(clip.getDetectJobExtendId());
        //绑定与设置
        track.setWidthAndHeight(rect.width(), rect.height());
        // Without a canvas size the centre is left as the track sets it; with one, the clip centre
        // is multiplied by the canvas dimensions, so a centre X of 0.5 on a 1080-wide canvas gives
        // 540.
        if (canvasSize != null) {
            track.setCenter(clip.getCenterX() * canvasSize.first, clip.getCenterY() * canvasSize.second);
        }
        ScaleWrap scale = new ScaleWrap(clip.getScaleX(), clip.getScaleY());
        track.setScale(scale.xScale, scale.yScale);
        track.setRepeat(clip.isRepeatPlay());
        Logger2.debug("MTEditHelper", "create new track success, path:" + clip.getPath() + "," + TrackUtils.describeTrack(track) + "," + clip.getDetectJobExtendId());
        return track;
    }

    /**
     * Fills in only the fields a clip lacks (width and height, file duration, end time) by reading
     * the media file, and leaves values that are already set alone. Only video, GIF and photo
     * clips are handled, and each is read only when width or height is not positive, duration is
     * not positive, or file duration is still -1.
     */
    public static void extractClipInfo(Context context, MTSingleMediaClip clip) {
        //校验Clip有效字段，并提取其中无效的字段
        if (clip.getType() == MTMediaClipType.TYPE_VIDEO || clip.getType() == MTMediaClipType.TYPE_GIF) {
            if (clip.getWidth() <= 0 || clip.getHeight() <= 0 || clip.getDuration() <= 0 || clip.getFileDuration() == -1) {
                //提取视频信息
                MVEditorTool.VideoClipInfo info = MVEditorTool.extractVideoClipInfo(context, clip.getPath());
                if (info == null) {
                    Logger2.debug("MTEditHelper", "extractVideoPropertyInfo failure");
                }
                if (info == null) {
                    Logger2.debug("MTEditHelper", "extractVideoPropertyInfo failure");
                } else {
                    // Non-positive sizes from the extractor are only logged; they are still
                    // written below if the clip had no size.
                    if (info.getWidth() <= 0 || info.getHeight() <= 0) {
                        Logger2.warn("MTEditHelper", "extractClipInfo, error, " + info.getWidth() + "," + info.getHeight() + ",path:" + clip.getPath());
                    }
                    if (clip.getWidth() <= 0 || clip.getHeight() <= 0) {
                        // Width and height come from the show values and file rotation is reset to
                        // 0, so createTrack, which swaps only when rotation % 180 is not 0, uses
                        // them as given.
                        clip.setWidth((int) info.getShowWidth());
                        clip.setHeight((int) info.getShowHeight());
                        clip.setFileRotation(DEFAULT_VALUE);
                    }
                    if (clip.getFileDuration() == -1) {
                        clip.setFileDuration(info.getFileDuration());
                    }
                    if (clip.getStartTime() == 0) {
                        clip.setStartTime(DEFAULT_VALUE);
                    }
                    if (clip.getEndTime() == 0) {
                        // An end time of 0 counts as unset and becomes the full file duration, so
                        // the clip spans the whole file unless a range was already chosen.
                        clip.setEndTime(info.getFileDuration());
                    }
                }
            }
        } else if (clip.getType() == MTMediaClipType.TYPE_PHOTO) {
            if (clip.getWidth() <= 0 || clip.getHeight() <= 0 || clip.getDuration() <= 0 || clip.getFileDuration() == -1) {
                int width = DEFAULT_VALUE;
                int height = DEFAULT_VALUE;
                int orientation;
                ExifInterface exif = null;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixel memory is allocated and the result
                // arrives in outWidth and outHeight.
                opts.inJustDecodeBounds = true;
                String scheme = null;
                // Content and file URIs go through the ContentResolver. Any other path, including
                // a bare file path with no scheme, or any path when the context is null, is read
                // directly from the file system.
                if (context != null && (scheme = Uri.parse(clip.getPath()).getScheme()) != null &&
                        (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme))) {
                    Uri uri = Uri.parse(clip.getPath());
                    InputStream inputStream = null;
                    try {
                        inputStream = context.getContentResolver().openInputStream(uri);
                        BitmapFactory.decodeStream(inputStream, null, opts);
                    } catch (FileNotFoundException e) {
                        // If the stream cannot be opened or permission is refused, the method
                        // returns and the clip is left unchanged.
                        Logger2.warn("MTEditHelper", "extractClipInfo fail, " + e);
                        return;
                    } catch (SecurityException e1) {
                        Logger2.warn("MTEditHelper", "extractClipInfo fail, SecurityException:" + e1);
                        return;
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e2) {
                                Logger2.warn("MTEditHelper", "extractClipInfo close fail, " + e2);
                            }
                        }
                    }
                    // A second stream is opened because decodeStream has already consumed the
                    // first. EXIF failures here are only logged and leave the orientation at
                    // normal.
                    inputStream = null;
                    try {
                        inputStream = context.getContentResolver().openInputStream(uri);
                        if (inputStream != null) {
                            exif = new ExifInterface(inputStream);
                        }
                    } catch (Exception ex) {
                        Logger2.warn("MTEditHelper", "extractClipInfo ExifInterface fail, " + ex);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e2) {
                                Logger2.warn("MTEditHelper", "extractClipInfo close fail, " + e2);
                            }
                        }
                    }
                } else {
                    // A failed EXIF read on a plain path is only logged and leaves exif null, so
                    // the orientation falls back to normal.
                    BitmapFactory.decodeFile(clip.getPath(), opts);
                    try {
                        exif = new ExifInterface(clip.getPath());
                    } catch (IOException e) {
                        Logger2.warn("MTEditHelper", "extractClipInfo ExifInterface fail, " + e);
                    }
                }
                width = opts.outWidth;
                height = opts.outHeight;
                // Orientations other than the three rotations, including flips and a missing tag,
                // map to 0 degrees.
                orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
                int rotateDegree = DEFAULT_VALUE;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotateDegree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotateDegree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotateDegree = 270;
                        break;
                }
                // Bad bounds are logged but not rejected; they still flow into the clip if it had
                // no size.
                if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                    Logger2.warn("MTEditHelper", "extractClipInfo, PIC error, " + opts.outWidth + "," + opts.outHeight + ",path:" + clip.getPath());
                }
                //目前只会填充宽高，不会填充旋转角度
                if (clip.getWidth() <= 0 || clip.getHeight() <= 0) {
                    // EXIF rotation is folded into the stored size rather than kept as file
                    // rotation: a 4000x3000 photo tagged ROTATE_90 is stored as 3000x4000 with
                    // rotation 0.
                    if (rotateDegree % 180 != 0) {
                        clip.setWidth(height);
                        clip.setHeight(width);
                    } else {
                        clip.setWidth(width);
                        clip.setHeight(height);
                    }
                    clip.setFileRotation(DEFAULT_VALUE);
                }
                //图片场景的适配
                if (clip.getFileDuration() == -1) {
                    // Photos have no length of their own, so an unset file duration and an end
                    // time of 0 both become 3000, giving a default span of 3000 in the clip's time
                    // unit.
                    clip.setFileDuration(3000L);
                }
                if (clip.getStartTime() == 0) {
                    clip.setStartTime(DEFAULT_VALUE);
                }
                if (clip.getEndTime() == 0) {
                    clip.setEndTime(3000L);
                }
                Logger2.debug("MTEditHelper", "extract Photo Info, width:" + width + ", height:" + height + ", rotate:" + rotateDegree);
            }
        }
    }

    /**
     * Collects, in list order, every media clip whose default clip is a snapshot pointing at the
     * given special ID. Snapshots without a target are skipped, a null target matches nothing, and
     * no match gives an empty list rather than null.
     */
    public static ArrayList<MTMediaClip> findSnapshotClips(String targetClipSpecialId, List<MTMediaClip> mediaClips) {
        ArrayList<MTMediaClip> snapshotClips = new ArrayList<>();
        for (int i = DEFAULT_VALUE; i < mediaClips.size(); i++) {
            MTMediaClip mediaClip = mediaClips.get(i);
            MTSingleMediaClip defClip = mediaClip.getDefClip();
            if (defClip.getType() == MTMediaClipType.TYPE_SNAPSHOT) {
                MTSnapshotClip snapshotClip = (MTSnapshotClip) defClip;
                //快照锚点存在
                if (TrackUtils.isNonEmpty(snapshotClip.getTargetClipSpecialId())) {
                    if (snapshotClip.getTargetClipSpecialId().equals(targetClipSpecialId)) {
                        snapshotClips.add(mediaClip);
                    }
                }
            }
        }
        return snapshotClips;
    }

    /**
     * Returns the single clip at the index within one media clip; a missing clip throws in debug
     * builds and returns null in release without any log line.
     */
    public static MTSingleMediaClip getSingleClip(MTMediaClip mediaClip, int clipIndex) {
        MTSingleMediaClip clip = mediaClip.getClip(clipIndex);
        if (clip != null) {
            return clip;
        } else {
            String msg = "cannot findClipByMediaClipAtIndex, " + clip + ", null";
            if (Logger2.isDebug) {
                throw new RuntimeException(msg);
            }
        }
        return null;
    }

    /**
     * The outer index is not bounds-checked here, so an out-of-range clipIndex throws from
     * List.get in every build; only the inner lookup gets the debug and release handling.
     */
    public static MTSingleMediaClip getSingleClipAt(List<MTMediaClip> mediaClips, int clipIndex, int singleClipIndex) {
        MTMediaClip mediaClip = mediaClips.get(clipIndex);
        return getSingleClip(mediaClip, singleClipIndex);
    }

    /**
     * Searches every single clip of every media clip for the ID and wraps the media clip with both
     * indices. The break leaves only the inner loop, so the outer scan continues and a later match
     * replaces an earlier one; null or empty input and no match return null.
     */
    public static MTClipWrap findClipWrapById(long clipId, List<MTMediaClip> mediaClips) {
        MTClipWrap result = null;
        if (mediaClips != null && !mediaClips.isEmpty()) {
            for (int i = DEFAULT_VALUE; i < mediaClips.size(); i++) {
                MTMediaClip mediaClip = mediaClips.get(i);
                List<MTSingleMediaClip> clips = mediaClip.getClips();
                for (int j = 0; j < clips.size(); j++) {
                    MTSingleMediaClip clip = clips.get(j);
                    if (clip.getClipId() == clipId) {
                        result = new MTClipWrap(mediaClip, i, j);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unlike findClipWrapById, this returns at the first match, scanning media clips and then
     * their single clips in order. An empty or null ID returns null without scanning, but the list
     * itself must be non-null.
     */
    public static MTClipWrap findClipWrapBySpecialId(String specialId, List<MTMediaClip> mediaClips) {
        if (!TextUtils.isEmpty(specialId)) {
            for (int i = DEFAULT_VALUE; i < mediaClips.size(); i++) {
                MTMediaClip mediaClip = mediaClips.get(i);
                List<MTSingleMediaClip> clips = mediaClip.getClips();
                for (int j = 0; j < clips.size(); j++) {
                    MTSingleMediaClip clip = clips.get(j);
                    if (specialId.equals(clip.getSpecialId())) {
                        return new MTClipWrap(mediaClip, i, j);
                    }
                }
            }
        }
        return null;
    }

    //只保留一个轨道，其他的轨道释放
    @Deprecated
    public static MTITrack retainTrack(MTMVGroup group, int trackRetainIndex) {
        // Tracks are compared by reference, so every other non-null entry is released and only the
        // one at the index survives; an index outside the array throws.
        MTITrack[] allTrack = group.getTracks();
        MTITrack retainTrack = allTrack[trackRetainIndex];
        for (MTITrack track : allTrack) {
            //非需要保留的Index
            if (track != retainTrack) {
                if (track != null) {
                    track.release();
                }
            }
        }
        return retainTrack;
    }

    /**
     * Sets a uniform scale so the clip either fills the canvas (CENTER_CROP takes the larger ratio
     * and crops the overflow) or fits inside it (every other type takes the smaller ratio). Width
     * and height swap once for a file rotation that is not a multiple of 180 and again for an MV
     * rotation of 90 or 270, so the two together cancel.
     */
    public static void applyScale(MTMediaClipScaleType scaleType, int[] canvasSize, MTSpeedMediaClip clip) {
        float ratioScale;
        float canvasWidth = canvasSize[0];
        float canvasHeight = canvasSize[1];
        float clipWidth = clip.getWidth();
        float clipHeight = clip.getHeight();
        if (clip.getFileRotation() % 180 != 0) {
            clipWidth = clip.getHeight();
            clipHeight = clip.getWidth();
        }
        // On a 1080x1920 canvas with a 1920x1080 clip, CENTER_CROP gives max(0.5625, 1.778) =
        // 1.778 and the fit branch gives 0.5625; with an MV rotation of 90 both ratios become 1.
        // The int cast before % 360 keeps the sign, so -90 is not treated as 90 or 270.
        switch (scaleType) {
            case CENTER_CROP:
                ratioScale = Math.max(canvasWidth / clipWidth, canvasHeight / clipHeight);
                if ((int) clip.getMVRotation() % 360 == 90 || (int) clip.getMVRotation() % 360 == 270) {
                    ratioScale = Math.max(canvasWidth / clipHeight, canvasHeight / clipWidth);
                }
                break;
            default:
                ratioScale = Math.min(canvasWidth / clipWidth, canvasHeight / clipHeight);
                if ((int) clip.getMVRotation() % 360 == 90 || (int) clip.getMVRotation() % 360 == 270) {
                    ratioScale = Math.min(canvasWidth / clipHeight, canvasHeight / clipWidth);
                }
                break;
        }
        clip.setScaleX(ratioScale);
        clip.setScaleY(ratioScale);
        new ScaleWrap(ratioScale, ratioScale);
    }

    /**
     * True when the media clip's default clip type equals any listed type, and false for an empty
     * array; only the default clip is checked, not the other single clips.
     */
    public static boolean matchesType(MTMediaClip mediaClip, MTMediaClipType[] limitTypes) {
        boolean allMatchType = false;
        for (int i = DEFAULT_VALUE; i < limitTypes.length; i++) {
            MTMediaClipType type = limitTypes[i];
            if (mediaClip.getDefClip().getType() == type) {
                allMatchType = true;
                break;
            }
        }
        return allMatchType;
    }

    /**
     * Refreshes one single clip's model from its native track and the canvas. It does nothing if
     * any step fails: a null canvas or group list, a size mismatch, an out-of-range index, a
     * missing single clip, or a weak-track array too short for the index. The index helpers may
     * still throw in debug builds.
     */
    public static void refreshClip(int clipIndex, int singleClipIndex, List<MTMediaClip> mediaClips, List<MTMVGroup> groups, com.renvozo.library.mtmediakit.model.CanvasSize canvasSize) {
        if (canvasSize != null) {
            if (groups != null && checkDataSize(mediaClips, groups)) {
                MTMediaClip mediaClip = getClipAt(clipIndex, mediaClips);
                if (mediaClip != null) {
                    MTMVGroup group = getGroupAt(clipIndex, groups);
                    if (group != null) {
                        MTSingleMediaClip singleMediaClip = mediaClips.get(clipIndex).getClip(singleClipIndex);
                        if (singleMediaClip != null) {
                            // A single clip index equal to the weak-track count is skipped, for
                            // example index 2 when there are 2 tracks.
                            if (group.getWeakTracks().length > singleClipIndex) {
                                singleMediaClip.refreshClipModel(canvasSize, group.getWeakTracks()[singleClipIndex], new Pair<>(canvasSize.b, canvasSize.c));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the ID first and then asks the editor for the effect of that type; when no ID was
     * found, -1 is passed on, and the result depends on the editor's lookup.
     */
    public final BaseEffect findEffect(String extra, MTMediaEffectType type) {
        long effectId = findEffectId(extra, type);
        AldaTroImpl editor = getEditor();
        return editor == null ? null : (BaseEffect) editor.getEffectOfType(effectId, type);
    }

    /**
     * Scans a list from the editor's copyEffects for the first effect of the given type whose
     * special ID equals extra, and returns its track ID. Effects of that type that fail isValid
     * are logged and skipped even if their ID matches. A missing editor, an empty extra or no
     * match returns -1.
     */
    public final long findEffectId(String extra, MTMediaEffectType type) {
        if (editorRef == null || editorRef.get() == null) {
            Logger2.warn("MTEditHelper", "cannot findEffectIdByExtraField, editor is null");
            return -1L;
        }
        if (TextUtils.isEmpty(extra)) {
            Logger2.error("MTEditHelper", "cannot findEffectIdByExtraField, extra is null");
            return -1L;
        }
        EffectInfo effectInfo = null;
        List<EffectInfo> effectInfos = getEditor().copyEffects();
        for (EffectInfo info : effectInfos) {
            if (info.effectType == type) {
                if (!info.isValid()) {
                    Logger2.error("MTEditHelper", "effect is not invalid, " + type.name() + "," + info.specialId);
                    continue;
                }
                if (extra.equals(info.specialId)) {
                    effectInfo = info;
                    break;
                }
            }
        }
        return effectInfo == null ? -1L : effectInfo.getTrackId();
    }

    /**
     * Works out where a new effect attaches (the timeline, a composite clip or a placeholder) from
     * the config's action range and its first bound special ID. The placeholder and PIP cases
     * follow the bound effect to its own location. Null is returned whenever a bound target or its
     * recorded location cannot be found, and the default case returns the new location object with
     * its fields as constructed.
     */
    public final MTRangeConfig.InternalAddedLocation findAddedLocation(MTRangeConfig config, MTMediaEffectType type) {
        MTRangeConfig.InternalAddedLocation internalAddedLocation = new MTRangeConfig.InternalAddedLocation();
        String[] bindClipSpecialId = config.mBindMultiTargetSpecialIds;
        BaseEffect effect;
        switch (config.mActionRange) {
            case RANGE_VIDEO:
            case RANGE_CANVAS:
                //裸挂到TimeLine
                internalAddedLocation.addedLocation = MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_TIMELINE;
                internalAddedLocation.addedLocationSpecialId = "";
                break;
            case RANGE_COMPOSITE:
                // The first bound special ID must name a clip whose track the editor can find, and
                // that track is cast to a composite track.
                MTCompositeTrack compositeTrack = (MTCompositeTrack) findTrackBySpecialId(bindClipSpecialId[0], getEditor().clips);
                //绑定的复合轨道存在
                if (compositeTrack != null) {
                    internalAddedLocation.addedLocation = MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_COMPOSITE_CLIP;
                    internalAddedLocation.addedLocationSpecialId = bindClipSpecialId[0];
                } else {
                    return null;
                }
                break;
            case RANGE_PLACE_HOLDER:
                if (!TrackUtils.isBindableSingle(config.mBindMultiTargetSpecialIds)) {
                    Logger2.warn("MTEditHelper", "composite not allow find: " + config.mBindMultiTargetSpecialIds.length);
                    return null;
                }
                // The placeholder is looked up as an AR effect whose special ID equals the first
                // bound ID.
                effect = findEffect(bindClipSpecialId[0], MTMediaEffectType.AR_EFFECT);
                //绑定的占位存在
                if (effect != null) {
                    // A PIP goes straight onto the placeholder; any other effect type reuses
                    // wherever the placeholder itself was placed.
                    if (type == MTMediaEffectType.PIP) {
                        internalAddedLocation.addedLocation = MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_PLACE_HOLDER;
                        internalAddedLocation.addedLocationSpecialId = bindClipSpecialId[0];
                    } else {
                        // The placeholder's own placement is read from the editor's resolver map,
                        // keyed by the placeholder's special ID. If that placement is a composite
                        // clip, the new effect goes onto the same composite clip, provided its
                        // track still exists; otherwise it goes onto the placeholder.
                        MTRangeConfig.InternalAddedLocation placeHolderAddedLocation =
                                (MTRangeConfig.InternalAddedLocation) getEditor().placementResolver.addedLocations.get(effect.specialId);
                        if (placeHolderAddedLocation != null) {
                            if (placeHolderAddedLocation.addedLocation == MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_COMPOSITE_CLIP) {
                                MTCompositeTrack ct = (MTCompositeTrack) findTrackBySpecialId(placeHolderAddedLocation.addedLocationSpecialId,
                                        getEditor().clips);
                                if (ct != null) {
                                    Logger2.debug("MTEditHelper", "addEffect RANGE_PLACE_HOLDER, LOCATION_ON_COMPOSITE_CLIP");
                                    internalAddedLocation.addedLocation = MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_COMPOSITE_CLIP;
                                    internalAddedLocation.addedLocationSpecialId = placeHolderAddedLocation.addedLocationSpecialId;
                                } else {
                                    Logger2.warn("MTEditHelper", "cannot findBestLocationByRangeConfig cause: cannot find compositeAddedLocation, addEffect, RANGE_PLACE_HOLDER, LOCATION_ON_COMPOSITE_CLIP");
                                    return null;
                                }
                            } else {
                                internalAddedLocation.addedLocation = MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_PLACE_HOLDER;
                                internalAddedLocation.addedLocationSpecialId = bindClipSpecialId[0];
                            }
                        } else {
                            Logger2.warn("MTEditHelper", "cannot findBestLocationByRangeConfig cause: cannot find placeHolderAddedLocation, addEffect, RANGE_PLACE_HOLDER");
                            return null;
                        }
                    }
                } else {
                    return null;
                }
                break;
            case RANGE_PIP:
                // A PIP range binds to an existing PIP effect. If that PIP is itself bound to a
                // placeholder, the new effect goes onto that placeholder, which must be an AR
                // effect backed by a composite track; an unbound PIP sends it to the timeline.
                if (!TrackUtils.isBindableSingle(bindClipSpecialId)) {
                    Logger2.warn("MTEditHelper", "bind pip, bind target not found: " + bindClipSpecialId.length);
                    return null;
                }
                //需要绑定的Pip效果
                GalvoLor galvoLor = (GalvoLor) findEffect(bindClipSpecialId[0], MTMediaEffectType.PIP);
                //如果pip效果存在
                if (galvoLor != null) {
                    //底层占位存在
                    if (TrackUtils.isBindableSingle(galvoLor.attrsConfig.mBindMultiTargetSpecialIds)) {
                        //需要加到底层占位
                        String[] placeHolderBindClips = galvoLor.attrsConfig.mBindMultiTargetSpecialIds;
                        effect = findEffect(placeHolderBindClips[0], MTMediaEffectType.AR_EFFECT);
                        if (effect != null) {
                            // A placeholder whose track is not composite is rejected with null
                            // rather than used as the host.
                            if (effect.track instanceof MTCompositeTrack) {
                                internalAddedLocation.addedLocation = MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_PLACE_HOLDER;
                                internalAddedLocation.addedLocationSpecialId = placeHolderBindClips[0];
                            } else {
                                Logger2.error("MTEditHelper", "findBestLocationByRangeConfig fail: bind effect no compositeEffect");
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {//添加到Timeline
                        internalAddedLocation.addedLocation = MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_TIMELINE;
                        internalAddedLocation.addedLocationSpecialId = "";
                    }
                } else {//如果pip没有效果存在
                    return null;
                }
                break;
            default:
                break;
        }
        return internalAddedLocation;
    }

    /**
     * Returns null with a warning once the weak reference is cleared or absent; callers that chain
     * on the result directly depend on the editor still being alive.
     */
    public final AldaTroImpl getEditor() {
        if (editorRef != null && editorRef.get() != null) {
            return editorRef.get();
        } else {
            Logger2.warn("MTEditHelper", "cannot get editor, mtmvcore is dispose");
            return null;
        }
    }

    /**
     * Maps a special ID to its native track in two steps. It first finds the media clip holding a
     * single clip with that ID, then asks the editor for the track whose ID equals the clip ID of
     * that media clip's default clip, which createTrack made equal to the track ID. A null wrap
     * returns null.
     */
    public final MTITrack findTrackBySpecialId(String specialId, List<MTMediaClip> mediaClips) {
        MTClipWrap wrap = findClipWrapBySpecialId(specialId, mediaClips);
        if (wrap == null) {
            return null;
        }
        AldaTroImpl editor = getEditor();
        return editor.getTrackById(wrap.getDefClip().getClipId());
    }
}
