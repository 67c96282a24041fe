package base

/** The base of the app's stored preference data sources. */
abstract class ProtoPreferences
