package scope;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import app.analytics.Logger2;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class ScopeProvider {

    /**
     * Shared static scope. Its context includes the logging exception handler below.
     */
    public static final CoroutineScope scope =
        // A main scope's supervisor job, moved to the IO dispatcher, with the logging handler.
        CoroutineScopeKt.plus(CoroutineScopeKt.MainScope(), Dispatchers.getIO().plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));

    private static final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
        LoggingExceptionHandler(CoroutineContext.Key key) {
            super(key);
        }

        @Override
        public void handleException(CoroutineContext context, Throwable e) {
            // Every uncaught failure is printed and logged. It is rethrown only when Logger2.debug
            // is set, and is swallowed otherwise.
            e.printStackTrace();
            Logger2.log("Scope", "E:" + e);
            if (Logger2.debug) {
                throw ScopeProvider.<RuntimeException>rethrow(e);
            }
        }
    }

    // Throws the given throwable unchanged, even when it is a checked one.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails, and checked exceptions escape
        // without being declared.
        throw (T) thrown;
    }
}
