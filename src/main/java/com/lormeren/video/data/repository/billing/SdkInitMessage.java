/*
 * Builds one of two log texts, chosen by the kind given at construction, from a payload whose
 * expected type depends on that kind.
 */
package com.lormeren.video.data.repository.billing;

import com.lormeren.video.utils.ShareUtils;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

import util.StringUtils;

public final class SdkInitMessage implements Function0 {
    public final int kind;
    public final Serializable payload;

    public SdkInitMessage(int i, Serializable serializable) {
        this.kind = i;
        this.payload = serializable;
    }

    @Override
    public final Object invoke() {
        // Kind 0 needs a String payload and any other kind needs an Exception; a payload of the
        // wrong type throws ClassCastException when the message is built.
        switch (this.kind) {
            case 0:
                return StringUtils.concat("sdk initial = ", (String) this.payload);
            default:
                return ((Exception) this.payload).toString();
        }
    }
}
