/*
 * Two eraser video editing modes, automatic and manual.
 */
package com.lormeren.video.business.eraser

enum class EraserVideoEditorMode {
    Auto,
    Manual,
}
