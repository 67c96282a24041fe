/*
 * Pairs an UnregisterAction with a mutable isActive flag that starts true.
 */
package app.ui.common

class UnregisterHandle(val unregisterAction: UnregisterAction) {
    var isActive: Boolean = true
}
