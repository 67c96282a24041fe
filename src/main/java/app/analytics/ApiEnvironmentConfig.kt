package app.analytics

/**
 * The printer settings that MTSubAppOptions hands to [Logger2] for an API environment: [level] is the
 * lowest android.util.Log priority printed (2 prints everything, 7 only asserts).
 */
class ApiEnvironmentConfig(val level: Int)
