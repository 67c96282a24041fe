package app.navigation.key

/** The keys that name Koin definitions and scopes are Koin's own qualifiers. */
typealias KoinQualifier = org.koin.core.qualifier.Qualifier
