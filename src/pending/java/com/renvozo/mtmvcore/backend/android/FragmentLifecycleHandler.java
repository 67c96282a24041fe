package com.renvozo.mtmvcore.backend.android;

import androidx.fragment.app.Fragment;

/**
 * Fragment lifecycle callbacks plus a hook called when a fragment attaches.
 */
public interface FragmentLifecycleHandler extends LifecycleCallbacks<Fragment> {

    void onFragmentAttached(Fragment fragment);
}
