package app.task;

import java.util.Comparator;

/** Orders the executor's queue: named tasks by descending priority, other runnables after them. */
public final class PriorityComparator<T extends Runnable> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        int pa = a instanceof NamedTask ? ((NamedTask) a).priority : Integer.MIN_VALUE;
        int pb = b instanceof NamedTask ? ((NamedTask) b).priority : Integer.MIN_VALUE;
        return Integer.compare(pb, pa);
    }
}
