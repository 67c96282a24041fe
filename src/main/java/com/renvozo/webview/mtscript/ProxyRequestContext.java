package com.renvozo.webview.mtscript;

/**
 * The per-request holder MTCommandRequestProxyScript hands to its ProxyRequestTask. The callers set
 * and read no fields on it.
 */
public final class ProxyRequestContext {
}
