/*
 * Two argument-free callbacks through which an edit tab's owner receives confirm and reset events.
 */
package com.lormeren.video.business.editor.tab;

public interface EditTabListener {
    void onConfirm();

    void onReset();
}
