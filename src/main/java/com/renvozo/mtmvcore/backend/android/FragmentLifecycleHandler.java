package com.renvozo.mtmvcore.backend.android;

import androidx.fragment.app.Fragment;

import com.lormeren.video.basic.BasicScreen;

/**
 * Fragment lifecycle callbacks plus hooks called when a fragment attaches, pauses, resumes and is destroyed.
 */
public interface FragmentLifecycleHandler extends LifecycleCallbacks<Fragment> {

    void onFragmentAttached(Fragment fragment);

    void onFragmentPaused(BasicScreen fragment);

    void onFragmentResumed(Fragment fragment);

    void onFragmentDestroyed(BasicScreen fragment);
}
