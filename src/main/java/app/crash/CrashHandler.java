/*
 * Marks crash stack traces with an extra frame whose method name is read from a string resource.
 * install builds that marker frame, then uses reflection on Thread's hidden pre-handler methods to
 * wrap the current pre-handler in a StackTraceAttachingHandler; if any reflective step throws, it
 * wraps the default uncaught-exception handler in a ReportingExceptionHandler instead. Both
 * wrappers call back here to append the marker before delegating.
 */
package app.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lormeren.video.R;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class CrashHandler {

  /**
   * Set once install has wrapped a handler; later calls only refresh the marker.
   */
  public static volatile boolean installed;

  /**
   * Marker frame shared across threads; while it is null, reportCrash does nothing.
   */
  public static volatile StackTraceElement crashElement;

  public static volatile Throwable lastThrowable;

  public static void reportCrash(Throwable throwable) {
    if (crashElement == null) return;
    // Skips null and the throwable tagged last, so the same instance passed twice in a row is
    // handled once.
    if (throwable == null || lastThrowable == throwable) return;
    lastThrowable = throwable;

    attachElement(throwable, crashElement);
  }

  // Appends the marker element to the throwable and every cause, once per chain.
  public static void attachElement(Throwable throwable, StackTraceElement element) {
    if (throwable == null) return;

    try {
      StackTraceElement[] stackTraceElements = throwable.getStackTrace();
      if (stackTraceElements != null) {
        int length = stackTraceElements.length;
        // The identity check on the last frame stops a second append: a 3-frame trace becomes 4
        // frames once and then stays at 4.
        if (stackTraceElements.length != 0 && stackTraceElements[length - 1] == element) {
          return;
        }
        stackTraceElements = Arrays.copyOf(stackTraceElements, length + 1);
        stackTraceElements[length] = element;
        throwable.setStackTrace(stackTraceElements);
      } else {
        // A null trace becomes a one-frame trace holding only the marker.
        throwable.setStackTrace(new StackTraceElement[] {element});
      }

      Throwable cause = throwable.getCause();
      if (cause != null) {
        attachElement(cause, element);
      }
    } catch (Exception ignored) {
    }
  }

  public static void install(Context context) {
    String sp_Md5 = context.getString(R.string.md5);
    // An empty md5 resource falls back to the tiebaBaby resource; if both are empty, install
    // returns without touching the marker or the handlers.
    if (TextUtils.isEmpty(sp_Md5)) {
      sp_Md5 = context.getString(R.string.tiebaBaby);
    }

    if (sp_Md5.isEmpty()) {
      return;
    }

    // The marker is rebuilt only when its method name differs, so repeat installs keep the same
    // instance that the identity check in attachElement compares against.
    if (crashElement == null
        || (crashElement != null && !crashElement.getMethodName().equals(sp_Md5))) {
      crashElement = new StackTraceElement("com.android.internal.crash", sp_Md5, "crash.java", 1);
    }

    // A repeat call stops here, so the handlers are not wrapped again.
    if (installed) {
      installed = true;
      return;
    }

    Method getPreHandler;
    Method setPreHandler;
    int sdkInt = Build.VERSION.SDK_INT;
    try {
      if (sdkInt < Build.VERSION_CODES.P) {
        getPreHandler =
            Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
        setPreHandler =
            Thread.class.getDeclaredMethod(
                "setUncaughtExceptionPreHandler", Thread.UncaughtExceptionHandler.class);
      } else {
        // The hidden pre-handler methods are looked up through a reflective getDeclaredMethod.
        Method getDeclaredMethod =
            Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);

        getPreHandler =
            (Method)
                getDeclaredMethod.invoke(
                    Thread.class, "getUncaughtExceptionPreHandler", null);
        setPreHandler =
            (Method)
                getDeclaredMethod.invoke(
                    Thread.class,
                    "setUncaughtExceptionPreHandler",
                    new Class[] {Thread.UncaughtExceptionHandler.class});
      }
      // The current pre-handler, possibly null, becomes the wrapper's delegate.
      Thread.UncaughtExceptionHandler preHandler =
          (Thread.UncaughtExceptionHandler) getPreHandler.invoke(null);
      setPreHandler.invoke(
          null, new StackTraceAttachingHandler(preHandler));

    } catch (Exception e) {
      // Any reflective failure lands here and wraps the default handler instead.
      Thread.UncaughtExceptionHandler defHandler =
          Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(
          new ReportingExceptionHandler(defHandler));
    }

    installed = true;
  }
}
