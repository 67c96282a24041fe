/*
 * Lets a ConstantComparator serve as a java.util.Comparator by casting both arguments to
 * ConsumeCallback and reading its Number result as an int.
 */
package com.lormeren.video.business.editor;

import java.util.Comparator;

public final class ComparatorAdapter implements Comparator {

    public final ConstantComparator comparator;

    public ComparatorAdapter(ConstantComparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ((java.lang.Number) comparator.invoke((ConsumeCallback) a, (ConsumeCallback) b)).intValue();
    }
}
