package com.nordadex.androidx.arch.core.data.repository;

public abstract class DataMigration {
    public abstract Object migrate();

    /**
     * Final and fixed, so every subclass prints the same text.
     */
    @Override
    public final String toString() {
        return "Migration[0, 0]";
    }
}
