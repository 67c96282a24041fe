/*
 * A function whose kind picks one of two results. Kind 0 builds a log message from a String, and
 * any other kind reads a Boolean argument from an EraserVideoScreen.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceArgAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ java.lang.Object target;

    public /* synthetic */ EnhanceArgAction(java.lang.Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.kind;
        java.lang.Object obj = this.target;
        switch (i) {
            case 0:
                // A null target gives the text ending in "original=null" rather than an exception,
                // because string concatenation accepts null.
                return "ensureBaseline: original=" + (java.lang.String) obj;
            default:
                androidx.fragment.app.Fragment fragment = (com.lormeren.video.business.eraser.EraserVideoScreen) obj;
                com.lormeren.video.business.eraser.EraserVideoScreen.EraserVideoRoute eraserVideoRoute = com.lormeren.video.business.eraser.EraserVideoScreen.ROUTE;
                // requireArguments throws IllegalStateException when the fragment has no
                // arguments, and a missing key reads as false.
                return java.lang.Boolean.valueOf(fragment.requireArguments().getBoolean("pop_album_on_view_later"));
        }
    }
}
