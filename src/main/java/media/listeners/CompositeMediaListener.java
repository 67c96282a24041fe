package media.listeners;

import com.renvozo.mtmvcore.backend.android.LifecycleAware;

/**
 * Declares no methods of its own; every member comes from LifecycleAware.
 */
public interface CompositeMediaListener extends LifecycleAware {
}
