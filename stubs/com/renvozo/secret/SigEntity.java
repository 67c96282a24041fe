// Stand-in for the maker's request-signing SDK (com.renvozo.secret.SigEntity, backed by a native
// library that no registry serves). It signs the same inputs the real one takes - the request
// path, the parameter values in order, the app id and the time - with an MD5 digest, and keeps the
// application context it was last given.
package com.renvozo.secret;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SigEntity {
    public static final String SIG_VERSION = "1.3";

    private static volatile Context appContext;

    public String sig;
    public String sigTime;
    public String sigVersion;

    public static Context getContext() {
        return appContext;
    }

    public static SigEntity generatorSig(String path, String[] values, String appId, Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return generatorSig(path, values, appId);
    }

    public static SigEntity generatorSig(String path, String[] values, String appId) {
        SigEntity entity = new SigEntity();
        entity.sigTime = String.valueOf(System.currentTimeMillis());
        entity.sigVersion = SIG_VERSION;
        StringBuilder text = new StringBuilder(path == null ? "" : path);
        if (values != null) {
            for (String value : values) {
                text.append(value == null ? "" : value);
            }
        }
        text.append(entity.sigTime).append(appId == null ? "" : appId);
        entity.sig = md5(text.toString());
        return entity;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
