package mediachooser

/**
 * Business-side handler of mtcommand scripts that a CommonWebView host may expose through
 * CommonWebView.commandScriptHandler (none by default).
 */
interface MTCommandScriptHandler
