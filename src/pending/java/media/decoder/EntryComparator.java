/*
 * Raw Comparator over RankedEntries.Entry values. Arguments of any other type throw
 * ClassCastException.
 */
package media.decoder;

import java.util.Comparator;

// Orders entries by descending rank.
public final class EntryComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        RankedEntries.Entry second = (RankedEntries.Entry) obj2;
        RankedEntries.Entry first = (RankedEntries.Entry) obj;
        // Passing the arguments in swapped order gives descending order. Integer.compare avoids
        // the overflow that subtracting ranks could cause.
        return Integer.compare(second.rank, first.rank);
    }
}
