/*
 * Marker implementation of GlRenderer that adds no members of its own.
 */
package app.gl;

public final class RenderCallbackHolder
		implements GlRenderer {
}
