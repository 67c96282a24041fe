package app.solravel;

import app.aldatro.AldaTro;

/**
 * The editor's handler for the canvas placement of its clips: it re-applies each clip's center and scale when the canvas size changes.
 */
public final class KeyframeManager extends BaseEditor {

    public KeyframeManager(AldaTro editor) {
        super(editor);
    }
}
