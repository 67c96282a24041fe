/*
 * Immutable value holder for one flag; equals and hashCode compare only contentShown, so two
 * instances with the same flag are interchangeable.
 */
package com.lormeren.video.business.home;

public final class HomeBannerStartupState {
    public final boolean contentShown;

    /**
     * The no-argument constructor delegates to the boolean one with false, so a new default state
     * reports contentShown as false.
     */
    public HomeBannerStartupState() {
        this(false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof HomeBannerStartupState) && this.contentShown == ((HomeBannerStartupState) obj).contentShown;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.contentShown);
    }

    @Override
    public final String toString() {
        return "HomeBannerStartupState(contentShown=" + this.contentShown + ")";
    }

    public HomeBannerStartupState(boolean contentShown) {
        this.contentShown = contentShown;
    }
}
