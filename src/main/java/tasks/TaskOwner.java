package tasks;

/**
 * The owner of a scheduled task (ButtonTask's timed constructor takes one); it has no members of
 * its own that the code calls.
 */
public interface TaskOwner {
}
