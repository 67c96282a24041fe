/*
 * Reads image and video rows from the device's MediaStore through one lazily obtained
 * ContentResolver and turns them into Bucket and MediaItem values. Every query switches to
 * Dispatchers.IO and walks its cursor once. On any Throwable it logs at debug level and returns
 * what it had built so far, or null for the single-item lookups. queryBuckets groups one media
 * type's rows by BUCKET_ID, and queryAllBuckets merges the image and video groups. queryMedias
 * lists items from one bucket or from all of them, newest first, while queryImage and queryVideo
 * fetch a single item by id. Video reads share one projection, and queryMedias and queryVideo also
 * share a MIME allow-list and a ".webm" skip.
 */
package com.nordadex.androidx.arch.core.data.datasource.media

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import appcontext.AppContextHolder
import base.BaseApi
import logging.logger
import kotlinx.coroutines.Dispatchers

/**
 * Keeps no cached results, so each call issues fresh queries and sees the MediaStore as it is at
 * that moment. The Context is used only to reach its ContentResolver.
 */
class MediaProvider(internal val context: Context) : BaseApi() {

    /**
     * Resolved on the first query and reused afterwards. Kotlin's default lazy is synchronized, so
     * concurrent first calls on IO threads all get the same instance.
     */
    private val resolver = lazy { context.contentResolver }

