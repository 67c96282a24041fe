/*
 * Generic class implementing kotlinx.coroutines.flow.e, with no body of its own.
 */
package com.lormeren.video.data.datasource.preferences;

public final class PreferenceFlow<T> implements kotlinx.coroutines.flow.e {
}
