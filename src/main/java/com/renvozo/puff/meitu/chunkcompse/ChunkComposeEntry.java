/*
 * JSON body for the compose call: chunk URLs, start times, target bucket and key.
 */
package com.renvozo.puff.meitu.chunkcompse;

class ChunkComposeEntry {
    long audio_start_time;
    String[] audios;
    String segments_bucket;
    String target_bucket;
    String target_key;
    long video_start_time;
    String[] videos;

    public ChunkComposeEntry() {
    }
}
