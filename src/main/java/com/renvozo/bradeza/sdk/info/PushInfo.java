/*
 * Holds one push message as public mutable fields: strings, a popup object and an expiry value.
 * Instances can be serialized and shallow-cloned. isLightPush reads this app's context from
 * PushStorage to decide whether the message targets another package. toString prefers the raw
 * payload over a summary of id, uri and scheme.
 */
package com.renvozo.bradeza.sdk.info;

import bradeza.PushStorage;

import android.text.TextUtils;

import java.io.Serializable;

public class PushInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -4867779046804605439L;

    public String id;
    public String title;
    public String desc;
    public String scheme;
    public String pkg;
    public String taskType;
    public String channelId;

    public String uri;
    public String extra;
    public String attachment;
    public String url;
    public String bigPicture;
    public String sound;
    public String payload;
    public PopInfo popInfo;
    public long expire;//过期时间
    public String sdk_uri;

    /**
     * Returns true only when scheme and pkg are both non-empty and pkg differs, ignoring case,
     * from this app's package name. It dereferences PushStorage.appContext, so that context must
     * already be available.
     */
    public boolean isLightPush() {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        if (pkg.equalsIgnoreCase(PushStorage.appContext.getPackageName())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(payload)) {
            return payload;
        }
        // With id "7", an empty uri and scheme "s", this yields "id=7 scheme=s"; with every field
        // empty it yields "".
        return new StringBuilder(TextUtils.isEmpty(id) ? "" : "id=" + id)
                .append(TextUtils.isEmpty(uri) ? "" : " uri=" + uri)
                .append(TextUtils.isEmpty(scheme) ? "" : " scheme=" + scheme)
                .append(TextUtils.isEmpty(payload) ? "" : " payload=" + payload)
                .toString();
    }

    @Override
    public PushInfo clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy shares the same popInfo instance with
        // the original.
        PushInfo info = (PushInfo) super.clone();
        return info;
    }
}
