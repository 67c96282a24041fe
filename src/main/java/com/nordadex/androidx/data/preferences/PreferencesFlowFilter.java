/*
 * Final class with no members of its own, typed on DataStore Preferences.
 */
package com.nordadex.androidx.data.preferences;

public final class PreferencesFlowFilter implements kotlinx.coroutines.flow.e<androidx.datastore.preferences.core.Preferences> {
}
