/*
 * Receives a new position as an int progress value.
 */
package media.listeners;

public interface ProgressListener2 {
    void onPositionChanged(int progress);
}
