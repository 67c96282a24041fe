package mediachooser

/** Reports what users do with the web pages' pop-ups. */
interface EventTracker2 {
    fun reportPopupAction(type: Int, eventId: String, eventParams: Map<String, String>?)
}
