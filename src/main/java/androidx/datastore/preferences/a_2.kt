package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty

/**
 * Shared helper of the preference key holders: the process-wide store delegate for the file [name].
 */
object a_2 {
    @JvmStatic
    fun a(name: String): ReadOnlyProperty<Context, DataStore<Preferences>> = preferencesDataStore(name)
}
