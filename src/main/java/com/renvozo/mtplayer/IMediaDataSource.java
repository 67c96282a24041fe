package com.renvozo.mtplayer;

/**
 * A source the native player reads media from packet by packet, instead of opening a path: it
 * reads into the buffer the player hands in, and seeks FFmpeg-style.
 */
public interface IMediaDataSource {
    /** The buffer that readPacket fills. */
    void setInputBuffer(Object buffer);

    Object getInputBuffer();

    /** Fills the input buffer; the count of bytes read, or a negative FFmpeg error at the end. */
    int readPacket();

    /** Moves to position; with whence AVSEEK_SIZE returns the total length instead. */
    long seek(long position, int whence);

    void close();
}
