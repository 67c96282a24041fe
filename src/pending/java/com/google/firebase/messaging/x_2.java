package com.google.firebase.messaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import E5.e;
import I2.c_2;
import Q5.a_2;

public final class x_2 implements c_2 {
    @Override
    public final Object apply(Object obj) {
        byte[] bytes;
        a_2 event = (a_2) obj;
        e encoder = B_2.a;
        // Throws NullPointerException here if the shared encoder B_2.a is null, before any stream
        // is allocated.
        encoder.getClass();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.a(event, byteArrayOutputStream);
        } catch (IOException unused) {
        }
        bytes = byteArrayOutputStream.toByteArray();
        return bytes;
    }
}
