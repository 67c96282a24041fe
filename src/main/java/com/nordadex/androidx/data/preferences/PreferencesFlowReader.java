/*
 * Final memberless class, also declared over DataStore Preferences as its type argument.
 */
package com.nordadex.androidx.data.preferences;

public final class PreferencesFlowReader implements kotlinx.coroutines.flow.e<androidx.datastore.preferences.core.Preferences> {
}
