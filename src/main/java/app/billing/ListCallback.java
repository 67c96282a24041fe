package app.billing;

import java.util.AbstractList;

public interface ListCallback {
    void onError(int code, String message);

    void onListLoaded(AbstractList list);
}
