/*
 * Final stage of the upload. It builds a mkfile path from the file size, the encoded MIME type and
 * resource name, the encoded token key and any extra fields. The block contexts stored for the
 * upload record are posted as a comma-separated body. A failed response first goes to the
 * inherited checkResponseRetry, and a returned retry stage ends the method early. Otherwise the
 * record's stored state is set to 1 or 0, statistics and the response JSON are filled in, and no
 * next stage is returned.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.db.PuffDBHelper;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;
import com.renvozo.puff.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeFile extends Stage {

    private final PuffClient puffClient;

    public MakeFile(PuffClient puffClient) {
        this.puffClient = puffClient;
    }

    @Override
    public Pair<Puff.Response, Stage> execute(DynamicContext context) {
        PuffOption puffOption = context.getPuffBean().getPuffOption();
        String meta = String.format(Locale.ENGLISH, "/mimeType/%s/fname/%s", QiniuUtils.encodeToString(puffOption.mimeType), QiniuUtils.encodeToString(context.getPuffBean().getPuffResource().getResourceName()));

        // Without a token key the key segment is left out of the path and only a warning is
        // logged.
        String key = "";
        if (!TextUtils.isEmpty(context.getToken().key)) {
            key = String.format("/key/%s", QiniuUtils.encodeToString(context.getToken().key));
        } else {
            PLog.warn("Token key == null or empty! %s", context.getToken());
        }

        String params = "";
        // Each extra field becomes "name/encoded value", with the value taken through
        // String.valueOf; fields are joined in map iteration order, and names are not encoded.
        if (puffOption.getExtraFields().size() != 0) {
            String[] extraFieldArray = new String[puffOption.getExtraFields().size()];
            int ex_field_index = 0;
            for (Map.Entry<String, Object> entry : puffOption.getExtraFields().entrySet()) {
                extraFieldArray[ex_field_index] = String.format(Locale.ENGLISH, "%s/%s", entry.getKey(), QiniuUtils.encodeToString(String.valueOf(entry.getValue())));
                ex_field_index++;
            }
            params = "/" + QiniuUtils.join(extraFieldArray, "/");
        }

        // A 1048576-byte file with a key and no extra fields gives
        // "/mkfile/1048576/mimeType/<m>/fname/<n>/key/<k>".
        String path = String.format(Locale.ENGLISH, "/mkfile/%d%s%s%s", context.getFileSize(), meta, key, params);

        String[] ctxs;
        Pair<String, List<String>> array = PuffDBHelper.getContexts(PuffContext.getContext(), context.getRecordKey());
        List<String> list = array.second;
        // A null context list is treated as empty, so the body becomes an empty string.
        if (list == null) {
            list = new ArrayList<>();
        }
        ctxs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ctxs[i] = list.get(i);
        }
        String body = QiniuUtils.join(ctxs, ",");
        byte[] bodyParam = body.getBytes();
        requestingUrl = context.getRequestUrl();
        Puff.Server server = context.getToken().server;
        boolean isQuickRequest = false;
        if (server != null) {
            isQuickRequest = server.isQuicUrl(requestingUrl);
        }

        Puff.Response response = puffClient.post(requestingUrl + path, context.getPostParams(bodyParam), isQuickRequest, context.getCancelSignal(), context.getCallback());
        PLog.debug("mkfile result:" + response);

        // A retry stage returned here skips the state update and the statistics below.
        if (!response.isSuccess()) {
            Stage stage = super.checkResponseRetry(context, response);
            PLog.debug("mkfile can retry:" + (stage != null));
            if (stage != null) {
                return new Pair<>(response, stage);
            }
        }
        // The record's stored state becomes 1 on success and 0 on failure.
        if (response.isSuccess()) {
            PuffDBHelper.updateAllState(PuffContext.getContext(), context.getRecordKey(), 1);
        } else {
            PuffDBHelper.updateAllState(PuffContext.getContext(), context.getRecordKey(), 0);
        }
        PuffStatics statics = context.getStatics();
        if (statics != null) {
            // Statistics get the first value returned with the contexts, the posted body, the file
            // MD5 and, on success, the etag; a JSONException prints its trace and leaves the later
            // keys unset.
            statics.upBlockIndexSeq = array.first;
            JSONObject ctx_extra = statics.ctx_extra;
            if (ctx_extra != null) {
                try {
                    ctx_extra.put("ctx", body);
                    ctx_extra.put("md5", PuffUtils.getFileMd5Value(context.getPuffBean()));
                    if (response.isSuccess() && response.response != null) {
                        ctx_extra.put("etag", response.response.optString("etag"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //把accessUrl和key存入结果
        Puff.Token token = context.getToken();
        // Adds the token's accessUrl and key to a successful response's JSON; a failed put only
        // prints its trace.
        if (token != null && response.isSuccess() && response.response != null) {
            try {
                response.response.put("accessUrl", token.accessUrl);
                response.response.put("key", token.key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair<>(response, null);
    }
}
