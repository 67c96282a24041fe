/*
 * Runs one of three unrelated actions picked by selector, each casting target to the type it
 * needs. A mismatched pair throws ClassCastException.
 */
package com.lormeren.video.business.home;

public final class HomeScreenMediaAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Object target;

    public HomeScreenMediaAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            // Selector 0 needs a HomeScreen target and returns the album repository resolved from
            // it.
            case 0:
                return com.lormeren.video.business.home.HomeScreen.resolveAlbumRepository((com.lormeren.video.business.home.HomeScreen) target);
            // Selector 1 needs a TutorialsScreen, pops its navigation back stack and returns Unit.
            case 1:
                ((com.lormeren.video.business.tutorials.TutorialsScreen) target)
                        .getNavController().popBackStack();
                return kotlin.Unit.INSTANCE;
            // Any other selector treats target as a Uri and returns what
            // MediaSaver.describeImageInsertUri gives for it.
            default:
                android.net.Uri uri = (android.net.Uri) target;
                return com.lormeren.video.utils.MediaSaver.describeImageInsertUri(uri);
        }
    }
}