    /**
     * Shared by queryMedias and queryVideo so that both read the same columns; every column their
     * readers fetch with getColumnIndexOrThrow must appear in this list.
     */
    private fun getVideoProjection(): Array<String> {
        val list = mutableListOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DURATION,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME
        )
        // ORIENTATION is requested only on Android Q and later. On older versions the column is
        // absent from the cursor, and the readers detect this through getColumnIndex returning a
        // negative index and use 0 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            list.add(MediaStore.Video.Media.ORIENTATION)
        }
        return list.toTypedArray()
    }

    /**
     * Every query goes through here, so the resolver is touched only when a query actually runs.
     */
    private fun getContentResolver(): ContentResolver = resolver.value

    /**
     * Returns one Bucket per BUCKET_ID for the given media type, with size set to the number of
     * rows in that bucket. The list is empty when the cursor is null, and partial if reading fails
     * partway through.
     */
    suspend fun queryBuckets(mediaType: MediaType): List<Bucket> {
        return kotlinx.coroutines.withContext(Dispatchers.IO) {
            val uri: Uri = when (mediaType) {
                MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }

            // MediaColumns names are valid for both the image and the video content URI, so a
            // single projection serves either branch of the when above.
            val projection = arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED
            )

            val sortOrder = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"

            // Buckets are created once with size 0 and the counts are kept apart, so every row
            // does not need a copy; the two maps are joined only after the cursor is exhausted.
            val bucketMap = mutableMapOf<Long, Bucket>()
            val bucketCountMap = mutableMapOf<Long, Int>()

            try {
                // A null cursor skips the loop entirely and gives an empty list. use closes the
                // cursor even if a column lookup throws.
                getContentResolver().query(uri, projection, null, null, sortOrder)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                        val bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID))
                        // BUCKET_DISPLAY_NAME can be NULL in MediaStore, for example for files at
                        // a volume root, so the name is read as nullable rather than as an empty
                        // string.
                        val bucketName =
                            cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME).let { idx ->
                                if (cursor.isNull(idx)) null else cursor.getString(idx)
                            }
                        val dateModified =
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED))
                        val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                        // The item's content URI is the collection URI plus its _ID, which is why
                        // the bucket's thumbnailUri stays usable even where the DATA path cannot
                        // be read directly.
                        val mediaUri = ContentUris.withAppendedId(uri, mediaId)

                        // Only the first row seen for a bucket sets its cover, name and
                        // dateModified. Because rows arrive newest first, that is the bucket's
                        // most recently modified item; changing the sort order changes which item
                        // becomes the cover.
                        if (!bucketMap.containsKey(bucketId)) {
                            bucketMap[bucketId] = Bucket(
                                id = bucketId,
                                displayName = bucketName,
                                thumbnailPath = path,
                                thumbnailUri = mediaUri,
                                dateModified = dateModified,
                                size = 0
                            )
                        }

                        // Counts every row, including the first, so a bucket seen once has a count
                        // of 1 and never 0.
                        bucketCountMap[bucketId] = (bucketCountMap[bucketId] ?: 0) + 1
                    }
                }
            } catch (e: Throwable) {
                // Failures are swallowed: any buckets counted before the exception still reach the
                // result, with sizes that cover only the rows read so far.
                AppContextHolder.logger.debug("MediaProvider") {
                    "queryBuckets failed mediaType=$mediaType\n${e.stackTraceToString()}"
                }
            }

            // mutableMapOf is insertion-ordered, so buckets come out in the order they were first
            // seen, which means newest cover first. The !! holds because each key enters
            // bucketCountMap in the same iteration that first puts it in bucketMap. Example: rows
            // (bucket 7 at 300), (bucket 2 at 250), (bucket 7 at 100) give [7 with size 2, 2 with
            // size 1].
            val result = bucketCountMap.map { (bucketId, count) ->
                bucketMap[bucketId]!!.copy(size = count)
            }

            result
        }
    }

    /**
     * Video buckets here are counted over every video row, with no MIME or ".webm" filter. Their
     * size can therefore differ from the number of videos queryMedias returns for the same
     * bucket.
     */
    suspend fun queryAllBuckets(): List<Bucket> {
        // The two queries run one after the other, not in parallel. Each switches to IO on its
        // own, so this method can be called from any dispatcher.
        val imageBuckets = queryBuckets(MediaType.IMAGE)
        val videoBuckets = queryBuckets(MediaType.VIDEO)

        // Because the map keeps insertion order, image buckets come first in their own order and
        // video-only buckets are appended after them. Overwriting the key of a shared bucket keeps
        // its original position.
        val bucketMap = mutableMapOf<Long, Bucket>()
        // Insert image buckets first
        imageBuckets.forEach { bucketMap[it.id] = it }
        // Then insert video buckets
        videoBuckets.forEach {
            val bucketId = it.id
            // A video bucket's size is its raw row count from queryBuckets, with no MIME or
            // ".webm" filtering applied.
            val videoCount = it.size

            val existing = bucketMap[bucketId]
            if (existing == null) {
                bucketMap[bucketId] = it
            } else {
                val imageCount = existing.size
                // On a shared bucket id, the side with the newer dateModified supplies the cover,
                // name and date. A tie keeps the image entry. Example: image bucket 5 has 3 items
                // at 100 and video bucket 5 has 2 items at 200, giving the video cover with
                // size 5.
                if (it.dateModified > existing.dateModified) {
                    bucketMap[bucketId] = it.copy(size = videoCount + imageCount)
                } else {
                    // existing.id equals bucketId here, so this overwrites the same entry with the
                    // summed size while keeping the image cover, name and date.
                    bucketMap[existing.id] = existing.copy(size = videoCount + imageCount)
                }
            }
        }
        // A bucket that has both images and videos appears once, with size equal to imageCount
        // plus videoCount.
        return bucketMap.values.toList()
    }


    /**
     * Looks up one image by its MediaStore _ID. It returns null when no row matches, when the
     * cursor is null, or when reading throws.
     */
    suspend fun queryImage(imageId: Long): MediaItem.ImageItem? {
        return kotlinx.coroutines.withContext(Dispatchers.IO) {
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            )
            // The id is passed as a bound argument rather than written into the SQL.
            val selection = "${MediaStore.Images.Media._ID}=?"
            val selectionArgs = arrayOf(imageId.toString())
            val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"

            var result: MediaItem.ImageItem? = null

            try {
                getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder)
                    ?.use { cursor ->
                        if (cursor.moveToNext()) {
                            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                            val bucketId =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                            val bucketName =
                                cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME).let { idx ->
                                    if (cursor.isNull(idx)) null else cursor.getString(idx)
                                }
                            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                            val imageUri = ContentUris.withAppendedId(contentUri, id)
                            val dateAdded =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
                            val dateModified =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                            val dateTaken =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN))
                            val size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                            val width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                            val height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))

                            result = MediaItem.ImageItem(
                                id = id,
                                bucketId = bucketId,
                                bucketDisplayName = bucketName,
                                path = path,
                                uri = imageUri,
                                dateAdded = dateAdded,
                                dateModified = dateModified,
                                dateTaken = dateTaken,
                                size = size,
                                width = width,
                                height = height
                            )
                        }
                    }
            } catch (e: Throwable) {
                // Any partly built item is discarded, because result is assigned only after every
                // column has been read.
                AppContextHolder.logger.debug("MediaProvider") {
                    "queryImage failed id=$imageId\n${e.stackTraceToString()}"
                }
            }

            result
        }
    }

    /**
     * A null bucketId means every bucket and a null type means both images and videos; for
     * example, (5, VIDEO) returns only bucket 5's allowed videos. Images are fetched first, then
     * videos, each on IO. The merged list is ordered by dateModified, newest first.
     */
    suspend fun queryMedias(bucketId: Long?, type: MediaType?): List<MediaItem> {


        val imageItems = if (type == null || type == MediaType.IMAGE) {
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                val result = mutableListOf<MediaItem.ImageItem>()
                val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val projection = arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
                )
                // Without a bucketId both selection and its arguments are null, so the query
                // returns every image in the external collection.
                val selection = if (bucketId != null) "${MediaStore.Images.Media.BUCKET_ID}=?" else null
                val selectionArgs = if (bucketId != null) arrayOf(bucketId.toString()) else null
                val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"

                try {
                    getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder)
                        ?.use { cursor ->
                            while (cursor.moveToNext()) {
                                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                                val itemBucketId =
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                                val bucketName =
                                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME).let { idx ->
                                        if (cursor.isNull(idx)) null else cursor.getString(idx)
                                    }
                                val path =
                                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                                val uri = ContentUris.withAppendedId(contentUri, id)
                                val dateAdded =
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
                                val dateModified =
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                                val dateTaken =
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN))
                                val size =
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                                val width =
                                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                                val height =
                                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))

                                // Unlike the video branch, images have no MIME or extension
                                // filter, so every image row in the selection is returned.
                                result.add(
                                    MediaItem.ImageItem(
                                        id = id,
                                        bucketId = itemBucketId,
                                        bucketDisplayName = bucketName,
                                        path = path,
                                        uri = uri,
                                        dateAdded = dateAdded,
                                        dateModified = dateModified,
                                        dateTaken = dateTaken,
                                        size = size,
                                        width = width,
                                        height = height
                                    )
                                )
                            }
                        }
                } catch (e: Throwable) {
                    // A failure here leaves the images read so far in the list, and the video
                    // branch still runs.
                    AppContextHolder.logger.debug("MediaProvider") {
                        "queryImages failed bucketId=$bucketId\n${e.stackTraceToString()}"
                    }
                }
                result
            }
        } else {
            emptyList()
        }

        val videoItems = if (type == null || type == MediaType.VIDEO) {
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                val result = mutableListOf<MediaItem.VideoItem>()
                val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val projection = getVideoProjection()
                // Unlike the image branch, the bucket id is written straight into the SQL text; it
                // is a Long, so only digits and a sign can appear. With bucketId 42 the selection
                // becomes BUCKET_ID=42 AND MIME_TYPE IN (…); with null it is only the MIME clause.
                var selection = StringBuilder()
                if (bucketId != null) {
                    selection.append("${MediaStore.Video.Media.BUCKET_ID}=$bucketId")
                }
                // Only the five listed MIME types are returned. Any video with another type is
                // left out here, even though queryBuckets still counts it.
                selection.append((if (selection.isNotEmpty()) " AND " else "") + "${MediaStore.Video.Media.MIME_TYPE} IN ('video/quicktime','video/mp4','video/3gp','video/3gpp','video/ext-mp4')")
                // The selection has no ? placeholders, so the argument array must stay empty;
                // adding a placeholder needs a matching argument here.
                val selectionArgs = emptyArray<String>()
                val sortOrder = "${MediaStore.Video.Media.DATE_MODIFIED} DESC"

                try {
                    getContentResolver().query(
                        contentUri,
                        projection,
                        selection.toString(),
                        selectionArgs,
                        sortOrder
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val id =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                            val itemBucketId =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID))
                            val bucketName =
                                cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME).let { idx ->
                                    if (cursor.isNull(idx)) null else cursor.getString(idx)
                                }
                            val path =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                            val uri = ContentUris.withAppendedId(contentUri, id)
                            val dateAdded =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))
                            val dateModified =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED))
                            val dateTaken =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN))
                            val size =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                            val width =
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH))
                            val height =
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT))
                            val duration =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                            val mimeType =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE))
                            val displayName =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))

                            val orientationIndex =
                                cursor.getColumnIndex(MediaStore.Video.Media.ORIENTATION)
                            // 0 is also what callers get for every video on versions before Q,
                            // where the column is not requested.
                            val orientation = if (orientationIndex >= 0) {
                                cursor.getInt(orientationIndex)
                            } else 0

                            // The check is applied after all columns have been read, and it is
                            // case-sensitive: a name ending in ".WEBM", or a null display name, is
                            // kept.
                            if (displayName?.endsWith(".webm") == true) {
                                continue
                            }

                            result.add(
                                MediaItem.VideoItem(
                                    id = id,
                                    bucketId = itemBucketId,
                                    bucketDisplayName = bucketName,
                                    path = path,
                                    uri = uri,
                                    dateAdded = dateAdded,
                                    dateModified = dateModified,
                                    dateTaken = dateTaken,
                                    size = size,
                                    width = width,
                                    height = height,
                                    duration = duration,
                                    orientation = orientation
                                )
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // On failure, the videos read before the exception are still returned and
                    // merged with the images.
                    AppContextHolder.logger.debug("MediaProvider") {
                        "queryVideos failed bucketId=$bucketId\n${e.stackTraceToString()}"
                    }
                }
                result
            }
        } else {
            emptyList()
        }

        // Images go in before videos, which matters for the tie order in the sort below.
        val allItems = mutableListOf<MediaItem>()
        allItems.addAll(imageItems)
        allItems.addAll(videoItems)

        if (allItems.size > 1) {
            // Negating dateModified turns the ascending sortBy into newest first. The sort is
            // stable, so equal dates keep images ahead of videos. Example: image at 100, video at
            // 200 and image at 200 give [image 200, video 200, image 100].
            allItems.sortBy { -it.dateModified }
        }
        return allItems
    }

    /**
     * Looks up one video by _ID under the same MIME and ".webm" rules as queryMedias. A video that
     * exists but fails either rule gives null.
     */
    suspend fun queryVideo(videoId: Long): MediaItem.VideoItem? {
        return kotlinx.coroutines.withContext(Dispatchers.IO) {
            val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val projection = getVideoProjection()
            // The id is bound through the placeholder, while the MIME list is the same literal
            // clause that queryMedias builds.
            val selection = "${MediaStore.Video.Media._ID}=? AND ${MediaStore.Video.Media.MIME_TYPE} IN ('video/quicktime','video/mp4','video/3gp','video/3gpp','video/ext-mp4')"
            val selectionArgs = arrayOf(videoId.toString())
            val sortOrder = "${MediaStore.Video.Media.DATE_MODIFIED} DESC"

            var result: MediaItem.VideoItem? = null

            try {
                getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder)
                    ?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                            val bucketId =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID))
                            val bucketName =
                                cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME).let { idx ->
                                    if (cursor.isNull(idx)) null else cursor.getString(idx)
                                }
                            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                            val uri = ContentUris.withAppendedId(contentUri, id)
                            val dateAdded =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))
                            val dateModified =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED))
                            val dateTaken =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN))
                            val size =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                            val width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH))
                            val height =
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT))
                            val duration =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                            val mimeType =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE))
                            val displayName =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))

                            val orientationIndex =
                                cursor.getColumnIndex(MediaStore.Video.Media.ORIENTATION)
                            val orientation = if (orientationIndex >= 0) {
                                cursor.getInt(orientationIndex)
                            } else {
                                0
                            }

                            // Skipping here leaves result unchanged, so a ".webm" video gives null
                            // even though its MIME type passed the selection.
                            if (displayName?.endsWith(".webm") == true) {
                                continue
                            }

                            result = MediaItem.VideoItem(
                                id = id,
                                bucketId = bucketId,
                                bucketDisplayName = bucketName,
                                path = path,
                                uri = uri,
                                dateAdded = dateAdded,
                                dateModified = dateModified,
                                dateTaken = dateTaken,
                                size = size,
                                width = width,
                                height = height,
                                duration = duration,
                                orientation = orientation
                            )
                        }
                    }
            } catch (e: Throwable) {
                // Returns null on failure, which callers cannot tell apart from a video that was
                // not found.
                AppContextHolder.logger.debug("MediaProvider") {
                    "queryVideo failed id=$videoId\n${e.stackTraceToString()}"
                }
            }

            result
        }
    }
}
