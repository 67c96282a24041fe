/*
 * Generic class implementing kotlinx.coroutines.flow.e while declaring no members of its own.
 */
package com.lormeren.video.data.datasource.api.enhance;

public final class EnhanceFlow<T> implements kotlinx.coroutines.flow.e {
}
