/*
 * Default uncaught-exception handler wrapper that first lets CrashHandler.reportCrash tag the
 * throwable, and then passes it on to the previous handler if there was one.
 */
package app.crash;

public final class ReportingExceptionHandler implements Thread.UncaughtExceptionHandler {
  public final Thread.UncaughtExceptionHandler delegate;

  public ReportingExceptionHandler(Thread.UncaughtExceptionHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    CrashHandler.reportCrash(throwable);
    if (delegate != null) {
      delegate.uncaughtException(thread, throwable);
    }
  }
}
