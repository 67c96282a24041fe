package db.sql;

/**
 * A pre-compiled statement that can be executed repeatedly after rebinding.
 */
public interface SqliteStatement extends SqliteProgramBinder {
    /**
     * Use this when no result is read. The other methods return a count, a row id or a single
     * value.
     */
    void execute();

    int executeUpdateDelete();

    long executeInsert();

    long simpleQueryForLong();

    String simpleQueryForString();
}
