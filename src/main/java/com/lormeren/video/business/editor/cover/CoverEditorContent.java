/*
 * Empty ConsumeCallback implementation with no state or behaviour of its own.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.ConsumeCallback;

public final class CoverEditorContent implements ConsumeCallback {
}
