package com.google.firebase.messaging;

import w4.i_2;

public final class v_2 implements Runnable {
    public final w_2 a;
    public final i_2 b;

    public v_2(w_2 callback, i_2 result) {
        this.a = callback;
        this.b = result;
    }

    // Completes the result with the callback's value, or with the exception it threw.
    @Override
    public final void run() {
        w_2 callback = this.a;
        i_2 result = this.b;
        try {
            result.b(callback.a());
        } catch (Exception e) {
            result.a(e);
        }
    }
}
