package app.ui.common

/** Undoes one registration, such as a back-invoked callback on its dispatcher. */
fun interface UnregisterAction {
    operator fun invoke()
}
