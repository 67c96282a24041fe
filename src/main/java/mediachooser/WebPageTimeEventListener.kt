package mediachooser

/** Receives the page-time events a web page reports through the count-page script. */
interface WebPageTimeEventListener
