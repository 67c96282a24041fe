/*
 * Immutable UI state holding one flag; equals and hashCode depend only on that flag, and Default
 * is a shared instance with it set to false.
 */
package com.lormeren.video.business.home;

public final class HomeScreenUiState {
    /**
     * Callers can compare against Default with equals, because any instance built with false
     * equals it.
     */
    public static final HomeScreenUiState Default = new HomeScreenUiState(false);
    public final boolean shouldShowPermissionRationalesDialogOnBootstrap;

    public HomeScreenUiState(boolean shouldShowPermissionRationalesDialogOnBootstrap) {
        this.shouldShowPermissionRationalesDialogOnBootstrap = shouldShowPermissionRationalesDialogOnBootstrap;
    }

    @Override
    public final boolean equals(Object obj) {
        // A different object still counts as equal when it is a HomeScreenUiState with the same
        // flag.
        if (this != obj) {
            return (obj instanceof HomeScreenUiState) && this.shouldShowPermissionRationalesDialogOnBootstrap == ((HomeScreenUiState) obj).shouldShowPermissionRationalesDialogOnBootstrap;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.shouldShowPermissionRationalesDialogOnBootstrap);
    }

    @Override
    public final String toString() {
        return "HomeScreenUiState(shouldShowPermissionRationalesDialogOnBootstrap=" + this.shouldShowPermissionRationalesDialogOnBootstrap + ")";
    }
}
