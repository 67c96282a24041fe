/*
 * Keeps up to 15 distinct nonempty tokens in the order they were added, dropping the oldest when a
 * 16th arrives. history must hold a LinkedList of strings before addToken is called.
 */
package bradeza;

import android.text.TextUtils;

import java.util.LinkedList;

public final class TokenHistory {

    public Object history;

    @SuppressWarnings("unchecked")
    public synchronized boolean addToken(String token) {
        if (TextUtils.isEmpty(token)){
            return false;
        }
        // A token already present returns false and is not added again, so a repeated token
        // doesn't push older ones out.
        if (((LinkedList<String>) history).contains(token)){
            return false;
        }
        ((LinkedList<String>) history).add(token);
        if (((LinkedList<String>) history).size() > 15) {
            ((LinkedList<String>) history).remove(0);
        }
        return true;
    }
}
