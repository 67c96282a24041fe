/*
 * Pre-handler wrapper that appends CrashHandler's marker frame to a throwable and its causes
 * whenever a marker exists, then forwards to the wrapped handler if any, without the repeat check
 * that reportCrash applies.
 */
package app.crash;

public final class StackTraceAttachingHandler implements Thread.UncaughtExceptionHandler {
  public final Thread.UncaughtExceptionHandler delegate;

  public StackTraceAttachingHandler(Thread.UncaughtExceptionHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    if (CrashHandler.crashElement != null && throwable != null) {
      CrashHandler.attachElement(throwable, CrashHandler.crashElement);
    }
    if (delegate != null) {
      delegate.uncaughtException(thread, throwable);
    }
  }
}
