package db.sql;

import java.io.Closeable;

/**
 * Binds positional parameters to a program; closing it releases the program.
 */
public interface SqliteProgramBinder extends Closeable {
    /**
     * index names the positional placeholder that receives the value.
     */
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
