package app.solravel;

import app.aldatro.AldaTro;

/**
 * The editor's handler for its timeline; it works on the editor's clips and groups through the base handler.
 */
public final class TimelineManager extends BaseEditor {

    public TimelineManager(AldaTro editor) {
        super(editor);
    }
}
