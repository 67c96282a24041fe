// Stand-in for the log hook of the modified Cronet build (org.chromium.net.impl.LogMessageHandler),
// which no registry serves: the native network stack hands each log line to it.
package org.chromium.net.impl;

public interface LogMessageHandler {
    void onMessageCallback(int logLevel, String file, long timestamp, String message);
}
