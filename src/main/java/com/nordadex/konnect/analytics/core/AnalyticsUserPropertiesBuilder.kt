/*
 * Gathers user-property values in per-type ordered maps and records deletions of names that the
 * builder has not set.
 */
package com.nordadex.konnect.analytics.core

class AnalyticsUserPropertiesBuilder {
    val stringProperties = linkedMapOf<String, String?>()
    val booleanProperties = linkedMapOf<String, Boolean?>()
    val intProperties = linkedMapOf<String, Int?>()
    val longProperties = linkedMapOf<String, Long?>()
    val floatProperties = linkedMapOf<String, Float?>()
    val doubleProperties = linkedMapOf<String, Double?>()
    val deleteProperties = mutableListOf<String>()

    fun deleteProperty(name: String) {
        // A property set in this builder is only unset; otherwise its deletion is recorded
        if (stringProperties.remove(name) != null || booleanProperties.remove(name) != null ||
            intProperties.remove(name) != null || longProperties.remove(name) != null ||
            floatProperties.remove(name) != null || doubleProperties.remove(name) != null
        ) {
            // This drops an earlier deletion record for the name; removing an absent name leaves
            // the list unchanged.
            deleteProperties.remove(name)
            return
        }
        // A name stored with a null value is removed, but remove returns null, so it is recorded
        // here too; calling this twice on an unset name adds it twice.
        deleteProperties.add(name)
    }
}
