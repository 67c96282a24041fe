package background.save;

/**
 * Marker the engine application (MTMVCoreApplication) carries; the GL views' shared-context
 * holders carry ShareContextListener. Neither declares members, since no caller invokes any.
 */
public interface ErrorResult {

    interface ShareContextListener {
    }
}
