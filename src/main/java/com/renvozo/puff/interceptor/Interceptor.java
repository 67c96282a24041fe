/*
 * Declares one step of the upload pipeline: onIntercept does the work and may call Chain.proceed
 * for the next step, onHandleCommand reacts to broadcast commands, and onInterceptorError maps a
 * failure to a response.
 */
package com.renvozo.puff.interceptor;

import com.renvozo.puff.Puff.Response;
import com.renvozo.puff.PuffCall;

public interface Interceptor {
    interface Chain {
        Response proceed(PuffCall puffCall);

        Chain copy();

        PuffCall getPuffCall();
    }

    default String getInterceptorName() {
        return "not implement";
    }

    /**
     * 具体任务执行部分
     */
    Response onIntercept(Chain chain);

    /**
     * 广播过来的消息处理
     * @param chain 用于获取当前的 PuffCall;
     * @param command 广播的消息
     */
    void onHandleCommand(Chain chain, PuffCommand command);

    /**
     * 拦截器发生异常后，返回的错误信息。
     */
    Response onInterceptorError(Throwable e);
}
