/*
 * Contract for one initialization step, in the JVM shape of a Kotlin suspend function returning
 * Unit.
 */
package com.nordadex.androidx.arch.core.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DataInitializer {
    Object initialize(Continuation<? super Unit> continuation);
}
