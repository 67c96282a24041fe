/*
 * Routes the library's log calls through one formatter. A message is dropped if its priority is
 * below a shared threshold, INFO by default. Otherwise it is prefixed with the calling class's
 * simple name and method taken from the stack, formatted, and given any throwable's stack trace.
 * It then goes to an installed PuffLog or, when none is set, to android.util.Log under the tag
 * puff. The threshold and logger are static, so a setting made once applies to every caller.
 */
package com.renvozo.puff.log;

import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;

public class PLog {

    private final static String TAG = "puff";

    private static PuffLog LOGGER = null;
    /**
     * Priorities use android.util.Log constants; volatile so a threshold change made on one thread
     * is seen by logging threads.
     */
    private static volatile int LOG_PRIORITY = Log.INFO;

    private static String getCurrentMethod(int stackTraceIndex) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // The added 5 plus the 1 passed by println reads frame 6. Which method that is depends on
        // how many frames the stack walk and PLog put above the caller, so adding or removing a
        // wrapper layer shifts the name reported. A stack too short for the index yields an empty
        // name.
        stackTraceIndex += 5;
        boolean validTrace = stackTraceElements != null && stackTraceElements.length > stackTraceIndex;
        if (validTrace) {
            StackTraceElement currentElement = stackTraceElements[stackTraceIndex];
            String fileName = getElementClassName(currentElement);
            return fileName + "#" + currentElement.getMethodName();
        } else {
            return "";
        }
    }

    private static String getElementClassName(StackTraceElement element) {
        String className = element.getClassName();
        int lastPoi = className.lastIndexOf('.');
        // Keeps the text after the last dot, so com.x.Foo$Bar gives Foo$Bar; with no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        return className.substring(lastPoi + 1);
    }

    public static PuffLog getLogger() {
        return LOGGER;
    }

    public static boolean isPrintInfoLogPriority() {
        // True when INFO messages pass the threshold, meaning the threshold is INFO or lower, such
        // as DEBUG or VERBOSE.
        return (LOG_PRIORITY <= Log.INFO);
    }

    public static void println(int priority, String format, Object... args) {
        println(priority, null, format, args);
    }

    public static void println(int priority, Throwable t, String format, Object... args) {
        // Checked before the stack walk and formatting, so filtered messages cost little.
        if (priority < LOG_PRIORITY) {
            return;
        }
        String currentMethod = getCurrentMethod(1);
        final StringBuilder info = new StringBuilder("[");
        info.append(currentMethod);
        info.append("] ");
        StringBuilder stringBuilder = new StringBuilder(info.toString());
        if (args != null && args.length > 0) {
            // A % in the pattern selects String.format; otherwise MessageFormat fills {0}-style
            // slots. Without arguments the text is used as is, so a literal % or brace is never
            // interpreted.
            if (!TextUtils.isEmpty(format) && format.contains("%")) {
                stringBuilder.append(String.format(format, args));
            } else {
                stringBuilder.append(MessageFormat.format(format, args));
            }
        } else {
            stringBuilder.append(format);
        }
        if (t != null) {
            stringBuilder.append("\n");
            stringBuilder.append(Log.getStackTraceString(t));
        }
        String text = stringBuilder.toString();
        // Read once into a local, so a concurrent settingLogger call cannot swap the logger
        // between the null check and the call.
        PuffLog logger = LOGGER;
        if (logger != null) {
            logger.println(priority, TAG, text);
        } else {
            Log.println(priority, TAG, text);
        }
    }

    public static void settingLogPriority(int priority) {
        PLog.LOG_PRIORITY = priority;
    }

    public static void settingLogger(PuffLog puffLog) {
        PLog.LOGGER = puffLog;
    }

    public static void verbose() {
        println(Log.VERBOSE, "");
    }

    /**
     * @param format 格式化的字符串
     * @param args 替换字符
     */
    public static void verbose(String format, Object... args) {
        println(Log.VERBOSE, format, args);
    }

    public static void verbose(Object o) {
        // The object's text is passed as a pattern with no arguments, so it is printed without
        // formatting.
        println(Log.VERBOSE, String.valueOf(o));
    }

    public static void debug() {
        println(Log.DEBUG, "");
    }

    /**
     * @param format 格式化的字符串
     * @param args 替换字符
     */
    public static void debug(String format, Object... args) {
        println(Log.DEBUG, format, args);
    }

    public static void debug(Object o) {
        println(Log.DEBUG, String.valueOf(o));
    }

    public static void info() {
        println(Log.INFO, "");
    }

    /**
     * @param format 格式化的字符串
     * @param args 替换字符
     */
    public static void info(String format, Object... args) {
        println(Log.INFO, format, args);
    }

    public static void info(Object o) {
        println(Log.INFO, String.valueOf(o));
    }

    public static void warn() {
        println(Log.WARN, "");
    }

    /**
     * @param format 格式化的字符串
     * @param args 替换字符
     */
    public static void warn(String format, Object... args) {
        println(Log.WARN, format, args);
    }

    public static void warn(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    public static void warn(Object o) {
        println(Log.WARN, String.valueOf(o));
    }

    /**
     * @param format 格式化的字符串
     * @param args 替换字符
     */
    public static void error(String format, Object... args) {
        println(Log.ERROR, format, args);
    }

    public static void error(Throwable throwable, String format, Object... args) {
        println(Log.ERROR, throwable, format, args);
    }

    public static void error(Object o) {
        // A Throwable is logged as its full stack trace; anything else, null included, is logged
        // as String.valueOf.
        String text = o != null && o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o);
        println(Log.ERROR, text);
    }

}
