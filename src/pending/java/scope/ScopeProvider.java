package scope;

import com.bumptech.glide.load.engine.n_2;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import app.analytics.Logger2;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.I_2;
import kotlinx.coroutines.V_2;
import kotlinx.coroutines.internal.f_2;

public final class ScopeProvider {

    /**
     * Shared static scope. Its context includes the logging exception handler below.
     */
    public static final f_2 scope =
        I_2.a(n_2.a().plus(V_2.d).plus(new LoggingExceptionHandler(CoroutineExceptionHandler.a_2.a)));

    private static final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
        LoggingExceptionHandler(CoroutineContext.Key key) {
            super(key);
        }

        @Override
        public void U(Throwable e, CoroutineContext context) {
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
