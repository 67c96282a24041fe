/*
 * Implements EditorContent without declaring any members of its own.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.EditorContent;

public final class EmptyEditorContent implements EditorContent {
}
