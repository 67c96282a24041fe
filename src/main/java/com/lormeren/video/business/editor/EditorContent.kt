package com.lormeren.video.business.editor

/**
 * Marker for the side objects the cover composables remember and hand to the editor as side
 * listeners (EditorListenerWrapper.addSideListener); it declares no members, its implementers
 * carry their own state.
 */
interface EditorContent : ConsumeCallback
