package app.solravel;

import app.aldatro.AldaTro;

/**
 * The editor's handler for the clip resources shown on the canvas: scissor, deformation and show size of each clip's track.
 */
public final class ResourceManager extends BaseEditor {

    public ResourceManager(AldaTro editor) {
        super(editor);
    }
}
