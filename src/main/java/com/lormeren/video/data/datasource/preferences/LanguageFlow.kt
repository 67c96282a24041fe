package com.lormeren.video.data.datasource.preferences

import com.lormeren.video.business.devil.language.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a stored language tag to the matching [Language], or null when none is stored or none matches.
 */
class LanguageFlow(private val upstream: Flow<Any?>) : Flow<Language?> {
    override suspend fun collect(collector: FlowCollector<Language?>) {
        upstream.collect { preference ->
            val value = preference as String?
            collector.emit(
                if (value?.isNotEmpty() == true) {
                    // Matches on each locale's language tag. An unknown tag emits null, just like
                    // a missing or empty value.
                    Language.values().firstOrNull { it.locale.toLanguageTag() == value }
                } else {
                    null
                }
            )
        }
    }
}
