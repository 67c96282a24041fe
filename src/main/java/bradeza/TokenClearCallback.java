/*
 * Handles the reply to a token clear request. When the JSON body's "code" is 1, it deletes the
 * local token files for the tokens it was created with. Transport failures, bodies that can't be
 * parsed and any other code are only logged.
 */
package bradeza;

import java.io.IOException;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class TokenClearCallback implements Callback {

    public final Object tokens;

    public TokenClearCallback(Object tokensList) {
        this.tokens = tokensList;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        PushSender.getLogger().exception("reqTokenClear failure", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String responseStr = response.body().string();
            PushSender.getLogger().debug("reqTokenClear response=" + responseStr);
            JSONObject result = new JSONObject(responseStr);
            if (result.optInt("code") == 1) {
                PushSender.getLogger().debug("reqTokenClear done");
                // The stored object must be a LinkedList of strings, since any other type makes
                // this cast throw, which the catch logs.
                TokenFileCleaner.deleteTokenFiles(PushStorage.appContext, (LinkedList<String>) this.tokens);
            }
        } catch (Exception e) {
            PushSender.getLogger().exception("reqTokenClear failure2", e);
        }
    }
}
