/*
 * Turns a MessagingClientEventExtension into the bytes of its protobuf encoding, the form a
 * datatransport Transformer hands on for sending.
 */
package com.google.firebase.messaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.google.android.datatransport.Transformer;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

public final class x_2 implements Transformer {
    @Override
    public final Object apply(Object obj) {
        byte[] bytes;
        // Any other input type fails here with a ClassCastException.
        MessagingClientEventExtension event = (MessagingClientEventExtension) obj;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ProtoEncoderDoNotUse.encode(event, byteArrayOutputStream);
        } catch (IOException unused) {
        }
        bytes = byteArrayOutputStream.toByteArray();
        return bytes;
    }
}
