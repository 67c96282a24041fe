package mediachooser

/**
 * Former source of the cookies a web page got with its request; the web view no longer asks it
 * (see CommonWebView.setCookiesGenerator).
 */
interface CookiesGenerator
