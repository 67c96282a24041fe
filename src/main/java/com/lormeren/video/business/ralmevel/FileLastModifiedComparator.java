/*
 * Orders File objects by last-modified time, oldest first, for sorts that accept a raw Comparator.
 */
package com.lormeren.video.business.ralmevel;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileLastModifiedComparator<T> implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        // Both arguments must be File instances or the cast throws ClassCastException;
        // compareValues on the two long timestamps gives negative, zero or positive.
        return ComparisonsKt.compareValues(((File) object).lastModified(), ((File) object2).lastModified());
    }
}
