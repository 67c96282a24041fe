/*
 * Passes analytics markers from callers to every sink through one unbounded channel. logEvent
 * builds an AnalyticsEvent from a builder block and enqueues it without suspending. A single
 * coroutine started in init on the given scope drains the channel in send order and hands each
 * marker to the sinks one after another. Events go to each sink's logObject, user-property updates
 * are split into per-type sink calls, and any other marker is ignored. Builder holds mutable
 * defaults: an IO supervisor scope, an empty sink set, the default logger and ALWAYS.
 */
package com.nordadex.konnect.analytics.core

import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class Analytics(
    val scope: CoroutineScope,
    val sinks: List<AnalyticsSink>,
    val logger: Logger,
    val logTag: Logger.Loggable,
) {

    /**
     * With UNLIMITED capacity, trySend fails only once the channel is closed, so callers never
     * wait for room; the queue grows without bound if sinks fall behind.
     */
    val eventChannel = Channel<AnalyticsMarker>(Channel.UNLIMITED)

    init {
        // The collector lives only as long as scope; cancelling scope stops delivery, and markers
        // still queued are never handed to sinks.
        scope.launch {
            eventChannel.receiveAsFlow().collect { action ->
                when (action) {
                    is AnalyticsEvent -> {
                        // For two sinks A and B, one event gives two debug lines and logObject on
                        // A, then B; a sink that throws ends collect, so no later marker is
                        // delivered.
                        sinks.forEach { sink ->
                            logger.debug("Analytics", logTag) { "Log event: $action" }
                            sink.logObject(action)
                        }
                    }
                    is AnalyticsUserProperties -> {
                        sinks.forEach { sink ->
                            logger.debug("Analytics", logTag) { "Update user properties: $action" }
                            // Per sink, all sets run before deletions, so a name both set and
                            // deleted in one update ends up deleted.
                            // The sink's scalar log calls are its user-property setters, and
                            // logScreen clears one. A null value has nothing to set.
                            for ((key, value) in action.stringProperties) {
                                // Argument order differs by type: string and double calls take the
                                // name first, while int, long and float calls take the value
                                // first.
                                sink.logEvent(key, value ?: continue)
                            }
                            for ((key, value) in action.booleanProperties) {
                                sink.logFlag(key, value ?: continue)
                            }
                            for ((key, value) in action.intProperties) {
                                sink.logCount(value ?: continue, key)
                            }
                            for ((key, value) in action.longProperties) {
                                sink.logTimedEvent(value ?: continue, key)
                            }
                            for ((key, value) in action.floatProperties) {
                                sink.logFloat(value ?: continue, key)
                            }
                            for ((key, value) in action.doubleProperties) {
                                sink.logValue(key, value ?: continue)
                            }
                            for (name in action.deleteProperties) {
                                sink.logScreen(name)
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    fun logEvent(name: String, builder: AnalyticsEventBuilder.() -> Unit) {
        // The builder block runs synchronously on the caller's thread, before anything is queued.
        val eventBuilder = AnalyticsEventBuilder(name).apply(builder)
        // Only string and boolean params drop null entries; for example stringParams {"a" to "x",
        // "b" to null} becomes {"a" to "x"}.
        val event = AnalyticsEvent(
            name,
            eventBuilder.stringParams.filterNotNullValues(),
            eventBuilder.booleanParams.filterNotNullValues(),
            eventBuilder.intParams,
            eventBuilder.longParams,
            eventBuilder.floatParams,
            eventBuilder.doubleParams
        )

        // trySend does not suspend, so logEvent can be called from non-coroutine code; its result
        // only picks which log line is written.
        eventChannel.trySend(event)
            .onSuccess {
                logger.debug("Analytics", logTag) { "Enqueue event success: $event" }
            }
            .onFailure {
                // A failed send drops the event: it is logged, not retried or thrown.
                logger.error("Analytics", logTag) { "Enqueue event failure: $event" }
            }
    }

    /** The name most callers log events under; the same as logEvent. */
    fun track(name: String, builder: AnalyticsEventBuilder.() -> Unit) = logEvent(name, builder)

    class Builder {

        // Each Builder gets a fresh scope on Dispatchers.IO with a SupervisorJob, so one failing
        // child does not cancel the others.
        var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val plugins: MutableSet<AnalyticsSink> = mutableSetOf()

        var logger: Logger = Logger.DEFAULT

        var logSink: Logger.Loggable = Logger.Loggable.ALWAYS
    }
}

/** The entries whose value is set; a null value is a parameter left out. */
private fun <V : Any> Map<String, V?>.filterNotNullValues(): Map<String, V> {
    // LinkedHashMap keeps the source's iteration order; an empty or all-null map gives an empty
    // result.
    val result = LinkedHashMap<String, V>()
    for ((key, value) in this) {
        if (value != null) result[key] = value
    }
    return result
}
