package app.gl;

/**
 * The media player's callback for its GL views (RenderCallbackHolder). The views hold it and check
 * it on measure; no member of it is called.
 */
public interface GlRenderer {
}
