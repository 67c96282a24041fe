package app.task;

/**
 * A named unit of work for the media kit's executor; tasks with a higher priority run first
 * (see PriorityComparator).
 */
public abstract class NamedTask implements Runnable {
    public final String name;
    public int priority;

    public NamedTask(String name) {
        this.name = name;
    }

    public abstract void execute();

    @Override
    public final void run() {
        String old = Thread.currentThread().getName();
        Thread.currentThread().setName(old + "-" + name);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(old);
        }
    }
}
