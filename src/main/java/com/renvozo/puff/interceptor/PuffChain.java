/*
 * Runs an ordered list of interceptors for one call: each interceptor calls proceed to hand
 * control to the next, and a cursor tracks which one runs next. A command bean skips this and is
 * instead passed to every interceptor's onHandleCommand in a loop, after which a fixed command
 * response is returned. Exceptions thrown by an interceptor, except FileExistsException, become a
 * response through that interceptor's onInterceptorError, with fallbacks so an error response
 * comes back instead of a throw.
 */
package com.renvozo.puff.interceptor;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.util.List;

public class PuffChain implements Interceptor.Chain {

    private final List<Interceptor> mInterceptors;
    private final PuffCall mPuffCall;

    /**
     * Index of the next interceptor to run. goPuffChain advances it before calling that
     * interceptor, so the interceptor's own proceed call reaches the following one.
     */
    private int mCurrentIndex = 0;

    public PuffChain(List<Interceptor> interceptors, PuffCall call) {
        mPuffCall = call;
        mInterceptors = interceptors;
    }

    public List<Interceptor> getInterceptors() {
        return mInterceptors;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    @Override
    public PuffCall getPuffCall() {
        return mPuffCall;
    }

    @Override
    public Puff.Response proceed(PuffCall call) {
        // When the last interceptor calls proceed, this throws AssertionError, and the enclosing
        // goPuffChain frame turns it into that interceptor's error response.
        if (mInterceptors.size() <= mCurrentIndex) {
            PLog.error("proceed fail. mInterceptors.size()=" + mInterceptors.size() + ",mCurrentIndex=" + mCurrentIndex);
            throw new AssertionError();
        }

        // Invoke the interceptors
        if (call.getPuffBean() instanceof PuffCommand) {
            return goPuffCommandHandleChain(call);
        } else {
            return goPuffChain(call);
        }
    }

    private Puff.Response goPuffCommandHandleChain(PuffCall call) {
        PLog.debug("goPuffCommandHandleChain interceptors size=" + mInterceptors.size());

        // The command path ignores the cursor and visits every interceptor in list order.
        for (Interceptor interceptor : mInterceptors) {
            interceptor.onHandleCommand(this, (PuffCommand)call.getPuffBean());
        }

        return PuffCommand.createCommandResponse();
    }

    private Puff.Response goPuffChain(PuffCall call) {
        // Post-increment: with the cursor at 0, interceptor 0 runs and the cursor becomes 1.
        Interceptor nextInterceptor = mInterceptors.get(mCurrentIndex++);
        // Used only for the log line below.
        String resoucePath = call.getPuffBean().getPuffResource().getResourcePath();

        // A null entry stops the chain with a null response, and the statistics record the
        // position; at the third of five entries the message ends "Progress:2/5".
        if (null != nextInterceptor) {

            PLog.debug("【%s】执行环节: %s", resoucePath, nextInterceptor.getClass()
                    .getSimpleName());

            Puff.Response response = null;
            try {

                response = nextInterceptor.onIntercept(this);
            } catch (FileExistsException e) {
                // Each enclosing frame also rethrows it, so it leaves the whole chain unchanged.
                throw e;
            } catch (Throwable e) {
                PLog.error(e);
                try {
                    response = nextInterceptor.onInterceptorError(e);
                    // An interceptor that yields no error response still produces one, with code 1
                    // and the exception's message.
                    if (null == response) {
                        response = new Puff.Response(new Puff.Error(nextInterceptor.getInterceptorName(), "PuffChain.goPuffChain() response is null :  " + (!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : PuffUtils.getThrowableMessage(e)), 1));
                    }
                } catch (Throwable error) {
                    // Covers onInterceptorError itself throwing, so no exception escapes this
                    // frame.
                    response = new Puff.Response(new Puff.Error(nextInterceptor.getInterceptorName(), "PuffChain.goPuffChain() error:  " + (!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : PuffUtils.getThrowableMessage(error)), 1));
                }
            }

            return response;
        } else {
            PuffStatics statics = call.getStatics();
            if (null != statics) {
                statics.errorMessage = "goPuffChain() but interceptor is null.Will return no response!Progress:" + (mCurrentIndex - 1) + "/" + mInterceptors.size();
            }
        }
        return null;
    }

    @Override
    public Interceptor.Chain copy() {
        PuffChain copy = new PuffChain(mInterceptors, mPuffCall);
        copy.setCurrentIndex(mCurrentIndex);
        return copy;
    }
}
