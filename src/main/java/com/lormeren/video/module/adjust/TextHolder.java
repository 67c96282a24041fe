/*
 * Keeps one mutable string in a public field that anyone can read or set.
 */
package com.lormeren.video.module.adjust;

public final class TextHolder {
    public String text;
}
