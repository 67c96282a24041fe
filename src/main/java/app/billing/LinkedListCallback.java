package app.billing;

import java.util.LinkedList;

public interface LinkedListCallback {
    void onError(int code, String message);

    void onLinkedListLoaded(LinkedList list);
}
