package mediachooser

/** Receives the statistics events a web page logs through the count script. */
interface WebPageLogEventListener
