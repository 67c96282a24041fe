package app.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String name) {
        this.threadName = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityRunnable priorityTask = new PriorityRunnable(runnable);
        Thread thread = defaultFactory.newThread(priorityTask);
        thread.setName(threadName);
        return thread;
    }
}
