package base

/** The base of the app's network and storage data sources. */
abstract class BaseApi
