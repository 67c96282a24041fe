package com.renvozo.library.mtsubxml.ui

import androidx.lifecycle.LifecycleObserver

/**
 * Made by the optional Google sign-in module (loaded by class name on the Google channel): start()
 * gives the observer that signs in along the screen's lifecycle.
 */
interface LoginHelperCreator {
    fun start(): LifecycleObserver
}
