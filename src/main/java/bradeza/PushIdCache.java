package bradeza;

import java.util.LinkedList;

/**
 * The ids of the pushes that arrived most recently, to drop a push that comes twice (for example
 * once through each of two channels).
 */
public class PushIdCache {
    /** How many ids are remembered; the oldest goes first. */
    private static final int MAX_SIZE = 50;

    public LinkedList<String> ids;

    /** Records the id; false when it was already there. */
    public boolean add(String id) {
        if (ids == null) {
            ids = new LinkedList<>();
        }
        if (ids.contains(id)) {
            return false;
        }
        ids.addLast(id);
        while (ids.size() > MAX_SIZE) {
            ids.removeFirst();
        }
        return true;
    }
}
