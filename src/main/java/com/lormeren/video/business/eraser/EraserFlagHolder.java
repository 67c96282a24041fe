/*
 * Mutable box holding one boolean, shared by reference between closures.
 */
package com.lormeren.video.business.eraser;

public final class EraserFlagHolder {
    public boolean flag;
}
