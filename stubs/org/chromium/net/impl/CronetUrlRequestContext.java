// Stand-in for the modified Cronet build's request context (org.chromium.net.impl
// .CronetUrlRequestContext), which no registry serves. Only its log-hook registration is called;
// without that native stack no log lines arrive, so the handler is just kept.
package org.chromium.net.impl;

public class CronetUrlRequestContext {
    private static volatile LogMessageHandler logMessageHandler;

    public static void nativeSetLogMessageHandler(LogMessageHandler handler) {
        logMessageHandler = handler;
    }
}
