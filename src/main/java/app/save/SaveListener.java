package app.save;

/** Told when a save of the player finished; the tag names what was saved. */
public interface SaveListener {
    void onSaveComplete(String tag);
}
