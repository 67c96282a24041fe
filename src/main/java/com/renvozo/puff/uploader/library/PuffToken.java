/*
 * Parses an upload token of three colon-separated parts, keeping the first part as accessKey and
 * the whole string as token. Any malformed input yields the shared NULL instance, which callers
 * compare by identity.
 */
package com.renvozo.puff.uploader.library;

import com.renvozo.puff.utils.QiniuUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PuffToken {

    public static PuffToken NULL = new PuffToken("", "", "");

    private String returnUrl;
    public final String token;
    public final String accessKey;

    private PuffToken(String returnUrl, String token, String accessKey) {
        this.returnUrl = returnUrl;
        this.token = token;
        this.accessKey = accessKey;
    }

    /**
     * Returns NULL when the input is null (split throws), when the part count is not three, when
     * the third part does not parse as JSON, or when scope is empty or deadline is missing or
     * zero; for example "a:b" has two parts.
     */
    public static PuffToken parse(String t) {
        String[] items = null;
        try {
            items = t.split(":");
        } catch (Exception e) {
            return NULL;
        }
        if (items.length != 3) {
            return NULL;
        }
        String accessKey = items[0];
        byte[] decodeMetadata = QiniuUtils.decode(items[2]);
        JSONObject json;
        try {
            json = new JSONObject(new String(decodeMetadata));
        } catch (JSONException e) {
            return NULL;
        }

        if (json.optString("scope").equals("")) {
            return NULL;
        } else if (json.optInt("deadline") == 0) {
            return NULL;
        }
        return new PuffToken(json.optString("returnUrl"), t, accessKey);
    }

    public boolean hasReturnUrl() {
        return !returnUrl.equals("");
    }

    @Override
    public String toString() {
        return token;
    }
}
