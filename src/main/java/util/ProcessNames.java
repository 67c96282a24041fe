/*
 * Finds and caches the current process name. On API 28 and later it asks Application. On older
 * releases it reads the first line of /proc/<pid>/cmdline, using a process id that is itself
 * cached in processId.
 */
package util;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;


import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

public final class ProcessNames {
    /**
     * This stays null if the lookup fails, so every later call retries the lookup.
     */
    @Nullable 
    public static String processName;
    public static int processId;

    public static String getProcessName() {
        // The cache check means a non-null name is computed only once per process.
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                int pid = processId;
                // A processId of zero is treated as unset, so myPid is called only the first time.
                if (pid == 0) {
                    pid = Process.myPid();
                    processId = pid;
                }
                String sProcessName = null;
                // A non-positive pid skips the file read, and the name stays null.
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        // Before API 28 the name is read from /proc/<pid>/cmdline.
                        String fileName = "/proc/" + pid + "/cmdline";
                        // Disk reads are allowed only while the reader is being opened. The
                        // previous policy is restored in the finally block, even if the open
                        // throws.
                        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(fileName));
                        } finally {
                            StrictMode.setThreadPolicy(policy);
                        }
                        String line = reader.readLine();
                        // If the file has no line, requireNonNull throws a NullPointerException,
                        // which the IOException handler does not catch.
                        java.util.Objects.requireNonNull(line);
                        // The trim removes surrounding whitespace from the line, for example
                        // turning "  com.example.app  " into "com.example.app".
                        sProcessName = line.trim();
                    } catch (IOException ignored) {
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                // An IOException leaves this as null, which is then stored.
                processName = sProcessName;
            }
        }
        return processName;
    }
}
