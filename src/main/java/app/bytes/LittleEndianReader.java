/*
 * Assembles eight consecutive bytes of an array into a long, least significant byte first.
 */
package app.bytes;

public final class LittleEndianReader {
    public static long readLongLE(int offset, byte[] input) {
        // Each byte is masked with 0xFFL so a negative byte such as 0x80 adds only its own eight
        // bits instead of sign-extending into the high bits; bytes 01 00 00 00 00 00 00 00 from
        // offset give 1, and offset + 7 must lie inside the array.
        return (input[offset + 7] & 0xFFL) << 56
                | (input[offset + 6] & 0xFFL) << 48
                | (input[offset + 5] & 0xFFL) << 40
                | (input[offset + 4] & 0xFFL) << 32
                | (input[offset + 3] & 0xFFL) << 24
                | (input[offset + 2] & 0xFFL) << 16
                | (input[offset + 1] & 0xFFL) <<  8
                | (input[offset    ] & 0xFFL);
    }
}
