package media.listeners;

import com.renvozo.mtmvcore.backend.android.g_2;

/**
 * Declares no methods of its own; every member comes from g_2.
 */
public interface CompositeMediaListener extends g_2 {
}
