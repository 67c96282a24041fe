package com.nordadex.androidx.arch.core.data.repository;

public abstract class DataMigration {
    /** The schema version this migration starts from and the one it leaves behind. */
    public final int fromVersion;
    public final int toVersion;

    protected DataMigration() {
        this(0, 0);
    }

    protected DataMigration(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    public abstract Object migrate();

    /**
     * Final and fixed, so every subclass prints the same text.
     */
    @Override
    public final String toString() {
        return "Migration[0, 0]";
    }
}
