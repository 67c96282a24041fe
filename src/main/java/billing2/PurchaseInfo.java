/*
 * Parses a purchase JSON string once and keeps both the raw text and the parsed object; malformed
 * input throws JSONException from the constructor. The token comes from "token" when present and
 * falls back to "purchaseToken", and missing keys yield empty strings.
 */
package billing2;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseInfo {
    public final String originalJson;
    public final JSONObject json;

    public PurchaseInfo(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public final String getPurchaseToken() {
        return this.json.optString("token", this.json.optString("purchaseToken"));
    }

    public final String getProductId() {
        return this.json.optString("productId");
    }
}
