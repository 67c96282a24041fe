/*
 * Holds three mutable dialog booleans: visible starts true, the other two false.
 */
package com.nordadex.androidx.navigation.fragment.dialog;

public final class DialogFlags {

    public boolean visible = true;

    public boolean dismissed;

    public boolean restored;

}
