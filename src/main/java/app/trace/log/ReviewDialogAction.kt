package app.trace.log

/**
 * One entry of a [ResponseTraceBean]'s trace. The bean only carries the list and prints it; no
 * reader of an entry's contents exists, so it has no members.
 */
class ReviewDialogAction
