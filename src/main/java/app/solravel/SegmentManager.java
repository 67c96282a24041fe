package app.solravel;

import app.aldatro.AldaTro;

/**
 * The editor's handler for the segments of its clips; it works on the editor's clips and groups through the base handler.
 */
public final class SegmentManager extends BaseEditor {

    public SegmentManager(AldaTro editor) {
        super(editor);
    }
}
