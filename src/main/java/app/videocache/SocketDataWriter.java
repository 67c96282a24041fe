/*
 * Declares a byte writer with a seekable position, positioned writes, flush and close.
 */
package app.videocache;

public interface SocketDataWriter {
    void close();

    void flush();

    long getPosition();

    boolean isOpen();

    void seek(long position);

    void skip(long count);

    void write(long pos, byte[] data, int length);
}
