package tokenprovider;

import tasks.ResolveContext;

/**
 * Supplies a string token, lets callers observe it through a ResolveContext, and can be asked to
 * refresh it.
 */
public interface TokenSource {

    String getToken();

    ResolveContext<String> observeToken();

    void refresh();
}
