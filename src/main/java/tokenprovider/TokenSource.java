/*
 * Provides a token three ways: as a current value, as a Google Play services Task that yields one,
 * and through a request to refresh it.
 */
package tokenprovider;

import com.google.android.gms.tasks.Task;

public interface TokenSource {

    String getToken();

    Task<String> observeToken();

    void refresh();
}
