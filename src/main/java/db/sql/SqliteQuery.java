package db.sql;

/**
 * A query that knows its SQL and how to bind its arguments onto a
 * {@link SqliteProgramBinder}.
 */
public interface SqliteQuery {
    String getSql();

    /**
     * Must bind a value for every placeholder that getSql() contains.
     */
    void bindTo(SqliteProgramBinder program);
}
