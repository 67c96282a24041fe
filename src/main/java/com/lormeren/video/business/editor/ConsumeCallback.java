/*
 * Marker interface with no methods; ComparatorAdapter casts its arguments to it.
 */
package com.lormeren.video.business.editor;

public interface ConsumeCallback {
}
