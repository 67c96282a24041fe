/*
 * Single-method callback that starts some data action with no input or result.
 */
package com.nordadex.androidx.arch.core.data;

import kotlin.Unit;

public interface DataTrigger {
    void trigger();
}
