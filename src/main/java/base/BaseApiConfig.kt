package base

/** The base of the request settings of a data source. */
abstract class BaseApiConfig
