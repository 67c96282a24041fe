/*
 * Mutable holder for one long position, which callers can read and overwrite.
 */
package com.lormeren.video.business.editor.cover;

public final class TimeHolder {

    public long position;
}
