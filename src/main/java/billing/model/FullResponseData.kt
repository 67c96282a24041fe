package billing.model

/** Marks a response bean that is parsed from the whole response body rather than from its "data" field. */
interface FullResponseData
