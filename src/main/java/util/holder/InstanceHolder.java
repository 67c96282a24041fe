/*
 * Holds one eagerly created shared instance in INSTANCE; the class has no state of its own.
 */
package util.holder;

import kotlin.PublishedApi;

@PublishedApi
public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
