/*
 * Declares a single operation that saves the frame currently shown and reports the outcome as a
 * boolean.
 */
package background.save;

public interface FrameSaver {
    boolean saveCurrentFrame();
}
